package com.zaldanex.data.cms

import com.zaldanex.data.Post
import com.zaldanex.data.model.Category
import com.zaldanex.data.model.Prompt
import com.zaldanex.data.model.Post as OfflinePost

// ---- Uygulama tarafı modellere dönüşüm ----

fun ApiCategory.toCategory(): Category =
    Category(id = id, name = name, slug = slug, kind = kind, icon = icon,
        sort_order = sort_order, updated_at = updated_at)

/** Listeden gelen post → `Post` */
fun ApiPost.toPost(): Post =
    Post(
        title = title,
        // url slug'dan üretilir; slug yoksa boş kalır
        url = if (!slug.isNullOrBlank()) "https://example-cms.example/" + slug.trim() else "",
        imageUrl = image_url?.let { img ->
            val s = img.trim()
            if (s.startsWith("http", true)) s else "https://app.example-cms.example".trimEnd('/') + "/" + s.trimStart('/')
        },
        snippet = null,
        categorySlug = null,
        cmsId = id
    )

fun ApiPost.toOfflinePost(): OfflinePost =
    OfflinePost(
        id = id,
        category_id = category_id,
        title = title,
        slug = slug ?: "",
        image_url = image_url?.let { img ->
            val s = img.trim()
            if (s.startsWith("http", true)) s else "https://app.example-cms.example".trimEnd('/') + "/" + s.trimStart('/')
        },
        content_html = "",   // liste modelinde yok
        updated_at = updated_at
    )

/** Detaydan gelen post → model `Post` */
fun ApiPostDetail.toPost(): OfflinePost =
    OfflinePost(
        id = id,
        category_id = category_id,
        title = title,
        slug = slug ?: "",
        image_url = image_url?.let { img ->
            val s = img.trim()
            if (s.startsWith("http", true)) s else "https://app.example-cms.example".trimEnd('/') + "/" + s.trimStart('/')
        },
        content_html = content_html ?: "",
        updated_at = updated_at
    )

fun ApiPrompt.toPrompt(): Prompt =
    Prompt(
        id = id,
        name = name,
        text = text,
        updated_at = updated_at
    )
