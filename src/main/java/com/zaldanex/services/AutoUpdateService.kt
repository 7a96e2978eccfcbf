/*
 * Checks a remote JSON manifest for a newer app build and drives the update flow through an
 * optional UpdateListener. checkForUpdates throttles itself with a timestamp in SharedPreferences,
 * fetches and parses the manifest on an IO coroutine, compares its version code with the installed
 * one and reports the result on the main thread. A caller then typically shows showUpdateDialog,
 * whose confirm button leads to downloadAndInstallUpdate. That method either asks for the
 * unknown-sources permission through the listener or hands the download to UpdateProgressActivity.
 */
package com.zaldanex.services

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.zaldanex.UpdateProgressActivity
import com.zaldanex.util.ServerSetting
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AutoUpdateService(private val context: Context) {
    
    companion object {
        private const val TAG = "AutoUpdateService"
        private const val PREFS_NAME = "update_prefs"
        private const val LAST_CHECK_TIME = "last_check_time"
        private const val CHECK_INTERVAL = 10 * 1000L // 10 seconds
        
        private val UPDATE_URL = ServerSetting.url("https://updates.example/update-info.json")
        private val APK_URL = "https://updates.example/app.apk"
    }
    
    /**
     * Parsed manifest entry; fileSize is display text, while fileSizeBytes is the byte count
     * passed on to the progress activity.
     */
    data class UpdateInfo(
        val versionCode: Int,
        val versionName: String,
        val downloadUrl: String,
        val changelog: String,
        val forceUpdate: Boolean,
        val fileSize: String,
        val fileSizeBytes: Long,
        val features: List<String>
    )
    
    /**
     * Callbacks from checkForUpdates are delivered on the main thread; the other callbacks run on
     * whatever thread calls the triggering method.
     */
    interface UpdateListener {
        fun onUpdateAvailable(updateInfo: UpdateInfo)
        fun onNoUpdateAvailable()
        fun onUpdateError(error: String)
        fun onDownloadProgress(progress: Int)
        fun onDownloadComplete()
        fun onInstallPermissionRequired(updateInfo: UpdateInfo)
    }
    
    private var listener: UpdateListener? = null
    private var downloadId: Long = -1
    
    fun setUpdateListener(listener: UpdateListener) {
        this.listener = listener
    }
    
    /**
     * When forceCheck is false, the check is skipped if the last successful check was under
     * CHECK_INTERVAL ago. With no stored time the default 0 makes the gap huge, so the first call
     * always proceeds.
     */
    fun checkForUpdates(forceCheck: Boolean = false) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val lastCheckTime = prefs.getLong(LAST_CHECK_TIME, 0)
        val currentTime = System.currentTimeMillis()
        
        Log.d(TAG, "checkForUpdates: forceCheck=$forceCheck, lastCheck=$lastCheckTime, current=$currentTime")
        
        // Check if enough time has passed since last check (unless forced)
        if (!forceCheck && currentTime - lastCheckTime < CHECK_INTERVAL) {
            Log.d(TAG, "Update check skipped - too recent (${(currentTime - lastCheckTime) / 1000}s ago)")
            return
        }
        
        Log.d(TAG, "Starting update check...")
        
        // The scope is created per call and not cancelled anywhere here, so the coroutine can
        // outlive the caller and keeps a reference to context until the request finishes or times
        // out.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val updateInfo = fetchUpdateInfo()
                val currentVersionCode = getCurrentVersionCode()
                
                Log.d(TAG, "=== VERSION COMPARISON ===")
                Log.d(TAG, "Current app version: $currentVersionCode")
                Log.d(TAG, "Server version: ${updateInfo.versionCode}")
                Log.d(TAG, "Server > Current: ${updateInfo.versionCode > currentVersionCode}")
                Log.d(TAG, "===========================")
                
                // Toasts and listener callbacks touch UI, so they are switched to the main
                // dispatcher after the network work on IO.
                withContext(Dispatchers.Main) {
                    // Only show update if server version is higher
                    if (updateInfo.versionCode > currentVersionCode) {
                        Log.d(TAG, "✅ Update available - showing dialog")
                        Toast.makeText(context, "Güncelleme mevcut: ${updateInfo.versionName}", Toast.LENGTH_LONG).show()
                        listener?.onUpdateAvailable(updateInfo)
                    } else {
                        Log.d(TAG, "❌ No update needed - versions match or server is older")
                        Toast.makeText(context, "Güncel sürüm: $currentVersionCode", Toast.LENGTH_SHORT).show()
                        listener?.onNoUpdateAvailable()
                    }
                }
                
                // Update last check time
                prefs.edit().putLong(LAST_CHECK_TIME, currentTime).apply()
                
            } catch (e: Exception) {
                // Any failure lands here and becomes onUpdateError: network errors, a non-200
                // status, or a missing required JSON key.
                Log.e(TAG, "Update check failed", e)
                withContext(Dispatchers.Main) {
                    listener?.onUpdateError(e.message ?: "Güncelleme kontrolü başarısız")
                }
            }
        }
    }
    
    /**
     * Required keys are version_code, version_name, download_url, changelog and features; getInt,
     * getString and getJSONArray throw JSONException if any is absent. force_update, file_size_mb
     * and file_size fall back to defaults.
     */
    private suspend fun fetchUpdateInfo(): UpdateInfo {
        // Add timestamp parameter to bust cache
        val timestamp = System.currentTimeMillis()
        // A changing t query parameter gives each request a distinct URL, so an intermediate cache
        // cannot return a stale manifest.
        val urlWithCache = "$UPDATE_URL?t=$timestamp"
        
        Log.d(TAG, "Fetching update info from: $urlWithCache")
        
        val url = URL(urlWithCache)
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        
        // Add cache-busting headers
        connection.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate")
        connection.setRequestProperty("Pragma", "no-cache")
        connection.setRequestProperty("Expires", "0")
        
        // Reading responseCode is what actually sends the request; both timeouts are 10 seconds.
        Log.d(TAG, "HTTP Response Code: ${connection.responseCode}")
        
        if (connection.responseCode == HttpURLConnection.HTTP_OK) {
            val response = connection.inputStream.bufferedReader().use { it.readText() }
            Log.d(TAG, "Raw JSON Response: $response")
            
            val json = JSONObject(response)
            
            val serverVersionCode = json.getInt("version_code")
            val serverVersionName = json.getString("version_name")
            val serverDownloadUrl = json.getString("download_url")
            
            Log.d(TAG, "📱 Parsed from JSON:")
            Log.d(TAG, "   version_code: $serverVersionCode")
            Log.d(TAG, "   version_name: $serverVersionName")
            Log.d(TAG, "   download_url: $serverDownloadUrl")
            
            val featuresArray = json.getJSONArray("features")
            val features = mutableListOf<String>()
            for (i in 0 until featuresArray.length()) {
                features.add(featuresArray.getString(i))
            }
            
            return UpdateInfo(
                versionCode = json.getInt("version_code"),
                versionName = json.getString("version_name"),
                downloadUrl = json.getString("download_url"),
                changelog = json.getString("changelog"),
                forceUpdate = json.optBoolean("force_update", false),
                fileSize = json.optString("file_size_mb", "Bilinmiyor"),
                fileSizeBytes = json.optLong("file_size", 0),
                features = features
            )
        } else {
            val code = connection.responseCode
            connection.disconnect()
            // Only status 200 is accepted. Any other code, including redirects that are not
            // followed, becomes an exception carrying the status number.
            throw Exception("HTTP $code")
        }
    }
    
    /**
     * On API 28 and above the long version code is narrowed with toInt, which keeps only the low
     * 32 bits. If the package lookup fails, 1 is returned, so almost any server version counts as
     * newer.
     */
    private fun getCurrentVersionCode(): Int {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            1
        }
    }
    
    /**
     * Without permission to install packages, nothing is downloaded. The listener gets
     * onInstallPermissionRequired with the same UpdateInfo, so it can retry after the user grants
     * access.
     */
    fun downloadAndInstallUpdate(updateInfo: UpdateInfo) {
        // Check if we have install permission
        if (!checkInstallPermission()) {
            Log.d(TAG, "Install permission not granted, requesting...")
            listener?.onInstallPermissionRequired(updateInfo)
            return
        }
        
        Log.d(TAG, "Starting download for update ${updateInfo.versionName}")
        
        // Start UpdateProgressActivity
        val intent = Intent(context, UpdateProgressActivity::class.java).apply {
            putExtra("download_url", updateInfo.downloadUrl)
            putExtra("file_size", updateInfo.fileSizeBytes)
            putExtra("version_name", updateInfo.versionName)
            // NEW_TASK is needed because context may not be an Activity, and starting an activity
            // from a non-Activity context requires it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        
        context.startActivity(intent)
    }
    
    /**
     * The listener is notified before the settings screen opens, so it can remember which update
     * to resume.
     */
    fun requestInstallPermissionForUpdate(updateInfo: UpdateInfo) {
        // Open install permission settings
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
            data = Uri.parse("package:${context.packageName}")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        
        // Notify listener about permission requirement
        listener?.onInstallPermissionRequired(updateInfo)
        
        // Open settings
        context.startActivity(intent)
    }
    
    private fun checkInstallPermission(): Boolean {
        // This reflects the per-app "install unknown apps" setting that the two request methods
        // open in Settings.
        return context.packageManager.canRequestPackageInstalls()
    }
    
    fun requestInstallPermission() {
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
            data = Uri.parse("package:${context.packageName}")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
    
    private fun installApk() {
        try {
            // Looks only for a fixed file name in the public Downloads directory. If that file is
            // absent, the method returns without any callback.
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val apkFile = File(downloadsDir, "zaldanex_update.apk")
            
            if (apkFile.exists()) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    
                    // The authority must match a FileProvider declared by the app for this package
                    // name; otherwise getUriForFile throws and the catch below reports an
                    // installation error.
                    val apkUri = FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.fileprovider",
                        apkFile
                    )
                    
                    setDataAndType(apkUri, "application/vnd.android.package-archive")
                }
                
                context.startActivity(intent)
                // This is called once the installer screen has been launched, not after
                // installation finishes.
                listener?.onDownloadComplete()
            }
        } catch (e: Exception) {
            Log.e(TAG, "APK installation failed", e)
            listener?.onUpdateError("Kurulum başarısız: ${e.message}")
        }
    }
    
    /**
     * For a forced update the dialog has only the confirm button and cannot be dismissed by back
     * or an outside tap. Its confirm action goes through downloadAndInstallUpdate, so the
     * permission check still applies.
     */
    fun showUpdateDialog(updateInfo: UpdateInfo) {
        val dialog = AlertDialog.Builder(context)
            .setTitle("🚀 Güncelleme Mevcut!")
            .setMessage(buildUpdateMessage(updateInfo))
            .setPositiveButton("Güncelle") { _, _ ->
                downloadAndInstallUpdate(updateInfo)
            }
            // A forced update offers no way to postpone it.
            .setNegativeButton(if (updateInfo.forceUpdate) null else "Daha Sonra") { _, _ ->
                // User chose to update later
            }
            .setCancelable(!updateInfo.forceUpdate)
            .create()
        
        dialog.show()
    }
    
    /**
     * The text is built as version, size, changelog, an optional feature list with one bullet per
     * entry, and a closing warning only when forceUpdate is set.
     */
    private fun buildUpdateMessage(updateInfo: UpdateInfo): String {
        return buildString {
            append("Yeni versiyon: ${updateInfo.versionName}\n")
            append("Dosya boyutu: ${updateInfo.fileSize}\n\n")
            append("📋 Değişiklikler:\n")
            append("${updateInfo.changelog}\n\n")
            
            if (updateInfo.features.isNotEmpty()) {
                append("✨ Yeni özellikler:\n")
                updateInfo.features.forEach { feature ->
                    append("• $feature\n")
                }
            }
            
            if (updateInfo.forceUpdate) {
                append("\n⚠️ Bu güncelleme zorunludur.")
            }
        }
    }
}
