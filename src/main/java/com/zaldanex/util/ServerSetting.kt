package com.zaldanex.util

/**
 * The one setting that points the app at another server: the system property `zaldanex.server`
 * (for example http://127.0.0.1:8080). Where it is set, a requested URL keeps its path and query
 * but takes the setting's scheme and host; unset, every URL stays as written.
 */
object ServerSetting {
    fun url(url: String): String {
        val server = System.getProperty("zaldanex.server")?.trimEnd('/') ?: return url
        return url.replaceFirst(Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*"), server)
    }
}
