/*
 * Returns prompts through three tiers: a five-minute in-memory copy, then the network via
 * CmsClient, then the disk copy held by SimpleCacheManager. A successful fetch refreshes both
 * memory and disk, while a failed one promotes the disk copy into memory.
 */
package com.zaldanex.data.cms

import android.content.Context

import com.zaldanex.cache.SimpleCacheManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PromptsCache(context: Context) {
    
    /**
     * Null until the first successful fetch or disk load, and read together with
     * memoryCacheTimestamp to judge freshness.
     */
    private var memoryCache: List<ApiPrompt>? = null
    private var memoryCacheTimestamp: Long = 0
    private val memoryCacheDuration = 5 * 60 * 1000L // 5 minutes
    
    private val cacheManager = SimpleCacheManager(context)
    
    suspend fun getPrompts(): List<ApiPrompt> = withContext(Dispatchers.IO) {
        val now = System.currentTimeMillis()
        
        // Check memory cache first
        if (memoryCache != null && (now - memoryCacheTimestamp) < memoryCacheDuration) {
            return@withContext memoryCache!!
        }

        // Try to fetch fresh data
        try {
            val freshData = CmsClient.service.prompts().data
            memoryCache = freshData
            memoryCacheTimestamp = now
            // Memory is updated before the disk write, so if the write throws, the catch block
            // runs with memory already fresh.
            cacheManager.cachePrompts(freshData)
            return@withContext freshData
        } catch (e: Exception) {
            // Fallback to disk cache
            val cachedData = cacheManager.getCachedPrompts()
            // A disk hit gets a new timestamp, so it is served for five minutes before the network
            // is tried again. If the disk read also finds nothing, a stale memory copy is returned
            // if there is one, and an empty list otherwise.
            if (cachedData != null) {
                memoryCache = cachedData
                memoryCacheTimestamp = now
                return@withContext cachedData
            }
            
            // Return empty list if no cache available
            return@withContext memoryCache ?: emptyList()
        }
    }
}
