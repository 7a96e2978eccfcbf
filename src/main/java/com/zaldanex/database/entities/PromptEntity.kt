/*
 * A prompts row keyed by a supplied id, soft-deleted through isDeleted, with lastSyncAt defaulting
 * to construction time.
 */
package com.zaldanex.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "prompts")
data class PromptEntity(
    @PrimaryKey
    val id: Int,
    val name: String,
    val text: String,
    val updatedAt: String,
    val isDeleted: Boolean = false,
    val lastSyncAt: Long = System.currentTimeMillis()
)
