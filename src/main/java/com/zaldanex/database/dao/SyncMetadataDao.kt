/*
 * Stores sync bookkeeping rows looked up by dataType. Unlike the other DAOs it has no soft delete:
 * deletes remove rows outright, and getSyncMetadata returns null when no row matches.
 */
package com.zaldanex.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zaldanex.database.entities.SyncMetadataEntity

@Dao
interface SyncMetadataDao {
    
    @Query("SELECT * FROM sync_metadata WHERE dataType = :dataType")
    suspend fun getSyncMetadata(dataType: String): SyncMetadataEntity?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSyncMetadata(metadata: SyncMetadataEntity)
    
    @Query("DELETE FROM sync_metadata WHERE dataType = :dataType")
    suspend fun deleteSyncMetadata(dataType: String)
    
    @Query("DELETE FROM sync_metadata")
    suspend fun deleteAllSyncMetadata()
}
