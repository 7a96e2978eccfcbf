/*
 * Full post record from the API: the list fields plus nullable `content_html`.
 */
package com.zaldanex.data.cms

data class ApiPostDetail(
    val id: Int,
    val category_id: Int,
    val title: String,
    val slug: String?,
    val image_url: String?,
    val content_html: String?,
    val updated_at: String
)
