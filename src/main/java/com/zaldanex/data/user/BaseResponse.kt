/*
 * Pairs a success flag with a message; data-class equality compares both fields.
 */
package com.zaldanex.data.user

data class BaseResponse(
    val success: Boolean,
    val message: String
)
