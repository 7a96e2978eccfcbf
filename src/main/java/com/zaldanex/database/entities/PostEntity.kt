/*
 * A posts row keyed by a supplied id, where categoryId points to a category with no foreign key;
 * lastSyncAt defaults to construction time in milliseconds.
 */
package com.zaldanex.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "posts")
data class PostEntity(
    @PrimaryKey
    val id: Int,
    val categoryId: Int,
    val title: String,
    val slug: String,
    val imageUrl: String?,
    val contentHtml: String,
    val updatedAt: String,
    val isDeleted: Boolean = false,
    val lastSyncAt: Long = System.currentTimeMillis()
)
