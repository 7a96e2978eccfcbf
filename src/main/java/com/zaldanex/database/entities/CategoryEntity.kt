/*
 * A categories row keyed by a supplied id, soft-deleted through isDeleted, with lastSyncAt
 * defaulting to construction time in milliseconds.
 */
package com.zaldanex.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "categories")
data class CategoryEntity(
    @PrimaryKey
    val id: Int,
    val name: String,
    val slug: String,
    val kind: String,
    val icon: String?,
    val sortOrder: Int,
    val updatedAt: String,
    val isDeleted: Boolean = false,
    val lastSyncAt: Long = System.currentTimeMillis()
)
