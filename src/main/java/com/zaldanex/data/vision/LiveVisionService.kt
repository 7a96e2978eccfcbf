package com.zaldanex.data.vision

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit servisi: Live Vision endpoint'i.
 */
interface LiveVisionService {

    /**
     * Canlı kamera akışındaki tek bir kareyi analize gönderir.
     *
     * Endpoint: POST /api/v1/vision/live-analysis
     */
    @POST("api/v1/vision/live-analysis")
    suspend fun analyzeLiveFrame(
        @Body requestBody: RequestBody,
        @Header("User-ID") userId: Int
    ): LiveVisionResponse

    /**
     * Çift Fotoğraf (Dual-Photography) analizi gönderir.
     *
     * Endpoint: POST /api/v1/vision/live-analysis
     */
    @POST("api/v1/vision/live-analysis")
    suspend fun analyzeDualPhotos(
        @Body requestBody: RequestBody,
        @Header("User-ID") userId: Int
    ): LiveVisionResponse
}
