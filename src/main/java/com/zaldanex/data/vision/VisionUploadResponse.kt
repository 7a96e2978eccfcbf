/*
 * Upload result; the id and URL stay null in locally built failures.
 */
package com.zaldanex.data.vision

data class VisionUploadResponse(
    val success: Boolean,
    val message: String,
    val analysis_id: Long? = null,
    val image_url: String? = null
)
