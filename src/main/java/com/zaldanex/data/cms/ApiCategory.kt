/*
 * Category record as the CMS API sends it, with snake_case field names.
 */
package com.zaldanex.data.cms

data class ApiCategory(
    val id: Int,
    val name: String,
    val slug: String,
    val kind: String,
    val icon: String?,
    val sort_order: Int,
    val updated_at: String
)
