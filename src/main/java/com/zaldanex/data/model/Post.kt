/*
 * Immutable post record pointing to a category by id, with HTML body and optional image.
 */
package com.zaldanex.data.model

data class Post(
    val id: Int,
    val categoryId: Int,
    val title: String,
    val slug: String,
    val imageUrl: String?,
    val contentHtml: String,
    val updatedAt: String
)
