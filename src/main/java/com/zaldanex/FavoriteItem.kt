package com.zaldanex

/**
 * Title is mutable so the background lookup can fill it in later.
 */
data class FavoriteItem(
    val key: String,           // "cms:123" veya URL/title
    var title: String?,        // resolve sonrası dolacak
    val cmsId: Int?,           // varsa
    val url: String?           // favori URL'si
)
