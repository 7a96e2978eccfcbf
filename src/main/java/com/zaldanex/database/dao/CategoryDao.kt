/*
 * Reads and writes the categories table with soft deletes. Readers skip rows whose isDeleted is
 * set, markAsDeleted only sets that flag, and cleanupDeletedCategories later removes the flagged
 * rows. Inserts replace any row with the same id, and the Flow variants emit again whenever the
 * table changes.
 */
package com.zaldanex.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zaldanex.database.entities.CategoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {
    
    @Query("SELECT * FROM categories WHERE isDeleted = 0 ORDER BY sortOrder ASC")
    suspend fun getAllCategories(): List<CategoryEntity>
    
    @Query("SELECT * FROM categories WHERE kind = :kind AND isDeleted = 0 ORDER BY sortOrder ASC")
    suspend fun getCategoriesByKind(kind: String): List<CategoryEntity>
    
    /**
     * Returns null both for an id that is missing and for one that is soft-deleted.
     */
    @Query("SELECT * FROM categories WHERE id = :id AND isDeleted = 0")
    suspend fun getCategory(id: Int): CategoryEntity?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<CategoryEntity>)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategory(category: CategoryEntity)
    
    @Update
    suspend fun updateCategory(category: CategoryEntity)
    
    @Query("UPDATE categories SET isDeleted = 1 WHERE id = :id")
    suspend fun markAsDeleted(id: Int)
    
    /**
     * Example: with timestamp 1000, a flagged row with lastSyncAt 999 is removed and one with 1000
     * stays. markAsDeleted does not touch lastSyncAt.
     */
    @Query("DELETE FROM categories WHERE isDeleted = 1 AND lastSyncAt < :timestamp")
    suspend fun cleanupDeletedCategories(timestamp: Long)
    
    @Query("DELETE FROM categories")
    suspend fun deleteAllCategories()
    
    @Query("SELECT * FROM categories WHERE isDeleted = 0 ORDER BY sortOrder ASC")
    fun getAllCategoriesFlow(): Flow<List<CategoryEntity>>
    
    @Query("SELECT * FROM categories WHERE kind = :kind AND isDeleted = 0 ORDER BY sortOrder ASC")
    fun getCategoriesByKindFlow(kind: String): Flow<List<CategoryEntity>>
}
