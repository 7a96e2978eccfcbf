/*
 * Declares the Retrofit vision endpoints. Each is a suspend POST that carries the user id in a
 * "User-ID" header and returns a wrapper whose data field VisionSignManager unwraps.
 */
package com.zaldanex.data.vision

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface VisionSignService {

    /**
     * The only multipart call: the image travels as a form part, while the other three send their
     * request object as the body.
     */
    @Multipart
    @POST("api/v1/vision/upload-sign")
    suspend fun uploadSignImage(
        @Part image: MultipartBody.Part,
        @Header("User-ID") userId: Int
    ): VisionUploadWrapper

    @POST("api/v1/vision/analyze-coordinate")
    suspend fun analyzeSignCoordinate(
        @Body request: AnalyzeCoordinateRequest,
        @Header("User-ID") userId: Int
    ): VisionAnalysisWrapper

    @POST("api/v1/vision/compare-interpretation")
    suspend fun compareUserInterpretation(
        @Body request: CompareInterpretationRequest,
        @Header("User-ID") userId: Int
    ): VisionComparisonWrapper

    @POST("api/v1/vision/live-analysis")
    suspend fun analyzeLivePhotos(
        @Body request: LiveAnalysisRequest,
        @Header("User-ID") userId: Int
    ): VisionAnalysisWrapper
}
