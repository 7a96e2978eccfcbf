/*
 * Holds a VisionComparisonResponse in data; last_sync is optional and defaults to null.
 */
package com.zaldanex.data.vision

data class VisionComparisonWrapper(
    val data: VisionComparisonResponse,
    val last_sync: String? = null
)
