/*
 * Envelope around an upload result; VisionSignManager reads only data.
 */
package com.zaldanex.data.vision

data class VisionUploadWrapper(
    val data: VisionUploadResponse,
    val last_sync: String? = null
)
