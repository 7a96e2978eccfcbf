/*
 * Maps CMS API records onto app models: categories and prompts field by field, and posts in two
 * shapes. A list post becomes either a display `Post`, whose url is the `ServerSetting.url` result
 * plus the trimmed slug, or an offline `Post`. A detail post always becomes an offline `Post` that
 * carries its HTML. Image paths not starting with "http" (any case) are joined to a fixed host.
 */
package com.zaldanex.data.cms

import com.zaldanex.data.Post
import com.zaldanex.data.model.Category
import com.zaldanex.data.model.Prompt
import com.zaldanex.data.model.Post as OfflinePost
import com.zaldanex.util.ServerSetting

// ---- Uygulama tarafı modellere dönüşüm ----

fun ApiCategory.toCategory(): Category =
    Category(id = id, name = name, slug = slug, kind = kind, icon = icon,
        sortOrder = sort_order, updatedAt = updated_at)

/** Listeden gelen post → `Post` */
fun ApiPost.toPost(): Post =
    Post(
        title = title,
        // url slug'dan üretilir; slug yoksa boş kalır
        url = if (!slug.isNullOrBlank()) ServerSetting.url("https://example-cms.example/") + slug.trim() else "",
        imageUrl = image_url?.let { img ->
            val s = img.trim()
            if (s.startsWith("http", true)) s else "https://app.example-cms.example".trimEnd('/') + "/" + s.trimStart('/')
        },
        snippet = null,
        categorySlug = null,
        cmsId = id
    )

/**
 * A null slug is stored as "", and `contentHtml` stays empty.
 */
fun ApiPost.toOfflinePost(): OfflinePost =
    OfflinePost(
        id = id,
        categoryId = category_id,
        title = title,
        slug = slug ?: "",
        imageUrl = image_url?.let { img ->
            val s = img.trim()
            if (s.startsWith("http", true)) s else "https://app.example-cms.example".trimEnd('/') + "/" + s.trimStart('/')
        },
        contentHtml = "",   // liste modelinde yok
        updatedAt = updated_at
    )

/** Detaydan gelen post → model `Post` */
fun ApiPostDetail.toPost(): OfflinePost =
    OfflinePost(
        id = id,
        categoryId = category_id,
        title = title,
        slug = slug ?: "",
        imageUrl = image_url?.let { img ->
            val s = img.trim()
            if (s.startsWith("http", true)) s else "https://app.example-cms.example".trimEnd('/') + "/" + s.trimStart('/')
        },
        contentHtml = content_html ?: "",
        updatedAt = updated_at
    )

fun ApiPrompt.toPrompt(): Prompt =
    Prompt(
        id = id,
        name = name,
        text = text,
        updatedAt = updated_at
    )
