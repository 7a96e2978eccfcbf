/*
 * Gson model of a post, mapping snake_case keys; updatedAt stays the API's raw string, unparsed.
 */
package com.zaldanex.data

import com.google.gson.annotations.SerializedName

data class ApiPost(
    val id: Int,
    @SerializedName("category_id") val categoryId: Int,
    val title: String,
    val slug: String,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("updated_at") val updatedAt: String
)
