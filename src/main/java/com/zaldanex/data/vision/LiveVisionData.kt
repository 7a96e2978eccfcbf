package com.zaldanex.data.vision

// Canlı tespit verisi
data class LiveVisionData(
    val success: Boolean,
    val message: String? = null,
    val status: String? = null,
    val instruction: String? = null,

    val signs_detected: List<DetectedSign>? = null,
    val total_signs: Int? = null,
    val needs_confirmation: Boolean? = null,

    val detected_sign: String? = null,
    val confidence: Int? = null,
    val dual_verification: String? = null,
    val explanation: String? = null,
)
