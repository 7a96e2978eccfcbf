/*
 * Envelope from the login and register endpoints, where last_sync may be null.
 */
package com.zaldanex.data.user

data class UserResponseWrapper(
    val data: UserResponse,
    val last_sync: String? = null
)
