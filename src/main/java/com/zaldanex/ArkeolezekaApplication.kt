package com.zaldanex

import android.app.Application
import com.zaldanex.data.cms.CategoriesCache
import com.zaldanex.data.cms.DetectorCache
import com.zaldanex.data.cms.PostsCache

class ArkeolezekaApplication : Application() {
    /**
     * The caches the screens share, read as ArkeolezekaApplication.detectorCache and so on. They
     * are set in onCreate, which runs before any activity.
     */
    companion object {
        lateinit var detectorCache: DetectorCache
            private set
        lateinit var postsCache: PostsCache
            private set
        lateinit var categoriesCache: CategoriesCache
            private set
    }

    /**
     * Builds the shared caches from the application context; nothing else beyond the base
     * Application startup.
     */
    override fun onCreate() {
        super.onCreate()
        detectorCache = DetectorCache(this)
        postsCache = PostsCache(this)
        categoriesCache = CategoriesCache(this)
    }
}
