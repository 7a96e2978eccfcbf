/*
 * Immutable named text entry with id and update time kept as a string.
 */
package com.zaldanex.data.model

data class Prompt(
    val id: Int,
    val name: String,
    val text: String,
    val updatedAt: String
)
