/*
 * Pairs a phone number with a password for a login request.
 */
package com.zaldanex.data.user

data class LoginRequest(
    val phone: String,
    val password: String
)
