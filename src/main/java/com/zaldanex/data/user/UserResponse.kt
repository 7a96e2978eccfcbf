/*
 * Result of login or register, and user defaults to null when not given.
 */
package com.zaldanex.data.user

data class UserResponse(
    val success: Boolean,
    val message: String,
    val user: User? = null
)
