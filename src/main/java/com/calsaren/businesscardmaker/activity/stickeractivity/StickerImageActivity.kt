/*
 * Loads sticker categories from the server through BackgroundViewModel and shows them as a
 * vertical list of rows, each row a horizontal StickerAdapter strip. The user can instead pick a
 * device image, which is cropped in a fragment stacked over the list. The categories field is
 * filled by loadStickers and read by the inner CategoryAdapter, so a successful load must clear
 * and refill it before notifying the adapter. The chosen picture's path goes back to the caller
 * through onStickerPicked.
 */
package com.calsaren.businesscardmaker.activity.stickeractivity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.MainFragmentBinding
import app.cards.ui.ImageCropFragment
import app.sticker.StickerAdapter
import app.viewmodel2.BackgroundViewModel
import com.calsaren.businesscardmaker.BusinessApplication
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.model.ThumbnailSticker
import com.calsaren.businesscardmaker.utility.LoadStatus
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.AdManager
import utils.ToolbarUtils

/**
 * The editor's art tool: the server's sticker categories, each a row of [StickerAdapter] whose
 * stickers are downloaded into the app's ".Sticker" folder, and "use your own image", which crops
 * a picked picture in [ImageCropFragment]. Either way the chosen PNG's path goes back to the
 * editor as the result extra "sticker" ([onStickerPicked]).
 */
class StickerImageActivity : BaseActivity() {

    private val viewModel: BackgroundViewModel by viewModel()
    private lateinit var listBinding: MainFragmentBinding
    private val categories = ArrayList<ThumbnailSticker>()

    /**
     * It is registered as a property so it exists before the activity starts, as the result API
     * requires. A cancelled pick gives a null uri and does nothing.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) showCrop(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker_image)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            ToolbarUtils.setTitle(it, "Stickers")
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            AdManager.styleToolbar(toolbar, this)
        }
        // Inflates the list layout and attaches it to the container in one step. loadStickers
        // reads the loading view and the message through this binding, so this must run first.
        listBinding = MainFragmentBinding.inflate(
            layoutInflater, findViewById<FrameLayout>(R.id.sticker_list_container), true
        )
        listBinding.artworkRecycler.layoutManager = LinearLayoutManager(this)
        listBinding.artworkRecycler.adapter = CategoryAdapter()
        findViewById<View>(R.id.btn_own_image).setOnClickListener { pickImage.launch("image/*") }
        loadStickers()
    }

    /**
     * Up behaves like Back, so while the crop fragment is on the back stack it closes the crop
     * first rather than the activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun loadStickers() {
        val message: TextView = listBinding.root.findViewById(R.id.noInternetConnected)
        // Without a network the server call is never made, and the no-internet message replaces
        // the spinner.
        if (!AdManager.isNetworkAvailable(this)) {
            listBinding.loadingView.visibility = View.GONE
            message.setText(R.string.no_internet)
            message.visibility = View.VISIBLE
            return
        }
        // The observer is tied to this activity's lifecycle. The apiKey is read from the
        // Application instance, which must exist by this point.
        viewModel.getSticker(BusinessApplication.getInstance()!!.apiKey, 1).observe(this) { resource ->
            when (resource.status) {
                LoadStatus.LOADING -> listBinding.loadingView.visibility = View.VISIBLE
                LoadStatus.SUCCESS -> {
                    listBinding.loadingView.visibility = View.GONE
                    // Clearing first makes a repeated SUCCESS replace the rows instead of
                    // appending a second copy. Null data or a null list leaves the list empty.
                    categories.clear()
                    resource.data?.thumbnailSticker?.let { categories.addAll(it) }
                    listBinding.artworkRecycler.adapter?.notifyDataSetChanged()
                }
                else -> {
                    // Any other status, such as an error, hides the spinner and shows the error
                    // message; the list keeps whatever rows it already had.
                    listBinding.loadingView.visibility = View.GONE
                    message.setText(R.string.error)
                    message.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showCrop(uri: Uri) {
        // The crop fragment is added over the list rather than replacing it, and the back-stack
        // entry lets Back remove it and return to the categories.
        supportFragmentManager.beginTransaction()
            .add(R.id.sticker_crop_container, ImageCropFragment.FACTORY.newInstance(uri))
            .addToBackStack(ImageCropFragment::class.java.name)
            .commit()
    }

    /**
     * Returns the sticker picture at [path] to the editor. [color] says how the picture is
     * coloured ("colored" for both sources); the editor only needs the path.
     */
    fun onStickerPicked(path: String, color: String) {
        // RESULT_OK with the path must be set before finish so that the editor receives it.
        setResult(RESULT_OK, Intent().putExtra("sticker", path))
        finish()
    }

    /** Offers the app's settings screen after a storage permission was permanently denied. */
    fun showSettingsDialog() {
        AlertDialog.Builder(this)
            .setTitle("Need Permissions")
            .setMessage("This app needs permission to use this feature. You can grant them in app settings.")
            .setPositiveButton("GOTO SETTINGS") { dialog, _ ->
                dialog.cancel()
                // The package: URI opens this app's own details page in the system settings.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
            .show()
    }

    private inner class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.Holder>() {

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.sticker_category_title)
            val stickers: RecyclerView = view.findViewById(R.id.sticker_category_images)

            /**
             * The horizontal layout manager is set once per holder; binding only swaps the
             * adapter.
             */
            init {
                stickers.layoutManager =
                    LinearLayoutManager(this@StickerImageActivity, LinearLayoutManager.HORIZONTAL, false)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.sticker_category_row, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val category = categories[position]
            holder.title.text = category.categoryName
            // Each bind creates a fresh StickerAdapter showing that category's stickers in the
            // recycled row.
            holder.stickers.adapter =
                StickerAdapter(this@StickerImageActivity, true, category.categoryList, COLORED)
        }

        override fun getItemCount(): Int = categories.size
    }

    companion object {
        const val COLORED = "colored"
    }
}
