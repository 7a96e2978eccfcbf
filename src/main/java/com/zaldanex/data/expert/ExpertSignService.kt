/*
 * Declares the Retrofit endpoints for signs. Both submit methods post a multipart form to the same
 * path with text parts user_id and description. The multi-image variant adds a list of parts and a
 * separate main image part, whose names come from the MultipartBody.Part values.
 */
package com.zaldanex.data.expert

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ExpertSignService {
    @Multipart
    @POST("api/v1/expert-signs/submit")
    suspend fun submitSign(
        @Part("user_id") userId: RequestBody,
        @Part("description") description: RequestBody,
        @Part image: MultipartBody.Part
    ): ExpertSignResponse

    // Method for multiple images
    @Multipart
    @POST("api/v1/expert-signs/submit")
    suspend fun submitSignMultiple(
        @Part("user_id") userId: RequestBody,
        @Part("description") description: RequestBody,
        @Part images: List<MultipartBody.Part>,
        @Part mainImage: MultipartBody.Part
    ): ExpertSignResponse

    /**
     * The user id travels as a query parameter, not in a body.
     */
    @GET("api/v1/expert-signs/user")
    suspend fun getUserSubmissions(@Query("user_id") userId: Int): ExpertSignListResponse
}
