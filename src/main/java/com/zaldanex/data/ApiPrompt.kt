/*
 * Gson model of a named prompt; updatedAt stays an unparsed string.
 */
package com.zaldanex.data

import com.google.gson.annotations.SerializedName

data class ApiPrompt(
    val id: Int,
    val name: String,
    val text: String,
    @SerializedName("updated_at") val updatedAt: String
)
