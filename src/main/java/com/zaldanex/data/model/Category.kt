/*
 * Immutable value holding a category's identifiers, display data, optional icon and sort position.
 */
package com.zaldanex.data.model

data class Category(
    val id: Int,
    val name: String,
    val slug: String,
    val kind: String,
    val icon: String?,
    val sortOrder: Int,
    val updatedAt: String
)
