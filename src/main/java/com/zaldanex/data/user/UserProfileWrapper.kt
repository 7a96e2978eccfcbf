/*
 * Envelope from the profile endpoint; UserManager reads only its data field.
 */
package com.zaldanex.data.user

data class UserProfileWrapper(
    val data: UserProfileResponse,
    val last_sync: String? = null
)
