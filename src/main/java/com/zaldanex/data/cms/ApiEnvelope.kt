/*
 * Wraps any API payload `data` together with its `last_sync` string.
 */
package com.zaldanex.data.cms

data class ApiEnvelope<T>(val data: T, val last_sync: String)
