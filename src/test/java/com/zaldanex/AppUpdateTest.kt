package com.zaldanex

import android.Manifest
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.zaldanex.services.AutoUpdateService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    private val app = RuntimeEnvironment.getApplication()
    private val downloads = app.getSystemService(DownloadManager::class.java)

    @Before
    fun start() {
        TestBackend.start()
    }

    @After
    fun closeDatabase() = TestBackend.closeDatabase()

    private fun UpdateProgressActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The download the screen enqueued: its id and the host's record of it. */
    private fun download(): Pair<Long, DownloadManager.Request> {
        val cursor = downloads.query(DownloadManager.Query())
        assertTrue(cursor.moveToFirst())
        val id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID))
        return id to shadowOf(downloads).getRequest(id)
    }

    /** The host's DownloadManager reports a state and, after the screen's next poll, it shows. */
    private fun report(request: DownloadManager.Request, status: Int, done: Long = 0, total: Long = -1) {
        shadowOf(request).apply { setStatus(status); setBytesSoFar(done); setTotalSize(total) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun complete(id: Long) {
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the home screen, waits for its update offer and taps "Güncelle". */
    private fun acceptOffer(): MainActivity {
        // The service checks at most every 10 s: its record of the last check is cleared instead of waiting.
        app.getSharedPreferences("update_prefs", 0).edit().clear().commit()
        val earlier = ShadowAlertDialog.getLatestAlertDialog()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== earlier } }
        assertEquals("Güncelleme mevcut: 1.1", ShadowToast.getTextOfLatestToast())
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).message.startsWith("Yeni versiyon: 1.1\n"))
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun offeredUpdateIsDownloadedAndCheckedBeforeInstall() {
        // The setting can only allow installs for an app that requests them.
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        assertTrue(Manifest.permission.REQUEST_INSTALL_PACKAGES in requested!!)
        // While installs are not allowed, "Güncelle" opens the setting that allows them for this app.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        val setting = shadowOf(acceptOffer()).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.action)
        assertEquals("package:com.zaldanex", setting.dataString)

        // The user allowed it: the next offer's "Güncelle" downloads.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val main = acceptOffer()
        val screen = Robolectric.buildActivity(UpdateProgressActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("Zaldanex 1.1 indiriliyor...", screen.text(R.id.statusText))
        val (id, request) = download()
        val apkUrl = TestBackend.server.baseUrl() + "/app.apk"
        assertEquals(apkUrl, shadowOf(request).uri.toString())
        report(request, DownloadManager.STATUS_RUNNING, 1024, 2048)
        assertEquals("50%", screen.text(R.id.percentageText))
        assertEquals("İndiriliyor...", screen.text(R.id.statusText))

        File(shadowOf(request).destination.path!!).writeBytes(URL(apkUrl).readBytes())
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL)
        complete(id)
        assertEquals("100%", screen.text(R.id.percentageText))
        assertEquals("İndirme tamamlandı! Kuruluma hazır.", screen.text(R.id.statusText))
        val install = screen.findViewById<View>(R.id.installButton)
        assertEquals(View.VISIBLE, install.visibility)

        // The stand-in's archive is not signed like this app, so the installer is not opened.
        install.performClick()
        assertEquals("Kurulum başarısız! Manuel olarak yükleyin.", screen.text(R.id.statusText))
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun forcedUpdateCannotBePostponed() {
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        AutoUpdateService(screen).showUpdateDialog(AutoUpdateService.UpdateInfo(2, "1.1",
            TestBackend.server.baseUrl() + "/app.apk", "Düzeltmeler", true, "1 MB", 1048576, emptyList()))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).message.endsWith("⚠️ Bu güncelleme zorunludur."))
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).visibility)
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun serverVersionEqualToTheAppsOffersNoUpdate() {
        TestBackend.server.offerVersion(1, "1.0")
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            waitFor { ShadowToast.getTextOfLatestToast() == "Güncel sürüm: 1" }
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
        } finally {
            TestBackend.server.offerVersion(2, "1.1")
        }
    }

    @Test
    fun progressNeedsAKnownSizeAndOnlyThisDownloadsFailureIsShown() {
        val intent = Intent(app, UpdateProgressActivity::class.java)
            .putExtra(UpdateProgressActivity.EXTRA_DOWNLOAD_URL, TestBackend.server.baseUrl() + "/app.apk")
            .putExtra(UpdateProgressActivity.EXTRA_VERSION_NAME, "1.1")
            .putExtra(UpdateProgressActivity.EXTRA_FILE_SIZE, 5242880L)
        // An earlier update's archive is removed, so the new download takes its fixed path.
        val earlier = File(app.getExternalFilesDir(null), "zaldanex_update.apk").apply { writeText("1.0") }
        val screen = Robolectric.buildActivity(UpdateProgressActivity::class.java, intent).setup().get()
        assertEquals("Dosya boyutu: 5.0 MB", screen.text(R.id.fileSizeText))
        val (id, request) = download()
        assertFalse(earlier.exists())

        report(request, DownloadManager.STATUS_PENDING)
        assertEquals("0%", screen.text(R.id.percentageText))
        assertEquals("İndirme başlatılıyor...", screen.text(R.id.statusText))
        report(request, DownloadManager.STATUS_PAUSED, 3145728, 10485760)
        assertEquals("30%", screen.text(R.id.percentageText))
        assertEquals("3.0 MB / 10.0 MB", screen.text(R.id.fileSizeText))
        assertEquals("İndirme duraklatıldı", screen.text(R.id.statusText))

        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED)
        complete(id + 1)
        assertEquals("İndirme duraklatıldı", screen.text(R.id.statusText))
        complete(id)
        assertEquals("İndirme başarısız! Tekrar deneyin.", screen.text(R.id.statusText))
        val cancel = screen.findViewById<TextView>(R.id.cancelButton)
        assertEquals("Kapat", cancel.text.toString())
        cancel.performClick()
        assertEquals(0, shadowOf(downloads).requestCount)
        assertTrue(screen.isFinishing)
    }
}
