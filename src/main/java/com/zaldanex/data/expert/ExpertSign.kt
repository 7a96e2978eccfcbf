/*
 * Holds one submitted sign as the server returns it: Gson maps the snake_case JSON keys onto these
 * fields, and the expert response and update time may be null.
 */
package com.zaldanex.data.expert

import com.google.gson.annotations.SerializedName

data class ExpertSign(
    val id: Int,

    @SerializedName("user_id")
    val userId: Int,

    val description: String,

    @SerializedName("image_path")
    val imagePath: String,

    val status: String,

    @SerializedName("expert_response")
    val expertResponse: String?,

    @SerializedName("submitted_at")
    val submittedAt: String,

    @SerializedName("updated_at")
    val updatedAt: String?
)
