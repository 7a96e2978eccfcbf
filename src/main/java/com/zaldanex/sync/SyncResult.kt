/*
 * Outcome of one sync step or a full sync, with counts and message.
 */
package com.zaldanex.sync

data class SyncResult(
    val success: Boolean,
    val updated: Int,
    val deleted: Int,
    val message: String
)
