/*
 * Sends login, registration, profile, FCM token and sign-submission requests through the Retrofit
 * UserService and hands callers plain results. For login, register and profile it returns only the
 * inner data of each response envelope. Failures are handled per call: login and register let
 * exceptions propagate, getProfile logs and then rethrows, and updateFCMToken turns any exception
 * into an unsuccessful BaseResponse.
 */
package com.zaldanex.data.user

import android.util.Log
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class UserManager {
    /**
     * Each UserManager builds its own service proxy from the shared UserClient.retrofit instance.
     */
    private val userService = UserClient.retrofit.create(UserService::class.java)

    suspend fun login(phone: String, password: String): UserResponse {
        val request = LoginRequest(phone, password)
        val response = userService.login(request)
        // Only the inner UserResponse is returned, so the envelope's last_sync value is dropped.
        return response.data
    }

    suspend fun register(
        name: String,
        surname: String,
        phone: String,
        password: String
    ): UserResponse {
        val request = RegisterRequest(name, surname, phone, password)
        val response = userService.register(request)
        return response.data
    }

    suspend fun getProfile(userId: Int): UserProfileResponse {
        Log.d("UserManager", "getProfile called with userId: $userId")
        return try {
            val response = userService.getProfile(userId)
            Log.d("UserManager", "Profile response received - success: ${response.data.success}")
            response.data
        } catch (e: Exception) {
            Log.e("UserManager", "Error in getProfile: ${e.message}", e)
            // The error is rethrown after logging, so callers still have to handle it.
            throw e
        }
    }

    suspend fun updateFCMToken(userId: Int, fcmToken: String): BaseResponse {
        return try {
            userService.updateFCMToken(userId, fcmToken)
        } catch (e: Exception) {
            // Any exception, including a network failure, is returned as a BaseResponse with
            // success false, so this method never throws to its caller.
            BaseResponse(false, "Error updating FCM token: ${e.message}")
        }
    }

    suspend fun submitSign(
        userId: Int?,
        phone: String,
        city: String,
        locationDetails: String,
        signDescription: String,
        imageParts: List<MultipartBody.Part>
    ): SubmitResponse {
        // Every text field is sent as a text/plain multipart part, because the service's @Part
        // parameters take RequestBody values.
        val media = "text/plain".toMediaType()
        fun toRB(s: String): RequestBody = s.toRequestBody(media)
        // A null userId is sent as the string "0"; the image parts are passed on unchanged.
        return userService.submitSign(
            toRB((userId ?: 0).toString()),
            toRB(phone),
            toRB(city),
            toRB(locationDetails),
            toRB(signDescription),
            imageParts
        )
    }

    /**
     * Parsed directly from the submit-sign response body, and id may be null.
     */
    data class SubmitResponse(
        val success: Boolean,
        val message: String,
        val id: Long?
    )
}
