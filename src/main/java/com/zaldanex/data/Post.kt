/*
 * Display-side post with title, link, optional image, snippet, category slug and CMS id.
 */
package com.zaldanex.data

data class Post(
    val title: String,
    val url: String,
    val imageUrl: String? = null,
    val snippet: String? = null,
    val categorySlug: String? = null,
    val cmsId: Int? = null     // CMS id'si
)
