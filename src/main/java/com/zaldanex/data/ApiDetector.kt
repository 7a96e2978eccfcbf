/*
 * Gson fills brandName, minPrice and maxPrice from the JSON keys brand_name, min_price and
 * max_price.
 */
package com.zaldanex.data

import com.google.gson.annotations.SerializedName

data class ApiDetector(
    val name: String,
    val summary: String?,
    @SerializedName("brand_name") val brandName: String?,
    @SerializedName("min_price") val minPrice: Double,
    @SerializedName("max_price") val maxPrice: Double
)
