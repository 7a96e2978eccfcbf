/*
 * Prompt record from the API, copied field by field by `toPrompt`.
 */
package com.zaldanex.data.cms

data class ApiPrompt(
    val id: Int,
    val name: String,
    val text: String,
    val updated_at: String
)
