/*
 * Reads and writes the posts table with the same soft-delete scheme as categories. Queries drop
 * flagged rows and list the newest updatedAt first. Flagged rows stay until cleanupDeletedPosts
 * removes those synced before a cutoff, and inserts overwrite rows with a matching id.
 */
package com.zaldanex.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zaldanex.database.entities.PostEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PostDao {
    
    /**
     * updatedAt is a String column, so DESC sorts text. That matches time order only when every
     * value uses the same fixed-width format.
     */
    @Query("SELECT * FROM posts WHERE isDeleted = 0 ORDER BY updatedAt DESC")
    suspend fun getAllPosts(): List<PostEntity>
    
    @Query("SELECT * FROM posts WHERE categoryId = :categoryId AND isDeleted = 0 ORDER BY updatedAt DESC")
    suspend fun getPostsByCategory(categoryId: Int): List<PostEntity>
    
    @Query("SELECT * FROM posts WHERE id = :id AND isDeleted = 0")
    suspend fun getPost(id: Int): PostEntity?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPosts(posts: List<PostEntity>)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPost(post: PostEntity)
    
    @Update
    suspend fun updatePost(post: PostEntity)
    
    @Query("UPDATE posts SET isDeleted = 1 WHERE id = :id")
    suspend fun markAsDeleted(id: Int)
    
    @Query("DELETE FROM posts WHERE isDeleted = 1 AND lastSyncAt < :timestamp")
    suspend fun cleanupDeletedPosts(timestamp: Long)
    
    @Query("DELETE FROM posts")
    suspend fun deleteAllPosts()
    
    @Query("SELECT * FROM posts WHERE isDeleted = 0 ORDER BY updatedAt DESC")
    fun getAllPostsFlow(): Flow<List<PostEntity>>
    
    @Query("SELECT * FROM posts WHERE categoryId = :categoryId AND isDeleted = 0 ORDER BY updatedAt DESC")
    fun getPostsByCategoryFlow(categoryId: Int): Flow<List<PostEntity>>
    
    /**
     * Matches the query as a substring of the title or the HTML body. Any % or _ in the query acts
     * as a LIKE wildcard, SQLite's LIKE ignores case only for ASCII letters, and an empty query
     * matches every non-deleted post.
     */
    @Query("SELECT * FROM posts WHERE (title LIKE '%' || :query || '%' OR contentHtml LIKE '%' || :query || '%') AND isDeleted = 0 ORDER BY updatedAt DESC")
    suspend fun searchPosts(query: String): List<PostEntity>
}
