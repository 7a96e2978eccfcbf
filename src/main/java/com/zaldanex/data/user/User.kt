/*
 * Immutable user record; createdAt is nullable and defaults to null when omitted.
 */
package com.zaldanex.data.user

data class User(
    val id: Int,
    val name: String,
    val surname: String,
    val phone: String,
    val createdAt: String? = null
)
