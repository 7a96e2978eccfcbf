/*
 * Declares the Retrofit endpoints under api/v1/user, each called as a suspend function. Login and
 * register send a JSON body, the profile request puts the user id in a header, the FCM token
 * update sends form fields, and sign submission sends a multipart form.
 */
package com.zaldanex.data.user

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UserService {

    @POST("api/v1/user/login")
    suspend fun login(@Body loginRequest: LoginRequest): UserResponseWrapper

    @POST("api/v1/user/register")
    suspend fun register(@Body registerRequest: RegisterRequest): UserResponseWrapper

    /**
     * The user id goes in the User-ID request header, not in the URL.
     */
    @GET("api/v1/user/profile")
    suspend fun getProfile(@Header("User-ID") userId: Int): UserProfileWrapper

    @FormUrlEncoded
    @POST("api/v1/user/update-fcm-token")
    suspend fun updateFCMToken(
        @Field("user_id") userId: Int,
        @Field("fcm_token") fcmToken: String
    ): BaseResponse

    /**
     * Each text part must already be a RequestBody, and the image parts are appended as they are.
     */
    @Multipart
    @POST("api/v1/user/submit-sign")
    suspend fun submitSign(
        @Part("user_id") userId: RequestBody,
        @Part("phone") phone: RequestBody,
        @Part("city") city: RequestBody,
        @Part("location_details") locationDetails: RequestBody,
        @Part("sign_description") signDescription: RequestBody,
        @Part images: List<MultipartBody.Part>
    ): UserManager.SubmitResponse
}
