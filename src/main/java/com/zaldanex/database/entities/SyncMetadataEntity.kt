package com.zaldanex.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per synced data type (categories, posts, prompts), holding when it was last synced.
 */
@Entity(tableName = "sync_metadata")
data class SyncMetadataEntity(
    @PrimaryKey
    val dataType: String,
    val lastSyncTime: Long = System.currentTimeMillis()
)
