package com.zaldanex.data.user

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface UserService {

    @POST("api/v1/user/login")
    suspend fun login(@Body loginRequest: LoginRequest): UserResponseWrapper

    @POST("api/v1/user/register")
    suspend fun register(@Body registerRequest: RegisterRequest): UserResponseWrapper

    @GET("api/v1/user/profile")
    suspend fun getProfile(@Header("User-ID") userId: Int): UserProfileWrapper

    @FormUrlEncoded
    @POST("api/v1/user/update-fcm-token")
    suspend fun updateFCMToken(
        @Field("user_id") userId: Int,
        @Field("fcm_token") fcmToken: String
    ): BaseResponse
}
