package com.zaldanex.data.vision

/**
 * Vision analizi yanıtı.
 */
data class VisionAnalysisResponse(
    val success: Boolean,
    val message: String,
    val detected_sign: String? = null,
    val confidence: Int? = null,
    val analysis_id: Long? = null
)
