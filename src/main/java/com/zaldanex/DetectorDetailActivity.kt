/*
 * Shows a category's detector brands in one RecyclerView and, after a brand is tapped, that
 * brand's detectors in the same list by swapping its adapter. Both lists are fetched from
 * ArkeolezekaApplication.detectorCache in lifecycleScope coroutines, copied into the brands and
 * detectors lists the adapters were built over, then announced with notifyDataSetChanged.
 * showingDetectors records which list is meant to be visible, so toolbar navigation either goes
 * back to brands or finishes the activity. onCreate must read the intent extras before setupUI,
 * and build the adapters before loadBrands assigns them.
 */
package com.zaldanex

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaldanex.adapter.DetectorBrandAdapter
import com.zaldanex.adapter.DetectorListAdapter
import com.zaldanex.data.ApiDetector
import com.zaldanex.data.ApiDetectorBrand
import com.zaldanex.databinding.ActivityDetectorDetailBinding

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DetectorDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDetectorDetailBinding
    private lateinit var brandAdapter: DetectorBrandAdapter
    private lateinit var detectorAdapter: DetectorListAdapter

    /**
     * Passed to the adapters in setupRecyclerView; they are only cleared and refilled in place,
     * each time followed by notifyDataSetChanged.
     */
    private val brands = mutableListOf<ApiDetectorBrand>()
    private val detectors = mutableListOf<ApiDetector>()

    /**
     * Stays 0 when the intent carries no "categoryId" extra, and is passed as is to getBrands.
     */
    private var categoryId = 0
    private var categoryName = ""
    private var selectedBrandId = 0
    /**
     * Set true as soon as loadDetectors starts, before its data arrives, so pressing back during
     * that load still returns to the brands.
     */
    private var showingDetectors = false
    /** The running detector load; back to the brands cancels it, so it cannot replace them. */
    private var detectorsJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetectorDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read before setupUI because the toolbar title and titleText use categoryName.
        categoryId = intent.getIntExtra("categoryId", 0)
        categoryName = intent.getStringExtra("categoryName") ?: "Dedektör"

        setupUI()
        setupRecyclerView()
        loadBrands()
    }

    private fun setupUI() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = categoryName

        // Dedektör listesindeyken geri tuşu marka listesine döner
        binding.toolbar.setNavigationOnClickListener {
            if (showingDetectors) {
                showBrands()
            } else {
                finish()
            }
        }

        binding.titleText.text = categoryName
        binding.placeholderText.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        // A tap starts the detector load at once, but the brand list stays on screen until that
        // load finishes and swaps the adapter.
        brandAdapter = DetectorBrandAdapter(brands) { brand ->
            selectedBrandId = brand.id
            loadDetectors(brand.id)
        }
        detectorAdapter = DetectorListAdapter(detectors) { _ ->
            // Dedektör tıklamasında işlem yapılmaz
        }
        // No adapter is set here; loadBrands assigns one after its data arrives, so the list stays
        // empty until then.
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun loadBrands() {
        binding.progressBar.visibility = View.VISIBLE
        showingDetectors = false

        lifecycleScope.launch {
            try {
                // Suspends until the cache answers; any exception it throws ends up in the catch
                // below, which shows the message in the placeholder.
                val brandList = ArkeolezekaApplication.detectorCache.getBrands(categoryId)

                brands.clear()
                brands.addAll(brandList)
                // Assigned only after the list is refilled, so the brand adapter never shows a
                // half-filled list.
                binding.recyclerView.adapter = brandAdapter
                brandAdapter.notifyDataSetChanged()
                binding.progressBar.visibility = View.GONE

                // An empty result shows a message instead of a blank list.
                if (brands.isEmpty()) {
                    binding.placeholderText.visibility = View.VISIBLE
                    binding.placeholderText.text = "Bu kategoride henüz marka bulunmuyor."
                } else {
                    binding.placeholderText.visibility = View.GONE
                }
            } catch (e: Exception) {
                binding.progressBar.visibility = View.GONE
                binding.placeholderText.visibility = View.VISIBLE
                binding.placeholderText.text = "Markalar yüklenirken hata oluştu: ${e.message}"
            }
        }
    }

    private fun loadDetectors(brandId: Int) {
        binding.progressBar.visibility = View.VISIBLE
        showingDetectors = true

        // Looks the name up in the brands already loaded, e.g. an id present in brands gives that
        // brand's name, while an id not found gives "Dedektörler".
        val brandName = brands.find { it.id == brandId }?.name ?: "Dedektörler"
        supportActionBar?.title = brandName
        binding.titleText.text = brandName

        // Stored so showBrands can cancel this load.
        detectorsJob = lifecycleScope.launch {
            try {
                val detectorList = ArkeolezekaApplication.detectorCache.getDetectors(brandId = brandId)

                detectors.clear()
                detectors.addAll(detectorList)
                binding.recyclerView.adapter = detectorAdapter
                detectorAdapter.notifyDataSetChanged()
                binding.progressBar.visibility = View.GONE

                if (detectors.isEmpty()) {
                    binding.placeholderText.visibility = View.VISIBLE
                    binding.placeholderText.text = "Bu markada henüz dedektör bulunmuyor."
                } else {
                    binding.placeholderText.visibility = View.GONE
                }
            } catch (e: Exception) {
                // A load cancelled by showBrands ends here without hiding the progress bar or
                // writing the error text over the brand list.
                if (e is CancellationException) throw e
                binding.progressBar.visibility = View.GONE
                binding.placeholderText.visibility = View.VISIBLE
                binding.placeholderText.text = "Dedektörler yüklenirken hata oluştu: ${e.message}"
            }
        }
    }

    private fun showBrands() {
        showingDetectors = false
        // Cancelled before the adapter swap so a result still pending cannot switch the list back
        // to detectors afterwards.
        detectorsJob?.cancel()
        // Hidden here because the cancelled load will not hide it itself.
        binding.progressBar.visibility = View.GONE
        supportActionBar?.title = categoryName
        binding.titleText.text = categoryName
        // The brands are not fetched again; the list already held is shown again.
        binding.recyclerView.adapter = brandAdapter
        brandAdapter.notifyDataSetChanged()

        if (brands.isEmpty()) {
            binding.placeholderText.visibility = View.VISIBLE
            binding.placeholderText.text = "Bu kategoride henüz marka bulunmuyor."
        } else {
            binding.placeholderText.visibility = View.GONE
        }
    }
}
