package com.zaldanex.data.vision

/**
 * Karşılaştırma yanıtı.
 */
data class VisionComparisonResponse(
    val success: Boolean,
    val message: String,
    val final_analysis: String? = null,
    val analysis_id: Long? = null
)
