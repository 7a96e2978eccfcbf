/*
 * Same shape as UserResponseWrapper, except that last_sync is not nullable here.
 */
package com.zaldanex.data.user

data class WrappedResponse(
    val data: UserResponse,
    val last_sync: String
)
