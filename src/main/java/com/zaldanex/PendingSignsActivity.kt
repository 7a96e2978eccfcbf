/*
 * Lists the signed-in user's submitted signs that are still "pending" or "analyzing". onCreate
 * inflates the view binding, wires the toolbar, builds the adapter and then starts loading. The
 * user id comes from shared preferences, and the submissions are fetched inside lifecycleScope
 * through ExpertSignManager. The result is filtered by status and switches the screen between the
 * list and an empty view, while failures appear as Snackbars.
 */
package com.zaldanex

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaldanex.adapter.AnalyzedSignsAdapter
import com.zaldanex.data.expert.ExpertSignManager
import com.zaldanex.databinding.ActivityPendingSignsBinding
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

/**
 * Onay Bekleyen İşaretler Ekranı
 * Kullanıcının gönderdiği işaretlerden beklemede veya analiz aşamasında olanları listeler.
 */
class PendingSignsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPendingSignsBinding
    private val expertSignManager = ExpertSignManager()
    private lateinit var adapter: AnalyzedSignsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPendingSignsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setupRecyclerView must run before loadPendingSigns, because the coroutine calls
        // adapter.submitList and an uninitialised lateinit adapter would throw.
        setupUI()
        setupRecyclerView()
        loadPendingSigns()
    }

    private fun setupUI() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupRecyclerView() {
        adapter = AnalyzedSignsAdapter { sign ->
            // İşaret tıklandığında durumunu göster
            Snackbar.make(binding.root,
                "İşaret durumu: ${sign.status}",
                Snackbar.LENGTH_LONG).show()
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@PendingSignsActivity)
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // activity's field is named explicitly.
            adapter = this@PendingSignsActivity.adapter
        }
    }

    private fun loadPendingSigns() {
        val prefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
        // A missing key yields 0, which the check below treats as no known user, together with any
        // negative id.
        val userId = prefs.getInt("user_id", 0)

        if (userId <= 0) {
            Snackbar.make(binding.root, "Kullanıcı bilgisi bulunamadı", Snackbar.LENGTH_LONG).show()
            finish()
            return
        }

        binding.progressBar.visibility = View.VISIBLE

        // The coroutine is tied to the activity's lifecycle and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            try {
                val response = expertSignManager.getUserSubmissions(userId)

                // The progress bar is hidden before branching so the success and server-error
                // paths both clear it, and the catch block clears it for thrown exceptions.
                binding.progressBar.visibility = View.GONE

                if (response.success && response.signs != null) {
                    // Sadece pending ve analyzing olanları göster
                    val pendingSigns = response.signs.filter {
                        // The match is exact and case-sensitive, so statuses pending, approved and
                        // analyzing leave two signs.
                        it.status == "pending" || it.status == "analyzing"
                    }

                    // The empty view also appears when the server returned signs but none of them
                    // is pending or analyzing.
                    if (pendingSigns.isEmpty()) {
                        binding.emptyView.visibility = View.VISIBLE
                        binding.recyclerView.visibility = View.GONE
                    } else {
                        binding.emptyView.visibility = View.GONE
                        binding.recyclerView.visibility = View.VISIBLE
                        adapter.submitList(pendingSigns)
                    }
                } else {
                    // This is reached when success is false or signs is null, and it shows the
                    // server's message.
                    Snackbar.make(binding.root, response.message, Snackbar.LENGTH_LONG).show()
                }

            } catch (e: Exception) {
                binding.progressBar.visibility = View.GONE
                Snackbar.make(binding.root, "Veri yüklenemedi: ${e.message}", Snackbar.LENGTH_LONG).show()
            }
        }
    }
}
