/*
 * Lazily builds the one Retrofit-backed CmsService that other code, such as PromptsCache, calls
 * for CMS requests.
 */
package com.zaldanex.data.cms

import com.zaldanex.BuildConfig
import com.zaldanex.util.ServerSetting

import kotlin.LazyThreadSafetyMode

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object CmsClient {
    /**
     * Built on first access and reused afterwards; NONE mode means the initializer runs without
     * locking.
     */
    val service: CmsService by lazy(LazyThreadSafetyMode.NONE) {
        val logger = HttpLoggingInterceptor().apply {
            // Debug builds log request and response lines, and release builds log nothing.
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BASIC else HttpLoggingInterceptor.Level.NONE
        }
        val client = OkHttpClient.Builder().addInterceptor(logger).build()
        // Bodies are parsed with Gson, and the base URL is whatever ServerSetting.url returns for
        // the literal passed in.
        Retrofit.Builder()
            .baseUrl(ServerSetting.url("https://cms.example"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(CmsService::class.java)
    }
}
