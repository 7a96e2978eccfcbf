/*
 * Wraps the answer to a submissions lookup; signs may be absent, leaving it null.
 */
package com.zaldanex.data.expert

data class ExpertSignListResponse(
    val success: Boolean,
    val message: String,
    val signs: List<ExpertSign>? = null
)
