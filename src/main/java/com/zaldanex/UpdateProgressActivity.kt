/*
 * Downloads an update APK with the system DownloadManager, shows its progress, and offers to
 * install it once the download finishes. onCreate runs initViews, setupDownload and startDownload
 * in that order, so the views, manager and receiver all exist before the download is enqueued.
 * Progress is polled every 500 ms on the main looper, while success or failure arrives through the
 * ACTION_DOWNLOAD_COMPLETE broadcast. Both paths share downloadId, where -1 means nothing is
 * tracked. Installing first checks that the file's package name and signers equal this app's, then
 * hands a FileProvider URI to the system installer.
 */
package com.zaldanex

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import java.io.File

class UpdateProgressActivity : AppCompatActivity() {
    /**
     * This holds the id returned by enqueue. The poller and the receiver both filter on it, and -1
     * stops the poll loop from rescheduling.
     */
    private var downloadId: Long = -1
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The instance is kept so the exact same Runnable can be removed from handler on completion,
     * cancel and destroy.
     */
    private var progressRunnable: Runnable? = null
    
    private lateinit var progressBar: ProgressBar
    private lateinit var statusText: TextView
    private lateinit var percentageText: TextView
    private lateinit var fileSizeText: TextView
    private lateinit var cancelButton: Button
    private lateinit var installButton: Button
    
    private lateinit var downloadManager: DownloadManager
    
    companion object {
        /**
         * These are the keys the starting intent is read with. A missing URL makes startDownload
         * return without enqueueing, so the screen stays at 0%.
         */
        const val EXTRA_DOWNLOAD_URL = "download_url"
        const val EXTRA_VERSION_NAME = "version_name"
        const val EXTRA_FILE_SIZE = "file_size"
        private const val TAG = "UpdateProgress"
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_progress)
        
        initViews()
        setupDownload()
        startDownload()
    }
    
    private fun initViews() {
        progressBar = findViewById(R.id.progressBar)
        statusText = findViewById(R.id.statusText)
        percentageText = findViewById(R.id.percentageText)
        fileSizeText = findViewById(R.id.fileSizeText)
        cancelButton = findViewById(R.id.cancelButton)
        installButton = findViewById(R.id.installButton)
        
        val versionName = intent.getStringExtra(EXTRA_VERSION_NAME) ?: "Bilinmeyen"
        val fileSize = intent.getLongExtra(EXTRA_FILE_SIZE, 0L)
        // For example, 15728640 bytes / 1048576 gives 15.0 and shows "15.0 MB". A missing extra
        // defaults to 0 and shows "0.0 MB".
        val fileSizeMB = String.format("%.1f MB", fileSize / (1024.0 * 1024.0))
        
        statusText.text = "Zaldanex $versionName indiriliyor..."
        fileSizeText.text = "Dosya boyutu: $fileSizeMB"
        percentageText.text = "0%"
        
        cancelButton.setOnClickListener {
            cancelDownload()
        }
        
        installButton.setOnClickListener {
            installAPK()
        }
        
        // The button stays hidden until onDownloadCompleted reveals it, so install cannot be
        // tapped for an unfinished file.
        installButton.visibility = View.GONE
    }
    
    private fun setupDownload() {
        downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        
        // Register receiver for download completion
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // The receiver is registered before startDownload enqueues, so it is in place before the
        // completion broadcast for the new id can be sent. onDestroy unregisters it.
        registerReceiver(downloadReceiver, filter)
    }
    
    private fun startDownload() {
        val downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL) ?: return
        
        val request = DownloadManager.Request(Uri.parse(downloadUrl)).apply {
            setTitle("Zaldanex Güncelleme")
            setDescription("Yeni sürüm indiriliyor...")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            
            // Save to app-specific directory
            val file = File(getExternalFilesDir(null), "zaldanex_update.apk")
            // installAPK rebuilds this exact path, so the directory and file name must match
            // there. An earlier update's file is removed first, so this download takes its place.
            file.delete()
            // DownloadManager writes straight to this file URI inside the app's external files
            // directory.
            setDestinationUri(Uri.fromFile(file))
        }
        
        // The id is stored before polling starts because every poll query filters on it.
        downloadId = downloadManager.enqueue(request)
        
        // Start progress monitoring
        startProgressMonitoring()
    }
    
    private fun startProgressMonitoring() {
        progressRunnable = object : Runnable {
            override fun run() {
                val query = DownloadManager.Query().setFilterById(downloadId)
                val cursor = downloadManager.query(query)
                
                // An empty cursor skips the UI update, but the cursor is still closed and the poll
                // still reschedules while downloadId is set.
                if (cursor.moveToFirst()) {
                    val bytesDownloaded = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val bytesTotal = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                    
                    // This guards against dividing by zero while the total size is not yet known.
                    // For example, 5242880 of 20971520 bytes gives 524288000 / 20971520 = 25,
                    // shown as "25%". Multiplying before dividing keeps the integer result exact,
                    // and Long arithmetic holds the product.
                    if (bytesTotal > 0) {
                        val progress = ((bytesDownloaded * 100) / bytesTotal).toInt()
                        progressBar.progress = progress
                        percentageText.text = "$progress%"
                        
                        val downloadedMB = String.format("%.1f MB", bytesDownloaded / (1024.0 * 1024.0))
                        val totalMB = String.format("%.1f MB", bytesTotal / (1024.0 * 1024.0))
                        fileSizeText.text = "$downloadedMB / $totalMB"
                    }
                    
                    // Final states are not handled here; downloadReceiver reacts to SUCCESSFUL and
                    // FAILED.
                    when (status) {
                        DownloadManager.STATUS_RUNNING -> statusText.text = "İndiriliyor..."
                        DownloadManager.STATUS_PAUSED -> statusText.text = "İndirme duraklatıldı"
                        DownloadManager.STATUS_PENDING -> statusText.text = "İndirme başlatılıyor..."
                    }
                }
                
                cursor.close()
                
                if (downloadId != -1L) {
                    // The runnable re-posts itself every 500 ms. The loop ends when downloadId
                    // becomes -1 or when removeCallbacks drops the pending post.
                    handler.postDelayed(this, 500)
                }
            }
        }
        
        // The first poll runs on the next pass of the main looper, not synchronously.
        handler.post(progressRunnable!!)
    }
    
    /**
     * This is a property initialiser, so the receiver exists at construction, before setupDownload
     * registers it.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent gives a null id, which never equals downloadId. Broadcasts for other
            // downloads are ignored the same way.
            val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (id == downloadId) {
                val query = DownloadManager.Query()
                query.setFilterById(downloadId)
                val cursor = downloadManager.query(query)
                
                if (cursor.moveToFirst()) {
                    val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                    
                    // Only the two final statuses trigger action; anything else leaves the screen
                    // as the last poll set it.
                    when (status) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            onDownloadCompleted()
                        }
                        DownloadManager.STATUS_FAILED -> {
                            onDownloadFailed()
                        }
                    }
                }
                
                cursor.close()
            }
        }
    }
    
    private fun onDownloadCompleted() {
        Log.d(TAG, "Download completed")
        
        progressBar.progress = 100
        percentageText.text = "100%"
        statusText.text = "İndirme tamamlandı! Kuruluma hazır."
        
        cancelButton.visibility = View.GONE
        installButton.visibility = View.VISIBLE
        
        // Stop progress monitoring
        progressRunnable?.let { handler.removeCallbacks(it) }
        progressRunnable = null
        // Setting the id to -1 marks that no download is active any more, matching the check the
        // poll loop uses before rescheduling.
        downloadId = -1L
    }
    
    private fun onDownloadFailed() {
        Log.e(TAG, "Download failed")
        
        statusText.text = "İndirme başarısız! Tekrar deneyin."
        // The relabelled button still runs cancelDownload, which removes the failed entry and
        // closes the screen.
        cancelButton.text = "Kapat"
    }
    
    private fun installAPK() {
        val file = File(getExternalFilesDir(null), "zaldanex_update.apk")
        if (file.exists()) {
            // The archive is checked before any install intent is built, so only a file carrying
            // this app's package name and signers reaches the installer.
            if (!isSignedLikeThisApp(file)) {
                Log.e(TAG, "Downloaded APK does not match this application's package or signature")
                statusText.text = "Kurulum başarısız! Manuel olarak yükleyin."
                return
            }
            // The authority string has to equal the one this app's FileProvider is registered
            // under.
            val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
            val installIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                // The read grant lets the installer open the content URI, and NEW_TASK starts it
                // outside this activity, which finishes right after.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            
            try {
                startActivity(installIntent)
                finish()
            } catch (e: Exception) {
                Log.e(TAG, "Error installing APK", e)
                statusText.text = "Kurulum başarısız! Manuel olarak yükleyin."
            }
        }
    }
    
    /**
     * Returns true only when the archive parses, has this app's package name, and its non-empty
     * signer set equals the installed app's signer set. Any null along the way, or any exception,
     * yields false. From API 28 it compares apkContentsSigners; before that it compares the
     * deprecated signatures array, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private fun isSignedLikeThisApp(file: File): Boolean {
        return try {
            val pm = packageManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val archive = pm.getPackageArchiveInfo(file.path, PackageManager.GET_SIGNING_CERTIFICATES) ?: return false
                if (archive.packageName != packageName) return false
                val archiveSigners = archive.signingInfo?.apkContentsSigners ?: return false
                val ownSigners = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo?.apkContentsSigners ?: return false
                // Comparing as sets ignores signer order and duplicates.
                archiveSigners.isNotEmpty() && archiveSigners.toSet() == ownSigners.toSet()
            } else {
                val archive = pm.getPackageArchiveInfo(file.path, PackageManager.GET_SIGNATURES) ?: return false
                if (archive.packageName != packageName) return false
                val archiveSigners = archive.signatures ?: return false
                val ownSigners = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures ?: return false
                archiveSigners.isNotEmpty() && archiveSigners.toSet() == ownSigners.toSet()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error reading APK signature", e)
            false
        }
    }
    
    private fun cancelDownload() {
        if (downloadId != -1L) {
            // remove cancels the download and deletes its partial file, and the id reset stops any
            // later poll from rescheduling.
            downloadManager.remove(downloadId)
            downloadId = -1L
        }
        
        progressRunnable?.let { handler.removeCallbacks(it) }
        progressRunnable = null
        
        finish()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        try {
            // unregisterReceiver throws if the receiver is not registered, so that error is
            // swallowed here.
            unregisterReceiver(downloadReceiver)
        } catch (e: Exception) {
            // Receiver already unregistered
        }
        // Dropping the pending poll keeps the runnable from touching this activity's views after
        // it is destroyed.
        progressRunnable?.let { handler.removeCallbacks(it) }
    }
}
