package com.zaldanex.data.vision

/**
 * Tespit edilen semboller
 */
data class DetectedSign(
    val sign: String,
    val confidence: Int? = null,
    val position: String? = null,
    val question: String? = null
)
