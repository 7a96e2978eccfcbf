package com.zaldanex.data.vision

/**
 * Live Vision analizi yanıtı.
 */
data class LiveVisionResponse(
    val data: LiveVisionData,
    val last_sync: String? = null
)
