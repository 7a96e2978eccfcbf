package com.zaldanex.data

/**
 * One detector as CmsService.getDetectorDetail returns it.
 */
data class ApiDetectorDetail(
    val id: Int,
    val name: String
)
