/*
 * Gson model of one video record: @SerializedName maps the snake_case JSON keys to these
 * properties, and duration and thumbnailUrl are declared nullable.
 */
package com.zaldanex.data

import com.google.gson.annotations.SerializedName

data class ApiDetectorVideo(
    val id: Int,
    val title: String,
    @SerializedName("youtube_id") val youtubeId: String,
    @SerializedName("video_type") val videoType: String,
    val duration: String?,
    @SerializedName("thumbnail_url") val thumbnailUrl: String?,
    @SerializedName("sort_order") val sortOrder: Int
)
