/*
 * A detector brand: id, name and a nullable description.
 */
package com.zaldanex.data

data class ApiDetectorBrand(
    val id: Int,
    val name: String,
    val description: String?
)
