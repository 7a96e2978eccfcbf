package com.zaldanex.data.user

import com.zaldanex.util.ServerSetting
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit instance that UserManager, ExpertSignManager, VisionSignManager and
 * SyncManagerSimple share.
 */
object UserClient {
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(ServerSetting.url("https://app.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
