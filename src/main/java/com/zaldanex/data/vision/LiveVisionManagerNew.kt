/*
 * Sends camera images to a remote vision service and returns the replies as loosely typed maps.
 * Each public suspend function runs on the IO dispatcher and reads a user id from
 * SharedPreferences. If that id is not positive, it returns an error map without making any
 * network call. Otherwise it builds a JSON body from base64 image data and optional touch
 * coordinates, posts it through a Retrofit service, and flattens the response with a matching
 * converter. Any exception is caught and returned as a map with success false and status "error",
 * so callers check keys rather than catch exceptions.
 */
package com.zaldanex.data.vision

import android.content.Context
import android.util.Log
import com.zaldanex.util.ServerSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The context is only used to read the user id, so an instance built with the default null context
 * makes both analysis calls return the login-required map.
 */
class LiveVisionManagerNew(private val context: Context? = null) {
    
    /**
     * Built lazily, so the OkHttp client and Retrofit instance are created once per manager, on
     * the first analysis call, and shared by both endpoints.
     */
    private val retrofit: Retrofit by lazy {
        val logging = HttpLoggingInterceptor()
        // BODY level logs full request and response bodies, which here include the complete base64
        // image strings.
        logging.level = HttpLoggingInterceptor.Level.BODY
        
        val client = OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build()
        
        // Retrofit requires the base URL to end with a slash, so a value from ServerSetting.url
        // without one would fail at build time inside this lazy block.
        Retrofit.Builder()
            .baseUrl(ServerSetting.url("https://app.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    
    /**
     * Created from the lazy retrofit on first access, so touching visionService is what triggers
     * building the HTTP client.
     */
    private val visionService: LiveVisionService by lazy {
        retrofit.create(LiveVisionService::class.java)
    }
    
    /**
     * The result map carries the converted server fields on success, or a fixed error map with the
     * same core keys but without dual_verification and explanation.
     */
    suspend fun analyzeDualPhotos(
        photo1Base64: String,
        photo2Base64: String,
        touchX: Int? = null,
        touchY: Int? = null
    ): Map<String, Any> = withContext(Dispatchers.IO) {
        try {
            Log.d("LiveVisionManager", "Starting dual photo analysis")
            Log.d("LiveVisionManager", "Photo 1 length: ${photo1Base64.length}")
            Log.d("LiveVisionManager", "Photo 2 length: ${photo2Base64.length}")
            Log.d("LiveVisionManager", "Touch coordinates: ($touchX, $touchY)")
            
            // A stored id of 0, which is also what getCurrentUserId returns on any failure, is
            // treated as not logged in.
            val userId = getCurrentUserId()
            if (userId <= 0) {
                Log.e("LiveVisionManager", "No user ID found for dual analysis")
                return@withContext mapOf<String, Any>(
                    "success" to false,
                    "status" to "error",
                    "message" to "Kullanıcı girişi gerekli",
                    "instruction" to "Lütfen giriş yapın",
                    "detected_sign" to "",
                    "confidence" to 0,
                    "needs_confirmation" to false
                )
            }
            
            val requestBody = JSONObject().apply {
                put("photo1_base64", photo1Base64)
                put("photo2_base64", photo2Base64)
                // Touch coordinates are sent only as a pair; for example touchX = 120 with touchY
                // = null sends neither key.
                if (touchX != null && touchY != null) {
                    put("touch_x", touchX)
                    put("touch_y", touchY)
                }
            }
            
            Log.d("LiveVisionManager", "Making dual photo API call with userId: $userId")
            
            // The user id travels as a separate service argument next to the JSON body, and the
            // body is serialized to a string with an application/json media type.
            val response = visionService.analyzeDualPhotos(
                requestBody.toString().toRequestBody("application/json".toMediaType()),
                userId
            )
            
            Log.d("LiveVisionManager", "RAW API Response object: $response")
            Log.d("LiveVisionManager", "Response data success type: ${response.data.success.javaClass}")
            Log.d("LiveVisionManager", "Response data success value: ${response.data?.success}")
            Log.d("LiveVisionManager", "Response data status value: ${response.data?.status}")
            Log.d("LiveVisionManager", "Response data message value: ${response.data?.message}")
            Log.d("LiveVisionManager", "Response data instruction value: ${response.data?.instruction}")
            Log.d("LiveVisionManager", "Response data detected_sign value: ${response.data?.detected_sign}")
            Log.d("LiveVisionManager", "Response data confidence value: ${response.data?.confidence}")
            
            Log.d("LiveVisionManager", "Dual photo API response success: ${response.data?.success}")
            Log.d("LiveVisionManager", "Dual photo API response status: ${response.data?.status}")
            Log.d("LiveVisionManager", "Dual photo API response message: ${response.data?.message}")
            
            return@withContext convertDualAnalysisResponseToMap(response)
            
        } catch (e: Exception) {
            // Caught exceptions include network failures and, for Retrofit suspend calls returning
            // a body type, HttpException on non-2xx responses; the message text is embedded in the
            // returned map.
            Log.e("LiveVisionManager", "Dual photo analysis error: ${e.message}", e)
            return@withContext mapOf<String, Any>(
                "success" to false,
                "status" to "error",
                "message" to "Dual analiz hatası: ${e.message}",
                "instruction" to "İki fotoğraf da net çekilmelidir",
                "detected_sign" to "",
                "confidence" to 0,
                "needs_confirmation" to false
            )
        }
    }
    
    /**
     * Every nullable field falls back to a default, so the map never holds nulls. Status falls
     * back from success: if data has success true and status null, status becomes "success". If
     * data is null, success is false and status is "error".
     */
    private fun convertDualAnalysisResponseToMap(response: LiveVisionResponse): Map<String, Any> {
        Log.d("LiveVisionManager", "Converting dual analysis response - success: ${response.data?.success}")
        Log.d("LiveVisionManager", "Message: ${response.data?.message}, Status: ${response.data?.status}")
        
        return mapOf<String, Any>(
            "success" to (response.data?.success ?: false),
            "message" to (response.data?.message ?: ""),
            "status" to (response.data?.status ?: if (response.data?.success == true) "success" else "error"),
            "instruction" to (response.data?.instruction ?: "Analiz tamamlandı"),
            "detected_sign" to (response.data?.detected_sign ?: ""),
            "confidence" to (response.data?.confidence ?: 0),
            "needs_confirmation" to (response.data?.needs_confirmation ?: false),
            "dual_verification" to (response.data?.dual_verification ?: ""),
            "explanation" to (response.data?.explanation ?: "")
        )
    }

    /**
     * Follows the same user-id check, request and error flow as analyzeDualPhotos, but for one
     * image. Its map reports signs_detected and total_signs instead of detected_sign and
     * confidence.
     */
    suspend fun analyzeLiveFrame(
        base64ImageData: String,
        touchX: Int? = null,
        touchY: Int? = null
    ): Map<String, Any> = withContext(Dispatchers.IO) {
        try {
            Log.d("LiveVisionManager", "Starting live frame analysis, touch: $touchX,$touchY")
            Log.d("LiveVisionManager", "Image data length: ${base64ImageData.length}")
            
            // Get user ID from shared preferences
            val userId = getCurrentUserId()
            if (userId <= 0) {
                Log.e("LiveVisionManager", "No user ID found")
                return@withContext mapOf<String, Any>(
                    "success" to false,
                    "status" to "error",
                    "message" to "Kullanıcı girişi gerekli",
                    "instruction" to "Lütfen giriş yapın",
                    "signs_detected" to emptyList<DetectedSign>(),
                    "total_signs" to 0,
                    "needs_confirmation" to false
                )
            }
            
            val requestBody = JSONObject().apply {
                // The single image goes under image_data, while the dual call uses photo1_base64
                // and photo2_base64.
                put("image_data", base64ImageData)
                if (touchX != null && touchY != null) {
                    put("touch_x", touchX)
                    put("touch_y", touchY)
                }
            }
            
            Log.d("LiveVisionManager", "Making API call with userId: $userId")
            
            val response = visionService.analyzeLiveFrame(
                requestBody.toString().toRequestBody("application/json".toMediaType()),
                userId
            )
            
            Log.d("LiveVisionManager", "API Response success: ${response.data?.success}")
            Log.d("LiveVisionManager", "API Response status: ${response.data?.status}")
            Log.d("LiveVisionManager", "API Response message: ${response.data?.message}")
            
            return@withContext convertResponseToMap(response)
            
        } catch (e: Exception) {
            Log.e("LiveVisionManager", "Live analysis error: ${e.message}", e)
            // Keeps the same keys as the success map from convertResponseToMap, so callers can
            // read signs_detected and total_signs without null checks.
            return@withContext mapOf<String, Any>(
                "success" to false,
                "status" to "error",
                "message" to "Analiz hatası: ${e.message}",
                "instruction" to "Bağlantı sorunu, tekrar deneniyor...",
                "signs_detected" to emptyList<DetectedSign>(),
                "total_signs" to 0,
                "needs_confirmation" to false
            )
        }
    }
    
    /**
     * Uses the same fallback rules as convertDualAnalysisResponseToMap, with "Tarama yapılıyor..."
     * as the default instruction. A missing signs_detected becomes an empty list, so total_signs
     * and the list size can differ only if the server sends them inconsistently.
     */
    private fun convertResponseToMap(response: LiveVisionResponse): Map<String, Any> {
        Log.d("LiveVisionManager", "Converting response - success: ${response.data?.success}")
        Log.d("LiveVisionManager", "Message: ${response.data?.message}, Status: ${response.data?.status}")
        
        return mapOf<String, Any>(
            "success" to (response.data?.success ?: false),
            "message" to (response.data?.message ?: ""),
            "status" to (response.data?.status ?: if (response.data?.success == true) "success" else "error"),
            "instruction" to (response.data?.instruction ?: "Tarama yapılıyor..."),
            "signs_detected" to (response.data?.signs_detected ?: emptyList<DetectedSign>()),
            "total_signs" to (response.data?.total_signs ?: 0),
            "needs_confirmation" to (response.data?.needs_confirmation ?: false)
        )
    }
    
    /**
     * Reads the int user_id from the private user_prefs file. It returns 0 when the context is
     * null or the key is absent. It also returns 0 when reading throws, for example a
     * ClassCastException if user_id was stored as a non-int type.
     */
    private fun getCurrentUserId(): Int {
        return try {
            // Try to get from context's SharedPreferences
            val prefs = context?.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
            prefs?.getInt("user_id", 0) ?: 0
        } catch (e: Exception) {
            Log.e("LiveVisionManager", "Error getting user ID", e)
            0
        }
    }
}
