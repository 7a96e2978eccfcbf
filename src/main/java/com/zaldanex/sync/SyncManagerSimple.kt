/*
 * Pulls categories, posts and prompts from the CMS service and stores them in the local database,
 * on the IO dispatcher. performFullSync runs the three private steps in a fixed order. Each step
 * fetches the full list, maps every item to an entity marked not deleted and stamped with the
 * current time, then hands the whole list to its DAO. Each step catches its own exceptions and
 * returns a failed SyncResult instead, so one failing step does not stop the next, and the three
 * results are folded into one SyncResult for the caller.
 */
package com.zaldanex.sync

import android.content.Context
import android.util.Log
import com.zaldanex.data.cms.CmsService
import com.zaldanex.data.user.UserClient
import com.zaldanex.database.AppDatabase
import com.zaldanex.database.entities.CategoryEntity
import com.zaldanex.database.entities.PostEntity
import com.zaldanex.database.entities.PromptEntity
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Constructing an instance gets the database through AppDatabase.getDatabase and builds a
 * CmsService from UserClient.retrofit, so both are ready before any sync call.
 */
class SyncManagerSimple(private val context: Context) {

    companion object {
        private const val TAG = "SyncManagerSimple"
        private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    }

    private val database = AppDatabase.getDatabase(context)
    private val cmsService = UserClient.retrofit.create(CmsService::class.java)
    private val dateFormatter = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())

    /**
     * Tüm verileri (kategoriler, postlar, promptlar) senkronize eder
     */
    suspend fun performFullSync(): SyncResult {
        // Dispatchers.IO keeps the network calls and database writes off the caller's thread, and
        // the value of this block becomes the function's return value.
        return withContext(Dispatchers.IO) {
            Log.d(TAG, "Starting full synchronization...")

            // Each step already turns its own exceptions into a failed SyncResult, so this catch
            // only sees errors raised after the steps return, such as in summing or logging.
            try {
                // The steps run one after another, each awaited before the next starts:
                // categories, then posts, then prompts.
                val categoriesResult = syncCategories()
                val postsResult = syncPosts()
                val promptsResult = syncPrompts()

                // The counts are summed. A step that returned success=false adds 0 and clears the
                // overall success flag, and its message is reported.
                val totalUpdated = categoriesResult.updated + postsResult.updated + promptsResult.updated
                val totalDeleted = categoriesResult.deleted + postsResult.deleted + promptsResult.deleted
                // Example: if posts fail while categories and prompts succeed with 5 and 12 items,
                // totalUpdated is 17, success is false, and the message names only the posts
                // error.
                val failed = listOf(categoriesResult, postsResult, promptsResult).filter { !it.success }

                Log.d(TAG, "Sync completed - Updated: $totalUpdated, Deleted: $totalDeleted")

                // return@withContext leaves only the lambda, and joinToString separates the
                // messages of several failed steps with a comma and a space.
                return@withContext SyncResult(
                    success = failed.isEmpty(),
                    updated = totalUpdated,
                    deleted = totalDeleted,
                    message = if (failed.isEmpty()) "Senkronizasyon tamamlandı"
                        else "Senkronizasyon hatası: ${failed.joinToString { it.message }}"
                )

            } catch (e: Exception) {
                Log.e(TAG, "Sync failed: ${e.message}", e)
                return@withContext SyncResult(
                    success = false,
                    updated = 0,
                    deleted = 0,
                    message = "Senkronizasyon hatası: ${e.message}"
                )
            }
        }
    }

    /**
     * Kategorileri senkronize eder
     */
    private suspend fun syncCategories(): SyncResult {
        // An exception from the request, the mapping or the insert is caught below and becomes a
        // failed result with zero counts.
        return try {
            // Basit bir senkronizasyon: API'den tüm verileri çek ve veritabanına yaz
            val response = cmsService.getCategories()
            val apiCategories = response.data

            // An empty list returns early as a success without touching the database, so rows
            // already stored stay as they are.
            if (apiCategories.isEmpty()) {
                return SyncResult(true, 0, 0, "No categories to sync")
            }

            // The current time is read once per item, so the stamps within one batch can differ
            // slightly.
            val entities = apiCategories.map { category ->
                CategoryEntity(
                    id = category.id,
                    name = category.name,
                    slug = category.slug,
                    kind = category.kind,
                    icon = category.icon,
                    sortOrder = category.sort_order,
                    updatedAt = category.updated_at,
                    isDeleted = false,
                    lastSyncAt = System.currentTimeMillis()
                )
            }

            database.categoryDao().insertCategories(entities)

            Log.d(TAG, "Updated ${entities.size} categories")
            // updated counts the items handed to the DAO, not rows the database reports as
            // changed, and deleted is always 0 here.
            SyncResult(true, entities.size, 0, "Categories synced")

        } catch (e: Exception) {
            Log.e(TAG, "Error syncing categories: ${e.message}")
            SyncResult(false, 0, 0, "Categories sync failed: ${e.message}")
        }
    }

    /**
     * Postları senkronize eder
     */
    private suspend fun syncPosts(): SyncResult {
        return try {
            val response = cmsService.getPosts()
            val apiPosts = response.data

            if (apiPosts.isEmpty()) {
                return SyncResult(true, 0, 0, "No posts to sync")
            }

            val entities = apiPosts.map { post ->
                PostEntity(
                    id = post.id,
                    categoryId = post.category_id,
                    title = post.title,
                    slug = post.slug ?: "",
                    imageUrl = post.image_url?.trim()?.let { url ->
                        if (!url.startsWith("http", ignoreCase = true)) {
                            // Mutlak olmayan yolları baseUrl ile birleştir
                            "https://app.cms-host.example/" + url.trimStart('/')
                        } else url
                    },
                    contentHtml = "",
                    updatedAt = post.updated_at,
                    isDeleted = false,
                    lastSyncAt = System.currentTimeMillis()
                )
            }

            // The insert runs only after mapping finishes, so a mapping error leaves the posts
            // table untouched.
            database.postDao().insertPosts(entities)

            Log.d(TAG, "Updated ${entities.size} posts")
            SyncResult(true, entities.size, 0, "Posts synced")

        } catch (e: Exception) {
            Log.e(TAG, "Error syncing posts: ${e.message}")
            SyncResult(false, 0, 0, "Posts sync failed: ${e.message}")
        }
    }

    /**
     * Promptları senkronize eder
     */
    private suspend fun syncPrompts(): SyncResult {
        return try {
            val response = cmsService.getPrompts()
            val apiPrompts = response.data

            if (apiPrompts.isEmpty()) {
                return SyncResult(true, 0, 0, "No prompts to sync")
            }

            // Prompts copy only id, name, text and updated_at, and need no cleanup of their
            // fields.
            val entities = apiPrompts.map { prompt ->
                PromptEntity(
                    id = prompt.id,
                    name = prompt.name,
                    text = prompt.text,
                    updatedAt = prompt.updated_at,
                    isDeleted = false,
                    lastSyncAt = System.currentTimeMillis()
                )
            }

            database.promptDao().insertPrompts(entities)

            Log.d(TAG, "Updated ${entities.size} prompts")
            SyncResult(true, entities.size, 0, "Prompts synced")

        } catch (e: Exception) {
            Log.e(TAG, "Error syncing prompts: ${e.message}")
            // Only the message is logged here, without the stack trace that performFullSync's
            // catch passes along.
            SyncResult(false, 0, 0, "Prompts sync failed: ${e.message}")
        }
    }
}
