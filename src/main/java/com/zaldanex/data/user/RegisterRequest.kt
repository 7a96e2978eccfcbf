/*
 * Bundles name, surname, phone and password strings as one immutable value.
 */
package com.zaldanex.data.user

data class RegisterRequest(
    val name: String,
    val surname: String,
    val phone: String,
    val password: String
)
