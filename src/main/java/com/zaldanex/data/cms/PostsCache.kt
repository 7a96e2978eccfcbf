/*
 * Serves posts from the local database in the ApiPost shape, optionally limited to one category
 * and to rows updated after a given timestamp string. The category filter runs in the DAO query,
 * while the since filter runs in memory on the loaded rows.
 */
package com.zaldanex.data.cms

import android.content.Context
import android.util.Log

import com.zaldanex.database.AppDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostsCache(private val context: Context) {
    
    private val database = AppDatabase.getDatabase(context)
    
    /**
     * Example: getPosts(3) queries getPostsByCategory(3) and returns every row. If since is also
     * set, a row whose updatedAt equals since is dropped, because the comparison is strict.
     */
    suspend fun getPosts(categoryId: Int? = null, since: String? = null): List<ApiPost> = withContext(Dispatchers.IO) {
        Log.d("PostsCache", "Getting posts for categoryId: $categoryId")
        // A null categoryId loads every post, not posts that have no category.
        val postEntities = if (categoryId != null) {
            database.postDao().getPostsByCategory(categoryId)
        } else {
            database.postDao().getAllPosts()
        }
        Log.d("PostsCache", "Found ${postEntities.size} posts in database")
        
        // Convert Database entities to API format. A non-null since keeps only posts updated after
        // it; updatedAt is text that sorts like the timestamps it holds.
        postEntities.filter { since == null || it.updatedAt > since }.map { postEntity ->
            ApiPost(
                id = postEntity.id,
                category_id = postEntity.categoryId,
                title = postEntity.title,
                slug = postEntity.slug,
                image_url = postEntity.imageUrl,
                updated_at = postEntity.updatedAt
            )
        }
    }
    
    /**
     * Passes no since, so every post in the category is returned.
     */
    suspend fun getPostsByCategory(categoryId: Int): List<ApiPost> = getPosts(categoryId)
}
