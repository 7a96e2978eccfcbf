/*
 * Carries the outcome of a submission; signId is nullable and may be absent.
 */
package com.zaldanex.data.expert

data class ExpertSignResponse(
    val success: Boolean,
    val message: String,
    val signId: Int? = null
)
