/*
 * Shows three card sizes in a swipeable carousel, previews the centred one's aspect ratio and then
 * opens EditingActivity with that size, sometimes after an interstitial ad. onCreate builds the
 * size list and adapter. The carousel callbacks store selectedRatio and selectedSize and resize
 * the preview. The done menu item and ivButton both go through showAdThenEditor. A loaded ad is
 * held in interstitialAd until it is dismissed or fails to show, and FullScreenAdCallback then
 * calls openEditor, so the editor opens either at once or only after the ad closes.
 */
package com.calsaren.businesscardmaker.activity.sizeselectionactivity

import adapter.SizeAdapter
import adapter.SizeAdapter.SizeViewHolder
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import app.binding.ActivitySizeSelectionBinding
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import utils.AdManager
import utils.ToolbarUtils

class SizeSelectionActivity : AppCompatActivity(), View.OnClickListener, DiscreteScrollView.OnItemChangedListener<SizeViewHolder>,
    DiscreteScrollView.ScrollStateChangeListener<SizeViewHolder> {
    private lateinit var binding: ActivitySizeSelectionBinding

    private lateinit var sizes: ArrayList<Size>
    private var adapter: SizeAdapter? = null
    private var interstitialAd: InterstitialAd? = null
    private var selectedRatio: String = ""
    private var selectedSize: String = ""

    /**
     * Order matters: index 0 is 1:1, index 1 is the 7:4 horizontal card that onCreate scrolls to,
     * and index 2 is 4:7.
     */
    private fun createSizes(): ArrayList<Size> {
        sizes = ArrayList()

        sizes.add(
            Size("1:1", 1080, 1080, R.drawable.ic_bus_card, "Square Visiting Cards",
                false))
        sizes.add(
            Size("7:4", 1890, 1080, R.drawable.ic_bus_card, "Horizontal Visiting Cards",
                false))
        sizes.add(
            Size("4:7", 1080, 1890, R.drawable.ic_bus_card, "Vertical Visiting Cards",
                false))

        return sizes
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            ToolbarUtils.setTitle(actionBar, "Choose a Size")
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            AdManager.styleToolbar(binding.toolbar, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySizeSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        // An ad is requested only with a network and interstitialStatus equal to 1. Otherwise
        // interstitialAd stays null and every tap opens the editor directly.
        if (AdManager.isNetworkAvailable(this) && AdManager.adConfig?.interstitialStatus == 1) {
            loadInterstitialAd()
        }
        binding.ivButton.setOnClickListener(this)
        binding.discreteScrollView.setSlideOnFling(true)
        binding.discreteScrollView.addOnItemChangedListener(this)
        binding.discreteScrollView.addScrollStateChangeListener(this)
        // Index 1 is the 7:4 entry in createSizes.
        binding.discreteScrollView.scrollToPosition(1)
        binding.discreteScrollView.setItemTransitionTimeMillis(100)
        // Items away from the centre shrink to 80 percent, scaled from their bottom edge.
        binding.discreteScrollView.setItemTransformer(
            ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .setPivotY(Pivot.Y.BOTTOM)
                .build()
        )
        // createSizes also assigns the sizes field, which onCurrentItemChanged indexes by adapter
        // position, so both must hold the same list in the same order.
        setAdapter(SizeAdapter(this, createSizes()))
        binding.discreteScrollView.setAdapter(adapter)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.action_done) {
            showAdThenEditor()
        }
        // Both the home and done branches still fall through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does nothing for a null holder. For example, position 2 sets selectedRatio "4:7",
     * selectedSize "1080:1890", preview ratio "1080:1890" and tvSize "1080X1890". openEditor later
     * sends those stored values.
     */
    override fun onCurrentItemChanged(
        viewHolder: SizeViewHolder?,
        adapterPosition: Int
    ) {
        if (viewHolder != null) {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            // API 26 and up get a 30 ms one-shot at amplitude 10. Older versions use the plain 30
            // ms vibrate call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(30, 10))
            } else {
                vibrator.vibrate(30)
            }
            viewHolder.markSelected()
            selectedRatio = sizes[adapterPosition].ratio
            selectedSize = sizes[adapterPosition].width.toString() + ":" + sizes[adapterPosition].height
            Log.e("data", "===$selectedSize")
            val constraintSet = ConstraintSet()
            // This holds the same pixel pair as selectedSize. The clone, set and apply steps
            // rewrite only previewFrame's ratio constraint inside previewContainer, so the frame
            // reshapes to match the centred card.
            val dimensionRatio: String = java.lang.String.format(
                "%d:%d", sizes[adapterPosition].width,
                sizes[adapterPosition].height
            )
            constraintSet.clone(binding.previewContainer)
            constraintSet.setDimensionRatio(binding.previewFrame.id, dimensionRatio)
            constraintSet.applyTo(binding.previewContainer)
            binding.tvTitle.text = sizes[adapterPosition].title
            binding.tvSize.text= "${sizes[adapterPosition].width}X${sizes[adapterPosition].height}"
        }
    }

    override fun onScroll(
        scrollPosition: Float,
        currentPosition: Int,
        newPosition: Int,
        currentHolder: SizeViewHolder?,
        newCurrent: SizeViewHolder?
    ) {
    }

    override fun onScrollStart(
        currentItemHolder: SizeViewHolder,
        adapterPosition: Int
    ) {
    }

    /**
     * Runs when the carousel settles, so the entrance animation plays on the holder that ended up
     * centred.
     */
    override fun onScrollEnd(
        currentItemHolder: SizeViewHolder,
        adapterPosition: Int
    ) {
        currentItemHolder.animateEntrance()
    }

    override fun onClick(view: View) {
        if (view.id == R.id.ivButton) {
            showAdThenEditor()
        }
    }

    private fun openEditor() {
        // Does nothing until onCurrentItemChanged has stored a ratio, so the done item and ivButton
        // have no effect before a selection.
        if (!TextUtils.isEmpty(selectedRatio)) {
            // The %06X pattern pads the hex digits to six, so this yields "#FFFFFF".
            val hex = java.lang.String.format("#%06X", 0xFFFFFF)
            val intent = Intent(this, EditingActivity::class.java).apply {
                putExtra("ratio", selectedRatio)
                putExtra("saveSize", selectedSize)
                putExtra("loadUserFrame", true)
                putExtra("profile", "")
                putExtra("hex", hex)
            }
            startActivity(intent)
            // Finishing removes this screen from the back stack, so Back in the editor does not
            // return here.
            finish()
        }
    }

    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        // Loading is asynchronous. A tap before onAdLoaded finds a null ad and opens the editor
        // without one.
        InterstitialAd.load(this, AdManager.adConfig.interstitialId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                setInterstitialAd(interstitialAd)
                // Without this callback, closing the ad would leave the user on this screen
                // instead of moving on to the editor.
                interstitialAd.fullScreenContentCallback = FullScreenAdCallback(this@SizeSelectionActivity)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.i(TAG, loadAdError.message)
                // A failed load leaves no ad, so showAdThenEditor falls back to openEditor.
                setInterstitialAd(null)
            }
        })
    }

    /**
     * When an ad is held, openEditor is not called here; it runs from FullScreenAdCallback once
     * the ad closes or fails to show.
     */
    private fun showAdThenEditor() {
        val ad = interstitialAd
        if (ad != null) {
            ad.show(this)
        } else {
            openEditor()
        }
    }

    /**
     * Holds the activity so it can clear the stored ad and continue to the editor. Clearing first
     * means a later tap cannot show the same ad object again.
     */
    class FullScreenAdCallback(private val activity: SizeSelectionActivity) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            activity.setInterstitialAd(null)
            activity.openEditor()
            Log.d(TAG, "The ad was dismissed.")
        }

        /**
         * The ad is cleared and the editor opens, as after a dismissed ad.
         */
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            activity.setInterstitialAd(null)
            activity.openEditor()
            Log.d(TAG, "The ad failed to show.")
        }

        /**
         * Showing the ad only logs; navigation waits for dismissal.
         */
        override fun onAdShowedFullScreenContent() {
            Log.d(TAG, "The ad was shown.")
        }
    }

    fun getAdapter(): SizeAdapter? {
        return adapter
    }

    fun setAdapter(adapter: SizeAdapter?) {
        this.adapter = adapter
    }

    /**
     * Called by the load callback and FullScreenAdCallback. A null value makes showAdThenEditor
     * skip the ad.
     */
    fun setInterstitialAd(ad: InterstitialAd?) {
        interstitialAd = ad
    }

    companion object {
        /**
         * Tag shared by the ad load and ad callback log lines.
         */
        private const val TAG = "SizeSelectionActivity"
    }
}
