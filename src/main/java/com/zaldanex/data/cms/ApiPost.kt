package com.zaldanex.data.cms

// ---- API modelleri ----
data class ApiPost(
    val id: Int,
    val category_id: Int,
    val title: String,
    val slug: String?,
    val image_url: String?,
    val updated_at: String
)
