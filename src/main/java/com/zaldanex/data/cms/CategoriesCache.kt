/*
 * Reads every stored category row from the app database and copies each one field for field into
 * the same ApiCategory shape the network layer returns, so callers can treat cached and fetched
 * categories alike.
 */
package com.zaldanex.data.cms

import android.content.Context
import android.util.Log

import com.zaldanex.database.AppDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CategoriesCache(private val context: Context) {
    
    /**
     * Obtained once per instance from AppDatabase.getDatabase, and every query below goes through
     * its categoryDao.
     */
    private val database = AppDatabase.getDatabase(context)
    
    /**
     * Runs the query on the IO dispatcher rather than the calling thread. An empty table yields an
     * empty list, and the order is whatever getAllCategories returns.
     */
    suspend fun getCategories(): List<ApiCategory> = withContext(Dispatchers.IO) {
        Log.d("CategoriesCache", "Getting categories from database")
        val categoryEntities = database.categoryDao().getAllCategories()
        Log.d("CategoriesCache", "Found ${categoryEntities.size} categories in database")
        
        // Convert Database entities to API format
        categoryEntities.map { categoryEntity ->
            ApiCategory(
                id = categoryEntity.id,
                name = categoryEntity.name,
                slug = categoryEntity.slug,
                kind = categoryEntity.kind,
                icon = categoryEntity.icon,
                sort_order = categoryEntity.sortOrder,
                updated_at = categoryEntity.updatedAt
            )
        }
    }
}
