/*
 * Fetches metal detector categories, brands, detectors and comparisons from a CMS through Retrofit
 * and keeps only the categories in memory. Categories live in companion-object lists that every
 * DetectorCache instance shares, and they are refetched when the last sync is thirty minutes old
 * or the list is empty. Brands, detectors and comparisons go to the API on every call and fall
 * back to an empty list on any exception. clearCache resets the sync time, so the next
 * getCategories call goes to the API.
 */
package com.zaldanex.data.cms

import android.content.Context
import android.util.Log
import com.zaldanex.util.ServerSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * DetectorCache - Backend tabanlı metal dedektör sistemi
 * Kategoriler bellekte önbelleğe alınır, markalar ve dedektörler doğrudan backend'den çekilir
 */
class DetectorCache(private val context: Context) {

    /**
     * State here belongs to the class rather than to an instance, so a sync made through one
     * DetectorCache serves every other instance.
     */
    companion object {
        private const val TAG = "DetectorCache"
        /**
         * 30 * 60 * 1000 = 1,800,000 ms, compared against the gap since lastCategoriesSync.
         */
        private const val SYNC_INTERVAL = 30 * 60 * 1000L // 30 dakika

        /**
         * Zero makes the age check fail, which forces an API fetch on first use or after
         * clearCache.
         */
        private var lastCategoriesSync: Long = 0

        /**
         * Also serves as the lock object for every read and refill of the category list.
         */
        private val cachedCategories = mutableListOf<com.zaldanex.data.ApiDetectorCategory>()
        private val cachedBrands = mutableListOf<com.zaldanex.data.ApiDetectorBrand>()
        private val cachedDetectors = mutableListOf<com.zaldanex.data.ApiDetector>()
    }

    /**
     * Kategorileri getir - Eğer memory'te varsa oradan, yoksa API'den çek
     */
    suspend fun getCategories(): List<com.zaldanex.data.ApiDetectorCategory> = withContext(Dispatchers.IO) {
        try {
            // Eğer son sync çok eski değilse ve veri varsa döndür
            if (System.currentTimeMillis() - lastCategoriesSync < SYNC_INTERVAL && cachedCategories.isNotEmpty()) {
                Log.d(TAG, "Returning ${cachedCategories.size} detector categories from memory cache")
                // Callers get a copy, so a later refill cannot change a list they already hold.
                return@withContext synchronized(cachedCategories) { cachedCategories.toList() }
            }

            // API'den tam sync
            Log.d(TAG, "Fetching detector categories from API...")
            return@withContext fullSyncCategoriesFromApi()
        } catch (e: Exception) {
            Log.e(TAG, "Error getting detector categories: ${e.message}")
            // Returns whatever categories were cached last, possibly stale or empty.
            synchronized(cachedCategories) { cachedCategories.toList() }
        }
    }

    /**
     * API'den tüm kategorileri çek
     */
    private suspend fun fullSyncCategoriesFromApi(): List<com.zaldanex.data.ApiDetectorCategory> = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "Full syncing detector categories from API...")

            // A new Retrofit client and service are built on each call. The same pattern repeats
            // in every fetch method below.
            val retrofit = Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://cms.detectors.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            val cmsService = retrofit.create(CmsService::class.java)

            val response = cmsService.getDetectorCategories()
            Log.d(TAG, "API returned ${response.data.size} detector categories")

            // Memory'ye kaydet
            // The lock keeps readers from copying the list while it is refilled.
            synchronized(cachedCategories) {
                // Clear and add happen under one lock, so a reader never copies a half-filled
                // list.
                cachedCategories.clear()
                cachedCategories.addAll(response.data)
            }

            // The timestamp is set only after a successful fetch. On failure the old time stays,
            // and the next call retries once the interval has passed.
            lastCategoriesSync = System.currentTimeMillis()

            response.data
        } catch (e: Exception) {
            Log.e(TAG, "Error full syncing detector categories from API: ${e.message}")
            synchronized(cachedCategories) { cachedCategories.toList() }
        }
    }

    /**
     * Metal dedektör markalarını getir
     */
    suspend fun getBrands(categoryId: Int? = null): List<com.zaldanex.data.ApiDetectorBrand> = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "Fetching detector brands from API...")

            val retrofit = Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://cms.detectors.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            val cmsService = retrofit.create(CmsService::class.java)

            // A null categoryId asks for all brands rather than a filtered set.
            val response = if (categoryId != null) {
                cmsService.getDetectorBrandsByCategory(categoryId)
            } else {
                cmsService.getDetectorBrands()
            }
            Log.d(TAG, "API returned ${response.data.size} detector brands")
            response.data
        } catch (e: Exception) {
            Log.e(TAG, "Error getting detector brands: ${e.message}")
            // A failed request looks the same to callers as a request that found no brands.
            emptyList()
        }
    }

    /**
     * Metal dedektörleri getir
     */
    suspend fun getDetectors(categoryId: Int? = null, brandId: Int? = null): List<com.zaldanex.data.ApiDetector> = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "Fetching detectors from API...")

            val retrofit = Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://cms.detectors.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            val cmsService = retrofit.create(CmsService::class.java)

            // categoryId wins over brandId: when both are given, brandId is ignored. Only when
            // both are null are all detectors fetched.
            val response = when {
                categoryId != null -> cmsService.getDetectorsByCategory(categoryId)
                brandId != null -> cmsService.getDetectorsByBrand(brandId)
                else -> cmsService.getDetectors()
            }
            Log.d(TAG, "API returned ${response.data.size} detectors")
            response.data
        } catch (e: Exception) {
            Log.e(TAG, "Error getting detectors: ${e.message}")
            emptyList()
        }
    }

    /**
     * Dedektör karşılaştırması al
     */
    suspend fun getComparison(categoryId: Int): List<com.zaldanex.data.ApiDetector> = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "Fetching detector comparison from API...")

            val retrofit = Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://cms.detectors.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            val cmsService = retrofit.create(CmsService::class.java)

            // Nothing is cached here. Failures end in the catch below, which returns an empty
            // list.
            val response = cmsService.getDetectorComparison(categoryId)

            Log.d(TAG, "API returned ${response.data.size} detectors for comparison")
            response.data
        } catch (e: Exception) {
            Log.e(TAG, "Error getting detector comparison: ${e.message}")
            emptyList()
        }
    }

    /**
     * Tüm cache'i temizle
     */
    suspend fun clearCache(): Int = withContext(Dispatchers.IO) {
        // Only the category clear takes the lock.
        synchronized(cachedCategories) { cachedCategories.clear() }
        cachedBrands.clear()
        cachedDetectors.clear()
        lastCategoriesSync = 0

        // The function's Int result is the value returned by this Log.d call.
        Log.d(TAG, "Detector cache cleared")
    }
}
