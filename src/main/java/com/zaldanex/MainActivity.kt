package com.zaldanex

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zaldanex.databinding.ActivityMainBinding
import com.zaldanex.services.AutoUpdateService
import com.zaldanex.sync.SyncManagerSimple
import kotlinx.coroutines.launch

/**
 * The home screen: its cards and bottom navigation open the other screens. It also starts the CMS
 * sync and the update check, which nothing else starts.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupCards()
        SearchActivity.openOnEnter(binding.searchEditText)
        setupBottomNavigation()

        // Fills the Room tables that CategoriesCache and PostsCache read. Failures are caught
        // inside performFullSync.
        lifecycleScope.launch {
            SyncManagerSimple(applicationContext).performFullSync()
        }
        checkForUpdates()
    }

    private fun open(screen: Class<*>) {
        startActivity(Intent(this, screen))
    }

    private fun setupCards() {
        binding.cardAiAsk.setOnClickListener { open(AITextSolverActivity::class.java) }
        binding.ctaAsk.setOnClickListener { open(AITextSolverActivity::class.java) }
        binding.cardImageAnalysis.setOnClickListener { open(VisionSignAnalysisActivity::class.java) }
        binding.cardLiveAnalysis.setOnClickListener { open(LiveSignAnalysisActivity::class.java) }
        binding.cardExpertChat.setOnClickListener { open(ExpertChatActivity::class.java) }
        binding.cardCategoryAraclar.setOnClickListener { open(ToolsActivity::class.java) }
        binding.cardCategoryHaritalar.setOnClickListener { open(AIMapAnalyzerActivity::class.java) }
        binding.cardSignSearch.setOnClickListener { open(DefineCatalogActivity::class.java) }
    }

    private fun setupBottomNavigation() {
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_ai_center -> open(AIActivity::class.java)
                R.id.nav_chat -> open(ExpertChatActivity::class.java)
                R.id.nav_profile -> open(UserProfileActivity::class.java)
                R.id.nav_tools -> open(ToolsActivity::class.java)
            }
            // Only Home is ever selected, since the other screens open on top of this one.
            item.itemId == R.id.nav_home
        }
    }

    private fun checkForUpdates() {
        // The activity, not the application, is the context: the service shows its dialog with it.
        val updateService = AutoUpdateService(this)
        updateService.setUpdateListener(object : AutoUpdateService.UpdateListener {
            override fun onUpdateAvailable(updateInfo: AutoUpdateService.UpdateInfo) {
                updateService.showUpdateDialog(updateInfo)
            }
            override fun onNoUpdateAvailable() {}
            override fun onUpdateError(error: String) {}
            override fun onDownloadProgress(progress: Int) {}
            override fun onDownloadComplete() {}
            override fun onInstallPermissionRequired(updateInfo: AutoUpdateService.UpdateInfo) {
                updateService.requestInstallPermission()
            }
        })
        updateService.checkForUpdates()
    }
}
