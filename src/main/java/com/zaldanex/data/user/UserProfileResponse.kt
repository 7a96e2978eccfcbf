/*
 * Result of a profile request, and user defaults to null when not given.
 */
package com.zaldanex.data.user

data class UserProfileResponse(
    val success: Boolean,
    val message: String,
    val user: User? = null
)
