/*
 * Same envelope as ApiResponse, but data holds one object, not a list.
 */
package com.zaldanex.data

import com.google.gson.annotations.SerializedName

data class ApiSingleResponse<T>(
    val data: T,
    @SerializedName("last_sync") val lastSync: String? = null
)
