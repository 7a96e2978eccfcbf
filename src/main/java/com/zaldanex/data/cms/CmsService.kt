/*
 * Declares the CMS API's GET endpoints as suspend functions that Retrofit implements. Categories,
 * posts, prompts and search come back wrapped in ApiEnvelope, while detector data uses
 * ApiResponse, or ApiSingleResponse for a single detail. Several paths are reached by more than
 * one method, and those methods differ only in which query parameters they send.
 */
package com.zaldanex.data.cms

import com.zaldanex.data.ApiDetector
import com.zaldanex.data.ApiDetectorBrand
import com.zaldanex.data.ApiDetectorCategory
import com.zaldanex.data.ApiDetectorDetail
import com.zaldanex.data.ApiResponse
import com.zaldanex.data.ApiSingleResponse

import retrofit2.http.GET
import retrofit2.http.Query

interface CmsService {
    /**
     * Paths start with a slash, so Retrofit resolves them from the host root and drops any path
     * segment in the base URL.
     */
    @GET("/api/v1/categories")
    suspend fun categories(): ApiEnvelope<List<ApiCategory>>

    /**
     * Retrofit leaves a null query argument out of the URL, so posts() with no arguments sends no
     * parameters, and passing both arguments sends both.
     */
    @GET("/api/v1/posts")
    suspend fun posts(@Query("category_id") categoryId: Int? = null, @Query("since") since: String? = null): ApiEnvelope<List<ApiPost>>

    @GET("/api/v1/post")
    suspend fun post(@Query("id") id: Int): ApiEnvelope<ApiPostDetail>

    @GET("/api/v1/prompts")
    suspend fun prompts(): ApiEnvelope<List<ApiPrompt>>

    /**
     * Retrofit URL-encodes the query text before sending it.
     */
    @GET("/api/v1/search")
    suspend fun search(@Query("q") query: String): ApiEnvelope<List<ApiPost>>

    /**
     * Sends the same request as categories(), and getCategoriesSince differs only by adding the
     * since parameter.
     */
    @GET("/api/v1/categories")
    suspend fun getCategories(): ApiEnvelope<List<ApiCategory>>

    @GET("/api/v1/categories")
    suspend fun getCategoriesSince(@Query("since") since: String): ApiEnvelope<List<ApiCategory>>

    /**
     * getPosts and getPostsSince hit the same path as posts() but cannot send a category_id.
     */
    @GET("/api/v1/posts")
    suspend fun getPosts(): ApiEnvelope<List<ApiPost>>

    @GET("/api/v1/posts")
    suspend fun getPostsSince(@Query("since") since: String): ApiEnvelope<List<ApiPost>>

    @GET("/api/v1/prompts")
    suspend fun getPrompts(): ApiEnvelope<List<ApiPrompt>>

    @GET("/api/v1/prompts")
    suspend fun getPromptsSince(@Query("since") since: String): ApiEnvelope<List<ApiPrompt>>

    /**
     * All four detector list methods share one path, and each sends at most one filter parameter.
     */
    @GET("/api/v1/detectors")
    suspend fun getDetectors(): ApiResponse<ApiDetector>

    @GET("/api/v1/detectors")
    suspend fun getDetectorsByCategory(@Query("category_id") categoryId: Int): ApiResponse<ApiDetector>

    @GET("/api/v1/detectors")
    suspend fun getDetectorsByBrand(@Query("brand_id") brandId: Int): ApiResponse<ApiDetector>

    @GET("/api/v1/detectors")
    suspend fun getDetectorsSince(@Query("since") since: String): ApiResponse<ApiDetector>

    /**
     * Takes a category id like getDetectorsByCategory but calls a separate comparison path.
     */
    @GET("/api/v1/detector-comparison")
    suspend fun getDetectorComparison(@Query("category_id") categoryId: Int): ApiResponse<ApiDetector>

    /**
     * Returns a single-item wrapper rather than a list response.
     */
    @GET("/api/v1/detector-detail")
    suspend fun getDetectorDetail(@Query("id") id: Int): ApiSingleResponse<ApiDetectorDetail>

    @GET("/api/v1/detector-categories")
    suspend fun getDetectorCategories(): ApiResponse<ApiDetectorCategory>

    @GET("/api/v1/detector-categories")
    suspend fun getDetectorCategoriesSince(@Query("since") since: String): ApiResponse<ApiDetectorCategory>

    /**
     * The by-category variant sends category_id to the same brands path.
     */
    @GET("/api/v1/detector-brands")
    suspend fun getDetectorBrands(): ApiResponse<ApiDetectorBrand>

    @GET("/api/v1/detector-brands")
    suspend fun getDetectorBrandsByCategory(@Query("category_id") categoryId: Int): ApiResponse<ApiDetectorBrand>
}
