/*
 * A detector category: id, name and a nullable description.
 */
package com.zaldanex.data

data class ApiDetectorCategory(
    val id: Int,
    val name: String,
    val description: String?
)
