/*
 * Holds a VisionAnalysisResponse in data; last_sync is optional and defaults to null.
 */
package com.zaldanex.data.vision

data class VisionAnalysisWrapper(
    val data: VisionAnalysisResponse,
    val last_sync: String? = null
)
