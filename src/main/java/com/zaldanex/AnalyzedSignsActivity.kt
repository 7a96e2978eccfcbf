/*
 * Lists the signs the current user has submitted. onCreate inflates the view binding, sets up the
 * toolbar and the list, and then starts the load. The load reads the stored user id and asks
 * ExpertSignManager for that user's submissions inside lifecycleScope. It then switches between
 * the progress bar, the empty view and the list. Tapping a row only shows that sign's description
 * in a Snackbar.
 */
package com.zaldanex

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaldanex.adapter.AnalyzedSignsAdapter
import com.zaldanex.data.expert.ExpertSignManager
import com.zaldanex.databinding.ActivityAnalyzedSignsBinding
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

class AnalyzedSignsActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityAnalyzedSignsBinding
    private lateinit var adapter: AnalyzedSignsAdapter
    private val expertSignManager = ExpertSignManager()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAnalyzedSignsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        setupUI()
        setupRecyclerView()
        loadAnalyzedSigns()
    }
    
    private fun setupUI() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }
    
    private fun setupRecyclerView() {
        // The click lambda gets the tapped sign; it opens nothing and only shows the description
        // text.
        adapter = AnalyzedSignsAdapter { sign ->
            // Show the sign's description on click
            Snackbar.make(binding.root, "İşaret detayı: ${sign.description}", Snackbar.LENGTH_LONG).show()
        }
        
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@AnalyzedSignsActivity)
            // The qualified this is needed because inside apply a bare adapter would refer to the
            // RecyclerView's own adapter property.
            adapter = this@AnalyzedSignsActivity.adapter
        }
    }
    
    private fun loadAnalyzedSigns() {
        val prefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
        // A missing key returns 0, and any id of 0 or below is treated as no user, so the screen
        // closes before any request is made.
        val userId = prefs.getInt("user_id", 0)
        
        if (userId <= 0) {
            Snackbar.make(binding.root, "Kullanıcı bilgisi bulunamadı", Snackbar.LENGTH_LONG).show()
            finish()
            return
        }
        
        binding.progressBar.visibility = View.VISIBLE
        
        // lifecycleScope cancels this coroutine when the activity is destroyed and resumes on the
        // main thread, so the view changes after the suspend call are allowed.
        lifecycleScope.launch {
            try {
                val response = expertSignManager.getUserSubmissions(userId)
                
                binding.progressBar.visibility = View.GONE
                
                if (response.success && response.signs != null) {
                    val allSigns = response.signs
                    
                    // An empty list shows emptyView and hides the list; a non-empty one is handed
                    // to the adapter's submitList.
                    if (allSigns.isNullOrEmpty()) {
                        binding.emptyView.visibility = View.VISIBLE
                        binding.recyclerView.visibility = View.GONE
                    } else {
                        binding.emptyView.visibility = View.GONE
                        binding.recyclerView.visibility = View.VISIBLE
                        adapter.submitList(allSigns)
                    }
                } else {
                    // When the response reports failure or has no signs, only its message is shown
                    // and the list and empty views keep their current visibility.
                    Snackbar.make(binding.root, response.message, Snackbar.LENGTH_LONG).show()
                }
                
            } catch (e: Exception) {
                // The catch hides the progress bar too, so the spinner does not stay visible after
                // a thrown error.
                binding.progressBar.visibility = View.GONE
                Snackbar.make(binding.root, "Veri yüklenemedi: ${e.message}", Snackbar.LENGTH_LONG).show()
            }
        }
    }
}
