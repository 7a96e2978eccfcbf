/*
 * Scrapes the site's HTML with Jsoup to build Post lists from a category page or a search query,
 * and to read one post as text or as HTML. Every fetch runs on Dispatchers.IO with the same user
 * agent, redirects and 15-second timeout. Only the category fetch turns an HTTP error status into
 * an empty list; the others let Jsoup's exceptions reach the caller.
 */
package com.zaldanex.data

import com.zaldanex.util.ServerSetting
import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jsoup.HttpStatusException
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

object DefinebulScraper {

    private val BASE = ServerSetting.url("https://definebul.com")

    suspend fun fetchCategoryPosts(categorySlug: String): List<Post> = withContext(Dispatchers.IO) {
        val url = "$BASE/$categorySlug"
        val doc: Document = try {
            Jsoup.connect(url)
                .userAgent("Mozilla/5.0 (Android) Jsoup")
                .followRedirects(true)
                .timeout(15000)
                .get()
        } catch (e: HttpStatusException) {
            // An HTTP error status yields no posts; timeouts and other IO failures still
            // propagate.
            return@withContext emptyList()
        }
        // Uses the first matching content region, or the whole document when the layout is
        // unknown.
        val container = doc.selectFirst(".elementor-posts-container, .td-main-content, main, #content, .site-content") ?: doc

        val anchors = container.select(".entry-title a, h2.entry-title a, h3.entry-title a, .elementor-post__title a, .td-module-title a, .jeg_post_title a, article .entry-title a, article h2 a, article h3 a")
        // Keyed by absolute link, so a post matched by several selectors is kept once with its
        // first anchor's data, in page order.
        val seen = mutableMapOf<String, Post>()
        for (a in anchors) {
            // absUrl gives an empty string when it cannot resolve the link; then the raw href is
            // appended to BASE, so "news/x" becomes BASE + "news/x".
            val href = a.absUrl("href").ifBlank { BASE + a.attr("href") }
            if (href.isBlank() || !href.startsWith(BASE)) continue
            val title = a.text().ifBlank { a.attr("title") }
            // Nearest enclosing post block, or the anchor's parent, supplies the image and
            // excerpt.
            val card = a.closest("article, .post, .td-module-container, .elementor-post, .tg-post") ?: a.parent()
            val img = card?.selectFirst(".cm-featured-image img")?.absUrl("src")
                ?: card?.selectFirst("img")?.absUrl("src")
            val excerpt = card?.selectFirst(".entry-summary, .post-content p, .elementor-post__excerpt p, .td-excerpt, p")?.text()
            if (title.isNotBlank()) seen.putIfAbsent(href, Post(title, href, img, excerpt, categorySlug))
        }
        var posts = seen.values.toList()
        // Runs only when no titled anchor matched, taking post links with more than five
        // characters of text but not the category page or image files.
        if (posts.isEmpty()) {
            val fallback = container.select("article a[href], .post a[href], .entry a[href]")
            for (a in fallback) {
                val href = a.absUrl("href")
                val txt = a.text()
                if (txt.length > 5 && href.startsWith(BASE) && !href.endsWith("/$categorySlug") && !href.matches(Regex(".*\\.(jpg|png|webp)$"))) {
                    seen.putIfAbsent(href, Post(txt, href, null, null, categorySlug))
                }
            }
            posts = seen.values.toList()
        }
        posts
    }

    suspend fun fetchPostContent(url: String): String = withContext(Dispatchers.IO) {
        val doc = Jsoup.connect(url)
            .userAgent("Mozilla/5.0 (Android) Jsoup")
            .followRedirects(true)
            .timeout(15000)
            .get()
        val content = doc.selectFirst(".entry-content, article, .post-content, .content")
        // With no content element, only the first 2000 characters of body text are returned.
        content?.text() ?: doc.body().text().take(2000)
    }

    suspend fun fetchPostHtml(url: String): String = withContext(Dispatchers.IO) {
        val doc = Jsoup.connect(url)
            .userAgent("Mozilla/5.0 (Android) Jsoup")
            .followRedirects(true)
            .timeout(15000)
            .get()
        val content = doc.selectFirst(".cm-post-content, #singleContent, .entry-content, article .entry-content, .post-content, .content")
        // Remove ad containers
        content?.select(".ads, [id^=ad-], [class*=ad_], [class*=ads]")?.remove()
        // The body fallback is not ad-stripped.
        content?.html() ?: doc.body().html()
    }

    suspend fun searchPosts(query: String): List<Post> = withContext(Dispatchers.IO) {
        val q = URLEncoder.encode(query, "UTF-8")
        val url = "$BASE/?s=$q"
        val doc = Jsoup.connect(url)
            .userAgent("Mozilla/5.0 (Android) Jsoup")
            .followRedirects(true)
            .timeout(15000)
            .get()
        val posts = mutableListOf<Post>()
        val results = doc.select("article, .post, .card, .blog-card, .entry")
        for (el in results) {
            val a = el.selectFirst("a[href]")
            val titleEl = el.selectFirst("h2, h3, .title, .entry-title")
            if (a != null && titleEl != null) {
                val href = a.absUrl("href").ifBlank { BASE + a.attr("href") }
                val img = el.selectFirst("img")?.absUrl("src")
                val excerpt = el.selectFirst("p")?.text()
                // Results are tagged "search" and, unlike category posts, are neither deduplicated
                // nor limited to BASE.
                posts.add(Post(titleEl.text(), href, img, excerpt, "search"))
            }
        }
        posts
    }
}
