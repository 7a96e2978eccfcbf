/*
 * Reads and writes the prompts table, hiding soft-deleted rows from every query and ordering by
 * updatedAt with the newest first. markAsDeleted only flags a row, cleanupDeletedPrompts deletes
 * flagged rows whose lastSyncAt is before the given time, and inserts overwrite rows with the same
 * id.
 */
package com.zaldanex.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zaldanex.database.entities.PromptEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PromptDao {
    
    @Query("SELECT * FROM prompts WHERE isDeleted = 0 ORDER BY updatedAt DESC")
    suspend fun getAllPrompts(): List<PromptEntity>
    
    /**
     * Returns null for an id that is missing or soft-deleted.
     */
    @Query("SELECT * FROM prompts WHERE id = :id AND isDeleted = 0")
    suspend fun getPrompt(id: Int): PromptEntity?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPrompts(prompts: List<PromptEntity>)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPrompt(prompt: PromptEntity)
    
    @Update
    suspend fun updatePrompt(prompt: PromptEntity)
    
    @Query("UPDATE prompts SET isDeleted = 1 WHERE id = :id")
    suspend fun markAsDeleted(id: Int)
    
    @Query("DELETE FROM prompts WHERE isDeleted = 1 AND lastSyncAt < :timestamp")
    suspend fun cleanupDeletedPrompts(timestamp: Long)
    
    @Query("DELETE FROM prompts")
    suspend fun deleteAllPrompts()
    
    @Query("SELECT * FROM prompts WHERE isDeleted = 0 ORDER BY updatedAt DESC")
    fun getAllPromptsFlow(): Flow<List<PromptEntity>>
    
    /**
     * Substring match on name or text. An empty query returns every non-deleted prompt.
     */
    @Query("SELECT * FROM prompts WHERE (name LIKE '%' || :query || '%' OR text LIKE '%' || :query || '%') AND isDeleted = 0 ORDER BY updatedAt DESC")
    suspend fun searchPrompts(query: String): List<PromptEntity>
}
