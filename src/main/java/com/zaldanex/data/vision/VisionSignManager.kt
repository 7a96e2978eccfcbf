/*
 * Wraps the vision endpoints of VisionSignService in suspend calls that report every outcome as a
 * response object instead of throwing. Each public method first reads the user id from the private
 * "user_prefs" preferences. If the id is not positive, the method returns success false without
 * any network call. Otherwise it sends the request with that id as the User-ID header and returns
 * the data field of the wrapper reply. Any exception raised on the way is logged and turned into a
 * success false response carrying the exception message. Without a Context the id is always 0, so
 * every call fails locally.
 */
package com.zaldanex.data.vision

import android.util.Log
import com.zaldanex.data.user.UserClient
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class VisionSignManager(
    private val context: android.content.Context? = null
) {

    /**
     * Built once per manager from UserClient.retrofit, when the instance is constructed.
     */
    private val visionService = UserClient.retrofit.create(VisionSignService::class.java)

    suspend fun uploadSignImage(imageFile: File): VisionUploadResponse {
        return try {
            Log.d("VisionManager", "Uploading image: ${imageFile.name}, size: ${imageFile.length()}")

            val userId = getCurrentUserId()
            // Both a missing id, which is read as 0, and a negative one end here, before the image
            // file is touched.
            if (userId <= 0) {
                return VisionUploadResponse(false, "Kullanıcı girişi gerekli")
            }

            // The body is labelled image/jpeg whatever the file holds. OkHttp reads the file only
            // when the request is written, so a missing or unreadable file surfaces as an
            // exception that is caught below.
            val requestFile = imageFile.asRequestBody("image/jpeg".toMediaType())
            val imagePart = MultipartBody.Part.createFormData("image", imageFile.name, requestFile)

            val wrapperResponse = visionService.uploadSignImage(imagePart, userId)
            Log.d("VisionManager", "Upload response: ${wrapperResponse.data}")
            // The wrapper's last_sync is dropped, so callers get only the inner response.
            wrapperResponse.data

        } catch (e: Exception) {
            Log.e("VisionManager", "Upload error", e)
            VisionUploadResponse(false, "Yükleme hatası: ${e.message}")
        }
    }

    suspend fun analyzeSignCoordinate(analysisId: Long, x: Int, y: Int): VisionAnalysisResponse {
        return try {
            Log.d("VisionManager", "Analyzing coordinate: analysisId=$analysisId, x=$x, y=$y")

            val userId = getCurrentUserId()
            if (userId <= 0) {
                return VisionAnalysisResponse(false, "Kullanıcı girişi gerekli")
            }

            val request = AnalyzeCoordinateRequest(analysisId, x, y)
            val wrapperResponse = visionService.analyzeSignCoordinate(request, userId)
            Log.d("VisionManager", "Analysis response: ${wrapperResponse.data}")
            wrapperResponse.data

        } catch (e: Exception) {
            Log.e("VisionManager", "Analysis error", e)
            VisionAnalysisResponse(false, "Analiz hatası: ${e.message}")
        }
    }

    suspend fun compareUserInterpretation(analysisId: Long, userInterpretation: String?): VisionComparisonResponse {
        return try {
            Log.d("VisionManager", "Comparing interpretation: analysisId=$analysisId")

            val userId = getCurrentUserId()
            if (userId <= 0) {
                return VisionComparisonResponse(false, "Kullanıcı girişi gerekli")
            }

            // A null interpretation is sent as an empty string, so the request field is never
            // null.
            val request = CompareInterpretationRequest(analysisId, userInterpretation.orEmpty())
            val wrapperResponse = visionService.compareUserInterpretation(request, userId)
            Log.d("VisionManager", "Comparison response: ${wrapperResponse.data}")
            wrapperResponse.data

        } catch (e: Exception) {
            Log.e("VisionManager", "Comparison error", e)
            VisionComparisonResponse(false, "Karşılaştırma hatası: ${e.message}")
        }
    }

    // Dual photo analizi - 2 fotoğraf ile
    suspend fun analyzeLivePhotos(
        photo1Base64: String,
        photo2Base64: String,
        touchX: Int? = null,
        touchY: Int? = null
    ): VisionAnalysisResponse {
        // Both photos travel inside the request body as Base64 text; only their lengths are
        // logged, never their content.
        return try {
            Log.d("VisionManager", "Starting dual photo analysis via API")
            Log.d("VisionManager", "Photo1 size: ${photo1Base64.length} chars")
            Log.d("VisionManager", "Photo2 size: ${photo2Base64.length} chars")
            Log.d("VisionManager", "Touch coordinates: ($touchX, $touchY)")

            val userId = getCurrentUserId()
            Log.d("VisionManager", "User ID: $userId")

            if (userId <= 0) {
                Log.e("VisionManager", "Invalid user ID, returning error")
                return VisionAnalysisResponse(false, "Kullanıcı girişi gerekli")
            }

            // API çağrısı - dual photo analizi
            val request = LiveAnalysisRequest(
                photo1_base64 = photo1Base64,
                photo2_base64 = photo2Base64,
                touch_x = touchX,
                touch_y = touchY
            )

            Log.d("VisionManager", "Making dual photo API call to /api/v1/vision/live-analysis")
            Log.d("VisionManager", "Request prepared, calling API...")

            val response = visionService.analyzeLivePhotos(request, userId)
            Log.d("VisionManager", "API response received: ${response.data.success}")
            Log.d("VisionManager", "API response message: ${response.data.message}")
            Log.d("VisionManager", "API response sign: ${response.data.detected_sign}")

            // This unwraps the reply the same way as the other calls, and the success flag logged
            // above comes from the server reply.
            return response.data

        } catch (e: Exception) {
            Log.e("VisionManager", "Dual photo API failed with error: ${e.message}", e)
            Log.e("VisionManager", "Exception type: ${e::class.java.simpleName}")

            // The failure is reported as such, with no sign or confidence
            return VisionAnalysisResponse(false, "Analiz hatası: ${e.message}")
        }
    }

    /**
     * Returns 0 when there is no Context, no stored "user_id", or the read throws, for example a
     * ClassCastException if the key holds a non-Int value. Callers treat 0 as not signed in.
     */
    private fun getCurrentUserId(): Int {
        return try {
            val prefs = context?.getSharedPreferences("user_prefs", android.content.Context.MODE_PRIVATE)
            prefs?.getInt("user_id", 0) ?: 0
        } catch (e: Exception) {
            Log.e("VisionManager", "Error getting user ID", e)
            0
        }
    }
}
