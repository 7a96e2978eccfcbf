/*
 * Generic Gson envelope holding a list payload and an optional last_sync string.
 */
package com.zaldanex.data

import com.google.gson.annotations.SerializedName

data class ApiResponse<T>(
    val data: List<T>,
    @SerializedName("last_sync") val lastSync: String? = null
)
