/*
 * Stores lists of ApiCategory, ApiPost and ApiPrompt as Gson JSON strings in one private
 * SharedPreferences file, each paired with its own last-sync timestamp key. Each write method
 * saves the JSON and a fresh timestamp through one editor. Each read method first checks that
 * timestamp against a 24-hour window and only then deserializes. The suspend methods switch to
 * Dispatchers.IO, while the sync-time helpers run on the caller's thread and pick a timestamp by a
 * suffix string. clearCache drops all six keys, so every later read reports expiry.
 */
package com.zaldanex.cache

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.zaldanex.data.cms.ApiCategory
import com.zaldanex.data.cms.ApiPost
import com.zaldanex.data.cms.ApiPrompt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Simple cache manager using SharedPreferences.
 * Handles categories, posts, and prompts caching with last sync tracking.
 */
class SimpleCacheManager(private val context: Context) {
    
    companion object {
        private const val TAG = "SimpleCacheManager"
        private const val PREF_NAME = "zaldanex_cache"
        private const val KEY_CATEGORIES = "cached_categories"
        private const val KEY_POSTS = "cached_posts"
        private const val KEY_PROMPTS = "cached_prompts"
        private const val KEY_LAST_SYNC = "last_sync_time"
        /**
         * This is 86,400,000 ms. A read exactly this long after a sync still counts as fresh,
         * because expiry needs a strictly larger gap.
         */
        private const val CACHE_DURATION = 24 * 60 * 60 * 1000L // 24 hours in milliseconds
    }
    
    /**
     * One preferences file holds both the JSON payloads and the timestamp keys, which are built as
     * last_sync_time_ followed by categories, posts or prompts.
     */
    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()
    
    // Categories caching
    suspend fun cacheCategories(categories: List<ApiCategory>): Int {
        return withContext(Dispatchers.IO) {
            try {
                val json = gson.toJson(categories)
                // The JSON and the timestamp go into one editor so they are stored together.
                // apply() updates memory at once and writes to disk in the background. A
                // serialization failure is only logged and leaves the previous entry as it was.
                sharedPrefs.edit()
                    .putString(KEY_CATEGORIES, json)
                    .putLong("${KEY_LAST_SYNC}_categories", System.currentTimeMillis())
                    .apply()
                Log.d(TAG, "Cached ${categories.size} categories")
            } catch (e: Exception) {
                Log.e(TAG, "Error caching categories: ${e.message}")
            }
        }
    }
    
    suspend fun getCachedCategories(): List<ApiCategory>? {
        return withContext(Dispatchers.IO) {
            try {
                // A missing timestamp reads as 0, so never-synced or cleared data is treated as
                // expired, since now minus 0 far exceeds the window.
                val lastSync = sharedPrefs.getLong("${KEY_LAST_SYNC}_categories", 0)
                val isExpired = System.currentTimeMillis() - lastSync > CACHE_DURATION
                
                // Expiry is checked before the JSON is read, so stale data stays stored but is not
                // deserialized or returned.
                if (isExpired) {
                    Log.d(TAG, "Categories cache expired")
                    return@withContext null
                }
                
                val json = sharedPrefs.getString(KEY_CATEGORIES, null)
                if (json != null) {
                    // The anonymous TypeToken keeps the generic element type, so Gson builds
                    // ApiCategory objects rather than untyped maps.
                    val type = object : TypeToken<List<ApiCategory>>() {}.type
                    val categories: List<ApiCategory> = gson.fromJson(json, type)
                    Log.d(TAG, "Retrieved ${categories.size} categories from cache")
                    return@withContext categories
                }
            } catch (e: Exception) {
                // Malformed JSON makes fromJson throw. The exception lands here and the method
                // falls through to null, the same result as a cache miss.
                Log.e(TAG, "Error retrieving cached categories: ${e.message}")
            }
            null
        }
    }
    
    // Posts caching
    suspend fun cachePosts(posts: List<ApiPost>): Int {
        return withContext(Dispatchers.IO) {
            try {
                val json = gson.toJson(posts)
                sharedPrefs.edit()
                    .putString(KEY_POSTS, json)
                    .putLong("${KEY_LAST_SYNC}_posts", System.currentTimeMillis())
                    .apply()
                Log.d(TAG, "Cached ${posts.size} posts")
            } catch (e: Exception) {
                Log.e(TAG, "Error caching posts: ${e.message}")
            }
        }
    }
    
    suspend fun getCachedPosts(): List<ApiPost>? {
        return withContext(Dispatchers.IO) {
            try {
                // Only the posts timestamp is consulted, so posts can expire while categories or
                // prompts are still valid.
                val lastSync = sharedPrefs.getLong("${KEY_LAST_SYNC}_posts", 0)
                val isExpired = System.currentTimeMillis() - lastSync > CACHE_DURATION
                
                if (isExpired) {
                    Log.d(TAG, "Posts cache expired")
                    return@withContext null
                }
                
                val json = sharedPrefs.getString(KEY_POSTS, null)
                if (json != null) {
                    val type = object : TypeToken<List<ApiPost>>() {}.type
                    val posts: List<ApiPost> = gson.fromJson(json, type)
                    Log.d(TAG, "Retrieved ${posts.size} posts from cache")
                    return@withContext posts
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error retrieving cached posts: ${e.message}")
            }
            null
        }
    }
    
    // Prompts caching
    suspend fun cachePrompts(prompts: List<ApiPrompt>): Int {
        return withContext(Dispatchers.IO) {
            try {
                val json = gson.toJson(prompts)
                sharedPrefs.edit()
                    .putString(KEY_PROMPTS, json)
                    .putLong("${KEY_LAST_SYNC}_prompts", System.currentTimeMillis())
                    .apply()
                Log.d(TAG, "Cached ${prompts.size} prompts")
            } catch (e: Exception) {
                Log.e(TAG, "Error caching prompts: ${e.message}")
            }
        }
    }
    
    suspend fun getCachedPrompts(): List<ApiPrompt>? {
        return withContext(Dispatchers.IO) {
            try {
                val lastSync = sharedPrefs.getLong("${KEY_LAST_SYNC}_prompts", 0)
                val isExpired = System.currentTimeMillis() - lastSync > CACHE_DURATION
                
                if (isExpired) {
                    Log.d(TAG, "Prompts cache expired")
                    return@withContext null
                }
                
                // A valid timestamp with no stored JSON returns null too. This can happen after
                // setLastSyncTime is called on its own.
                val json = sharedPrefs.getString(KEY_PROMPTS, null)
                if (json != null) {
                    val type = object : TypeToken<List<ApiPrompt>>() {}.type
                    val prompts: List<ApiPrompt> = gson.fromJson(json, type)
                    Log.d(TAG, "Retrieved ${prompts.size} prompts from cache")
                    return@withContext prompts
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error retrieving cached prompts: ${e.message}")
            }
            null
        }
    }
    
    // Cache management
    suspend fun clearCache(): Int {
        return withContext(Dispatchers.IO) {
            // The timestamp keys are removed as well as the data, so every getter and isCacheValid
            // report expiry afterward.
            sharedPrefs.edit()
                .remove(KEY_CATEGORIES)
                .remove(KEY_POSTS)
                .remove(KEY_PROMPTS)
                .remove("${KEY_LAST_SYNC}_categories")
                .remove("${KEY_LAST_SYNC}_posts")
                .remove("${KEY_LAST_SYNC}_prompts")
                .apply()
            Log.d(TAG, "Cache cleared")
        }
    }
    
    /**
     * Only the suffixes categories, posts and prompts match keys written here, and any other
     * string reads 0 and yields false. For example, a sync at T and a check at T+86,400,000 give a
     * difference equal to the window, so the result is true.
     */
    fun isCacheValid(dataType: String): Boolean {
        val lastSync = sharedPrefs.getLong("${KEY_LAST_SYNC}_$dataType", 0)
        return System.currentTimeMillis() - lastSync <= CACHE_DURATION
    }
    
    fun getLastSyncTime(dataType: String): String? {
        val lastSync = sharedPrefs.getLong("${KEY_LAST_SYNC}_$dataType", 0)
        // Zero means no timestamp is stored, so null is returned instead of formatting the epoch.
        return if (lastSync > 0) {
            val date = Date(lastSync)
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // Times are rendered in UTC rather than the device zone. The default locale only
            // affects how digits are written.
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            formatter.format(date)
        } else null
    }
    
    /**
     * Only the timestamp is rewritten, so this can extend the validity of stored JSON without
     * touching it. A future timestamp makes the gap negative, which keeps the data valid until
     * that moment plus 24 hours.
     */
    fun setLastSyncTime(dataType: String, timestamp: Long = System.currentTimeMillis()) {
        sharedPrefs.edit()
            .putLong("${KEY_LAST_SYNC}_$dataType", timestamp)
            .apply()
        Log.d(TAG, "Updated last sync time for $dataType")
    }
}
