/*
 * Lets the user pick a card background from the gallery, the camera, a colour dialog, a gradient
 * builder or a paged list of bundled thumbnail categories. Gallery, camera, gradient and thumbnail
 * images each open a CropFragment that is pushed onto the back stack. The thumbnail categories are
 * fetched from BackgroundViewModel, turned into Snap items and fed to ThumbnailAdapter five at a
 * time as the list scrolls. A finished pick reaches onImageReady (the colour dialog calls it
 * directly), which stores the uri and ratio and shows an interstitial if one has loaded.
 * finishWithResult then runs, either at once or from the ad callback, and either returns the pick
 * to the caller or starts EditingActivity.
 */
package com.calsaren.businesscardmaker.activity.backgroundactivity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.graphics.toColorInt
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.calsaren.businesscardmaker.BusinessApplication
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity
import com.calsaren.businesscardmaker.model.Background
import com.calsaren.businesscardmaker.model.CategoryList
import com.calsaren.businesscardmaker.model.Snap
import com.calsaren.businesscardmaker.model.Thumbnail
import com.calsaren.businesscardmaker.utility.LoadStatus
import crop.CategoryFragment
import app.crop.CropFragment
import app.binding.ActivityBgImageBinding
import listener.BackgroundPickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import pagination.PaginationScrollListener
import picker.GradientFragment
import picker.GradientSelectListener
import picker.ThumbnailAdapter
import poster.Resource
import utils.AdManager
import utils.LoadingDialogHolder
import utils.PreferenceHelper
import utils.ToolbarUtils
import app.viewmodel2.BackgroundViewModel
import yuku.ambilwarna.AmbilWarnaDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs
import kotlin.math.floor

/**
 * Pick a background image from the device gallery, camera, a solid hex
 * colour, a gradient builder, or the bundled thumbnail bank, then hand the
 * choice off to [EditingActivity] via an interstitial ad.
 */
class BGImageActivity : BaseActivity(), View.OnClickListener, BackgroundPickListener,
    GradientSelectListener {
    /**
     * Created in populateThumbnails; loadNextPage dereferences it with !!, so no page may load
     * before that method has run.
     */
    private var thumbnailAdapter: ThumbnailAdapter? = null
    /**
     * One-based number of the page most recently requested. loadMoreItems increments it before
     * each further load, and page 1 is the only page that skips hiding the load-more footer.
     */
    private var currentPage = 1
    /**
     * Set once currentPage reaches pageCount; while it is true the scroll listener stops
     * requesting pages.
     */
    private var lastPageReached = false
    /**
     * Recomputed on every loadNextPage from the size of items, so the initial 5 is replaced before
     * it is compared.
     */
    private var pageCount = 5
    /**
     * True from a scroll-triggered request until its delayed task runs, so the listener does not
     * queue a second page in the meantime.
     */
    private var loadingMore = false
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Chooses the delay in loadNextPage: 200 ms while true, 2000 ms once loadMoreItems has cleared
     * it.
     */
    private var firstLoad = true
    /**
     * Cursor into items; each page copies forward from here, so no item is handed to the adapter
     * twice by one pass over the list.
     */
    private var loadIndex = 0
    /**
     * Set when an ad finishes loading and cleared after it is dismissed or fails to show, so
     * showAdThenFinish finishes directly when no ad is held.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * When true, the pick goes back to the caller through setResult; when false, EditingActivity
     * is opened instead. It is also passed to every CropFragment.
     */
    var fromActivityResult = false
    private var preferenceHelper: PreferenceHelper? = null
    private lateinit var binding: ActivityBgImageBinding
    private val viewModel: BackgroundViewModel by viewModel()
    /**
     * Written by onImageReady and read by finishWithResult, together with selectedRatioName.
     */
    private var selectedImageUri: Uri? = null
    private var selectedRatioName: String? = null
    private val defaultColor = "#4149b6".toColorInt()
    /**
     * Holds "#RRGGBB" after the colour dialog confirms; it stays empty until then.
     */
    private var hexColor: String = ""
    /**
     * Categories from the server response. onCategorySelected indexes it with the adapter
     * position, which works because items is built from it in the same order.
     */
    private var thumbnails: ArrayList<Thumbnail>? = ArrayList()
    /**
     * Every Snap built from thumbnails; the adapter receives it only in slices of five.
     */
    private var items: ArrayList<Any>? = ArrayList()
    /**
     * Default target ratio. onCreate replaces it with the "isRatio" extra whenever any extras
     * exist, which leaves it null if that extra is missing.
     */
    var ratio: String? = "2:3"
    /**
     * Set in openCamera before the camera starts. With EXTRA_OUTPUT the picture is written to this
     * uri, so onActivityResult reads it from here rather than from the returned intent.
     */
    private var cameraImageUri: Uri? = null
    var mFragmentManager: FragmentManager? = null
    /**
     * Shared between loadImageFromUrl and its Glide callbacks, so every outcome dismisses the same
     * dialog.
     */
    val loadingDialogHelper = LoadingDialogHolder()

    /**
     * Only a SUCCESS with non-null data is acted on; other statuses are ignored, so the loading
     * view stays visible. Each SUCCESS emission replaces thumbnails and runs populateThumbnails
     * again.
     */
    private fun loadBackgrounds() {
        viewModel.getBackground(BusinessApplication.getInstance()!!.apiKey,1).observe(this) { resource: Resource<Background>? ->
            if (resource != null) {
                when (resource.status) {
                    LoadStatus.SUCCESS -> {
                        val bg = resource.data ?: return@observe
                        thumbnails = bg.thumbnailBg
                        populateThumbnails()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * position must be a valid index into thumbnails; categoryName is not used.
     */
    fun onCategorySelected(position: Int, categoryName: String?) {
        val list = thumbnails
        if (list != null) {
            showCategoryFragment(list[position].categoryList)
        }
    }

    private fun showCategoryFragment(list: ArrayList<CategoryList>) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Removing any fragment under the same tag keeps a single category list in
        // frameContainerBackground, though each call still adds its own back-stack entry.
        val previousFragment = fragmentManager.findFragmentByTag("back_category_frgm") as CategoryFragment?
        if (previousFragment != null) {
            fragmentTransaction.remove(previousFragment)
        }
        fragmentTransaction.add(R.id.frameContainerBackground, CategoryFragment.newInstance(list), "back_category_frgm")
        fragmentTransaction.addToBackStack("back_category_frgm")
        try {
            // commitAllowingStateLoss lets the transaction run even after state has been saved;
            // the cost is that the change can be lost if the activity is later restored.
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Appends one Snap per category to items, installs an empty adapter and shows the first page;
     * later pages are requested by the scroll listener added below.
     */
    private fun populateThumbnails() {
        val thumbs = thumbnails
        if (thumbs != null) {
            for (item in thumbs) {
                // Every category becomes a Snap of type 1 that carries its name and its list.
                items!!.add(Snap(1, item.categoryName,item.categoryList))
            }
            if (items != null) {
                thumbnailAdapter = ThumbnailAdapter(this, ArrayList(), 1)
                binding.overlayArtwork.setAdapter(thumbnailAdapter)
                loadNextPage()
                binding.overlayArtwork.addOnScrollListener(object :
                    PaginationScrollListener(layoutManager!!) {
                    override fun isLastPage(): Boolean {
                        return lastPageReached
                    }

                    override fun isLoading(): Boolean {
                        return loadingMore
                    }

                    override fun loadMoreItems() {
                        loadingMore = true
                        firstLoad = false
                        currentPage += 1
                        loadNextPage()
                    }
                })
            }
        }
    }

    /**
     * Adds up to five items per call. The work runs in a delayed task on the main looper, so
     * loadIndex advances only when that task runs.
     */
    private fun loadNextPage() {
        val page = ArrayList<Any>()
        // For example, 12 categories give 2.4, which roundUpPageCount turns into 3 pages of 5, 5
        // and 2 items.
        pageCount = roundUpPageCount(items!!.size / 5.0)
        Handler(mainLooper).postDelayed(
            {
                for (j in 0..4) {
                    if (loadIndex < items!!.size) {
                        page.add(items!![loadIndex])
                        loadIndex++
                    }
                }
                // On pages after the first, the footer shown by the previous load is removed
                // before the new items are appended.
                if (currentPage != 1) {
                    thumbnailAdapter!!.hideLoadMore()
                }
                thumbnailAdapter!!.addItems(page)
                binding.loadingView.visibility = View.GONE
                // With 3 pages, loads 1 and 2 show the footer again and load 3 sets
                // lastPageReached instead.
                if (currentPage < pageCount) {
                    thumbnailAdapter!!.showLoadMore()
                } else {
                    lastPageReached = true
                }
                // Cleared last, so the scroll listener cannot request the next page until this one
                // is in the adapter.
                loadingMore = false
            },
            if (firstLoad) 200L else 2000L
        )
    }
    /**
     * A gallery result carries the picked uri in data, and a camera result uses the uri kept in
     * cameraImageUri. Both open a CropFragment in R.id.container on the back stack. Cancelled
     * results and other request codes, including 101 from the settings screen, match neither
     * branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == GALLERY_PICK_REQUEST) {
            try {
                // data!! throws when a successful result has no intent, and the surrounding catch
                // only logs that.
                val selectedImage = data!!.data
                if (selectedImage != null) {
                    val fragmentTransaction = mFragmentManager!!.beginTransaction()
                    fragmentTransaction.addToBackStack(
                        CropFragment::class.java.name
                    )
                    fragmentTransaction.add(
                        R.id.container,
                        CropFragment.newInstance(selectedImage,fromActivityResult,ratio)
                    )
                    fragmentTransaction.commit()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (resultCode == RESULT_OK && requestCode == CAMERA_PICK_REQUEST) {
            try {
                val selectedImage = cameraImageUri
                if (selectedImage != null) {
                    val fragmentTransaction = mFragmentManager!!.beginTransaction()
                    fragmentTransaction.addToBackStack(
                        CropFragment::class.java.name
                    )
                    fragmentTransaction.add(
                        R.id.container,
                        CropFragment.newInstance(selectedImage,fromActivityResult,ratio)
                    )
                    fragmentTransaction.commit()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Each back press pops one entry, so the topmost crop, gradient or category fragment closes
     * before the activity itself is left.
     */
    override fun onBackPressed() {
        if (mFragmentManager!!.backStackEntryCount > 0) {
            mFragmentManager!!.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Navigating up behaves exactly like back, popping a fragment when one is stacked.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnGalleryPicker -> {
                requestGalleryPermission()
            }
            R.id.btnTakePicture -> {
                requestCameraPermission()
            }
            R.id.btnColorPicker -> {
                openColorPicker(false)
            }
            R.id.btnColorGradient -> {
                // Opens the gradient editor with the LINEAR type, no preset colours or
                // orientation, a zero radius and the current ratio. The result comes back through
                // onGradientCreated.
                val gradientFrag: GradientFragment = GradientFragment()
                val bundle = Bundle()
                bundle.putString("typeGradient", "LINEAR")
                bundle.putIntArray("colorArr", null)
                bundle.putSerializable("orintation", null)
                bundle.putInt("prog_radious", 0)
                bundle.putString("ratio", ratio)
                gradientFrag.arguments = bundle
                val fragmentTransaction = mFragmentManager!!.beginTransaction()
                fragmentTransaction.addToBackStack(
                    GradientFragment::class.java.name
                )
                // Goes into container1, separate from the R.id.container used for the crop
                // fragments.
                fragmentTransaction.add(R.id.container1, gradientFrag)
                fragmentTransaction.commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBgImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (intent.extras != null) {
            ratio = intent.getStringExtra("isRatio")
            fromActivityResult = intent.getBooleanExtra("isActivityResult", false)
        }
        // An ad is requested only when the network is available and adStatus is 1; otherwise
        // interstitialAd stays null and every pick finishes without an ad.
        if (AdManager.isNetworkAvailable(this)) {
            val adConfig = AdManager.adConfig
            if (adConfig != null && adConfig.adStatus == 1) loadInterstitialAd()
        }
        // Assigned before any click listener is attached, since the handlers and onActivityResult
        // use it with !!.
        mFragmentManager = supportFragmentManager
        layoutManager = LinearLayoutManager(this)
        binding.overlayArtwork.setLayoutManager(layoutManager)
        binding.overlayArtwork.setHasFixedSize(true)
        preferenceHelper = PreferenceHelper(this)
        setupListeners()
        loadBackgrounds()
    }

    /**
     * Clears Glide's caches and asks for a garbage collection before the activity is torn down.
     */
    override fun onDestroy() {
        releaseMemory()
        super.onDestroy()
    }

    private fun setupListeners() {
        ToolbarUtils.setUp(binding.rvBackground)
        setupToolbar()
        binding.btnColorPicker.visibility = View.VISIBLE
        binding.btnColorPicker.setOnClickListener(this)
        binding.btnColorGradient.setOnClickListener(this)
        binding.btnGalleryPicker.setOnClickListener(this)
        binding.btnTakePicture.setOnClickListener(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            ToolbarUtils.setTitle(actionBar, "Background")
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            AdManager.styleToolbar(binding.toolbar,this)
        }
    }

    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        // Loading is asynchronous; a pick made before the ad arrives finishes without it.
        InterstitialAd.load(
            this,
            AdManager.adConfig.interstitialId,
            adRequest,
            object :  InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    // The callback is attached as soon as the ad loads, so dismissal or failure to
                    // show can continue the finish flow.
                    ad.fullScreenContentCallback = FullScreenAdCallback(this@BGImageActivity)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.i("BackgrounImageActivity", adError.message)
                    interstitialAd = null
                }
            }
        )
    }

    /**
     * Every pick passes through here, so finishWithResult runs either now or from
     * FullScreenAdCallback after the ad closes.
     */
    private fun showAdThenFinish() {
        if (interstitialAd != null) {
            interstitialAd!!.show(this)
        } else {
            finishWithResult()
        }
    }

    /**
     * Dismissal and failure to show both clear the ad and call finishWithResult, so the pick
     * completes either way; the ad cannot be shown a second time.
     */
    private class FullScreenAdCallback(private val activity: BGImageActivity) :
        FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            activity.interstitialAd = null
            activity.finishWithResult()
            Log.d("BackgrounImageActivity", "The ad was dismissed.")
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            activity.interstitialAd = null
            activity.finishWithResult()
            Log.d("BackgrounImageActivity", "The ad failed to show.")
        }

        override fun onAdShowedFullScreenContent() {
            Log.d("BackgrounImageActivity", "The ad was shown.")
        }
    }

    override fun onGradientCreated(
        triggeredBy: String,
        id: String,
        name: String,
        orientation: GradientDrawable.Orientation,
        colors: IntArray,
        type: String,
        radius: Int,
        ratio: String
    ) {
        // Pops the gradient editor first, so the crop fragment added below takes its place on top
        // of the back stack.
        onBackPressed()
        try {
            // The ratio parameter shadows the field and is not used; the crop receives this.ratio,
            // the activity's own value.
            val generatedBitmap = createGradientBitmap(orientation, colors, type, radius)
            // Every gradient is written to the same file, overwriting the previous one.
            val file = saveBitmapToFile(generatedBitmap)
            // getUriForFile throws IllegalArgumentException when no FileProvider with this
            // authority covers the file, and only IOException is caught here.
            val selectedImage = FileProvider.getUriForFile(
                this,
                getPackageName() + ".provider",
                file
            )
            val fragmentTransaction = mFragmentManager!!.beginTransaction()
            fragmentTransaction.addToBackStack(
                CropFragment::class.java.name
            )
            fragmentTransaction.add(
                R.id.container,
                CropFragment.newInstance(selectedImage,fromActivityResult,this.ratio)
            )
            fragmentTransaction.commit()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Glide requires clearDiskCache off the main thread and clearMemory on it, hence the worker
     * thread for the first and the direct call for the second.
     */
    private fun releaseMemory(){
        try {
            Thread { clearGlideDiskCache() }.start()
            Glide.get(this).clearMemory()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // These calls only request finalization and collection; the runtime decides when either
        // happens.
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    private fun clearGlideDiskCache() {
        try {
            Glide.get(this).clearDiskCache()
            Thread.sleep(100)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * Three outcomes: return to the caller in result mode, open the editor when an image uri
     * exists, or show a toast.
     */
    private fun finishWithResult(){
        if (fromActivityResult) {
            val intent = Intent()
            // The uri goes into data and hex stays empty; without a uri, the colour goes into
            // "hex". This way the caller gets one or the other.
            var hex = ""
            if (selectedImageUri != null) {
                intent.setData(selectedImageUri)
            }
            else hex = hexColor
            intent.putExtra("hex", hex)
            setResult(RESULT_OK, intent)
            finish()
        } else if (selectedImageUri != null) {
            var saveSize =""
            if (selectedRatioName != null) {
                // Maps the ratio to a pixel save size, for example "4:5" to "1536:1920". Any other
                // ratio, and a null one, leaves saveSize empty.
                saveSize = when (selectedRatioName) {
                    "1:1" -> "1920:1920"
                    "4:5" -> "1536:1920"
                    "3:4" -> "1440:1920"
                    "16:9" -> "1280:720"
                    "3:2" -> "1920:1280"
                    "4:3" -> "1920:1440"
                    "5:4" -> "1920:1536"
                    "2:3" -> "1280:1920"
                    else -> saveSize
                }
            }
            // The editor is started without finishing this activity, so back from the editor
            // returns here.
            val editorIntent = Intent(this, EditingActivity::class.java)
            editorIntent.putExtra("ratio", selectedRatioName)
            editorIntent.putExtra("loadUserFrame", true)
            editorIntent.putExtra("saveSize", saveSize)
            editorIntent.putExtra("profile", selectedImageUri.toString())
            editorIntent.putExtra("hex", hexColor)
            startActivity(editorIntent)
        } else {
            // A colour pick reaches here with a null uri, so outside result mode it ends in this
            // toast.
            Toast.makeText(this, "Image Not Retrived", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * supportsTransparency is false from its only caller, so the dialog offers no alpha control.
     */
    private fun openColorPicker(supportsTransparency: Boolean) {
        val dialog = AmbilWarnaDialog(this, defaultColor, supportsTransparency,
            object : AmbilWarnaDialog.OnAmbilWarnaListener {
                override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
                    // Masking with 0xFFFFFF drops the alpha byte, so 0xFF3366CC formats as
                    // "#3366CC".
                    hexColor =
                        java.lang.String.format("#%06X", (0xFFFFFF and color))
                    // No uri and an empty ratio mark this as a colour-only pick for
                    // finishWithResult.
                    onImageReady(null,"")
                }

                override fun onCancel(dialog: AmbilWarnaDialog) {
                }
            })
        dialog.show()
    }

    fun onImageReady(uri: Uri?, ratio: String?) {
        // Returning while finishing keeps a late callback from showing an ad or starting the
        // editor a second time.
        if (isFinishing) {
            return
        }
        selectedImageUri = uri
        selectedRatioName = ratio
        showAdThenFinish()
    }
    /**
     * Height the ratio w:h needs at width bmpWidth; bmpHeight is not used.
     */
    private fun heightAtWidth(
        w: Int,
        h: Int,
        bmpWidth: Float,
        bmpHeight: Float
    ): Float {
        return (h * bmpWidth) / w
    }
    /**
     * Width the ratio w:h needs at height bmpHeight; bmpWidth is not used.
     */
    private fun widthAtHeight(
        w: Int,
        h: Int,
        bmpWidth: Float,
        bmpHeight: Float
    ): Float {
        return (w * bmpHeight) / h
    }

    /**
     * Any fractional part above 0.1 rounds up. Counts divided by 5 only leave fractions in steps
     * of 0.2, so every remainder adds a page: 2.4 gives 3, 1.0 gives 1.
     */
    private fun roundUpPageCount(value: Double): Int {
        val fraction = abs(value - floor(value))
        return if (fraction > 0.1) value.toInt() + 1 else value.toInt()
    }

    /**
     * Asks for storage and camera permissions, then opens the content chooser whatever the answer;
     * its result returns under GALLERY_PICK_REQUEST.
     */
    private fun requestGalleryPermission() {
        Dexter.withContext(this)
            .withPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.CAMERA)
            .withListener(
                object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        val intent = Intent()
                        intent.setType("image/*")
                        intent.setAction(Intent.ACTION_GET_CONTENT)
                        // The content chooser needs none of the requested permissions, so it
                        // opens whatever the answer.
                        startActivityForResult(
                            Intent.createChooser(intent, getString(R.string.select_picture)),
                            GALLERY_PICK_REQUEST
                        )
                        // A permanent denial also shows the settings dialog, on top of the chooser
                        // that was already started.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog()
                        }
                    }
                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        // Continuing goes straight to the system prompt without showing a custom
                        // rationale first.
                        token.continuePermissionRequest()
                    }
                })
            .withErrorListener {
                Toast.makeText(applicationContext, "Error occurred! ", Toast.LENGTH_SHORT)
                    .show()
            }
            .onSameThread()
            .check()
    }

    /**
     * The camera opens only when all three permissions are granted.
     */
    private fun requestCameraPermission() {
        Dexter.withContext(this)
            .withPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.CAMERA)
            .withListener(
                object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            openCamera()
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog()
                        }
                    }
                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }
                })
            .withErrorListener {
                Toast.makeText(applicationContext, "Error occurred! ", Toast.LENGTH_SHORT)
                    .show()
            }
            .onSameThread()
            .check()
    }

    /**
     * Offers to open the app's settings page, since permanently denied permissions can no longer
     * be requested from here.
     */
    private fun showPermissionDialog() {
        val builder = AlertDialog.Builder(
            this
        )
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { dialog, _ ->
            dialog.cancel()
            openAppSettings()
        }
        builder.setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
        builder.show()
    }

    /**
     * Opens this app's details page in system settings; the result arrives with code 101, which
     * onActivityResult does not act on.
     */
    private fun openAppSettings() {
        val intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", getPackageName(), null)
        startActivityForResult(intent, 101)
    }

    override fun onStorageImageRequested(w: Int, h: Int, imagePath: String?, ratio: String?) {
        // Passes w and h through unchanged; requestStorageAndDownload reinterprets them as
        // described on it.
        requestStorageAndDownload(w, h, imagePath, ratio)
    }

    /**
     * index arrives as w and category as h. The listener takes them in the order category, then
     * index, and categoryName is not used.
     */
    private fun requestStorageAndDownload(index: Int, category: Int, path: String?, categoryName: String?) {
        // Asks for the two storage permissions only; ImagePermissionListener carries the path,
        // category and index into the result.
        Dexter.withContext(this)
            .withPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(ImagePermissionListener(path, this, category, index))
            .withErrorListener {
                Toast.makeText(applicationContext, "Error occurred! ", Toast.LENGTH_SHORT)
                    .show()
            }
            .onSameThread()
            .check()
    }

    /**
     * Downloads path as a bitmap, saves it as a PNG and opens a CropFragment on it, behind a
     * loading dialog that cannot be cancelled.
     */
    fun loadImageFromUrl(path: String) {
        val dir = filesDir
        loadingDialogHelper.show(this, "Please Wait...")
        val progressDialog = loadingDialogHelper.dialog
        if (progressDialog != null) {
            progressDialog.setCancelable(false)
        }
        // submit() starts the load without a view target, so the listener below is where the
        // result is handled.
        Glide.with(this).asBitmap().load(path).listener(object : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                try {
                    val dialog = loadingDialogHelper.dialog
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                    // The same file name is reused, so each download overwrites the last.
                    val file = File(dir, "localFileName.png")
                    val fos = FileOutputStream(file)
                    if (resource != null) {
                        // PNG is lossless, so the quality value has no effect. A null resource
                        // leaves the file empty, and the crop fragment is still opened on it.
                        resource.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    }
                    fos.flush()
                    fos.close()
                    try {
                        val selectedImage = Uri.fromFile(file)
                        val fragmentTransaction = mFragmentManager!!.beginTransaction()
                        fragmentTransaction.addToBackStack(
                            CropFragment::class.java.name
                        )
                        fragmentTransaction.add(
                            R.id.container,
                            CropFragment.newInstance(selectedImage,fromActivityResult,ratio)
                        )
                        fragmentTransaction.commit()
                    } catch (e: NullPointerException) {
                        val failedDialog = loadingDialogHelper.dialog
                        if (failedDialog != null && failedDialog.isShowing) {
                            failedDialog.dismiss()
                        }
                        e.printStackTrace()
                    }
                } catch (e: FileNotFoundException) {
                    val failedDialog = loadingDialogHelper.dialog
                    if (failedDialog != null && failedDialog.isShowing) {
                        failedDialog.dismiss()
                    }
                    e.printStackTrace()
                } catch (e: IOException) {
                    val failedDialog = loadingDialogHelper.dialog
                    if (failedDialog != null && failedDialog.isShowing) {
                        failedDialog.dismiss()
                    }
                    e.printStackTrace()
                }
                // Returning false lets Glide go on to notify its target as usual.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                // Failure only dismisses the dialog; no crop fragment is opened.
                val dialog = loadingDialogHelper.dialog
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                return false
            }
        }).submit()
    }

    /**
     * Centre-crops srcBmp to ratioWidth:ratioHeight, trimming either the sides or the top and
     * bottom, and returns the source unchanged when it already matches.
     */
    fun cropToRatio(srcBmp: Bitmap, ratioWidth: Int, ratioHeight: Int): Bitmap {
        var result = srcBmp
        val srcWidth = srcBmp.width
        val srcHeight = srcBmp.height
        var dstBmp: Bitmap? = null
        // heightAtWidth gives the height that ratioWidth:ratioHeight needs at the source width,
        // and widthAtHeight gives the width it needs at the source height. For a 1080x1080
        // bitmap and 2:3, newHeight is 3*1080/2 = 1620 and newWidth is 2*1080/3 = 720.
        val newHeight = heightAtWidth(ratioWidth, ratioHeight, srcWidth.toFloat(), srcHeight.toFloat())
        val newWidth = widthAtHeight(ratioWidth, ratioHeight, srcWidth.toFloat(), srcHeight.toFloat())
        // The condition holds only when newWidth < srcWidth. Continuing the 2:3 example, 720 <
        // 1080 keeps a 720-wide strip starting at x = 180 at full height.
        if (!(newWidth > srcWidth || newWidth >= srcWidth)) {
            dstBmp =
                Bitmap.createBitmap(srcBmp, ((srcWidth - newWidth) / 2).toInt(), 0, newWidth.toInt(), srcHeight)
        }
        // Holds only when newHeight < srcHeight. For 16:9 on 1080x1080, newHeight is 607.5, so
        // rows from y = 236 with height 607 are kept.
        if (!(newHeight > srcHeight || newHeight >= srcHeight)) {
            dstBmp =
                Bitmap.createBitmap(srcBmp, 0, ((srcHeight - newHeight) / 2).toInt(), srcWidth, newHeight.toInt())
        }
        // At most one branch above can run, since the target cannot be both narrower and wider
        // than the source. When both sizes match, as for 1:1 on a square, the source is returned
        // unchanged.
        if (newWidth != srcWidth.toFloat() || newHeight != srcHeight.toFloat()) {
            result = dstBmp!!
        }
        return result
    }
    /**
     * Renders a two-colour gradient at the size of the current ratio: 1080 on the long side,
     * trimmed by cropToRatio.
     */
    private fun createGradientBitmap(
        orientation: GradientDrawable.Orientation,
        colorArr: IntArray,
        type: String?,
        radious: Int
    ): Bitmap {
        // A null or empty ratio becomes 1:1 here, so the split below always has two parts to
        // parse.
        if (ratio.isNullOrEmpty())
            ratio ="1:1"
        // Only the first two colours are used; an array shorter than two throws
        // ArrayIndexOutOfBoundsException.
        val drawable = GradientDrawable(orientation,
            intArrayOf(
                colorArr[0], colorArr[1]
            )
        )
        drawable.mutate()
        if (type == "LINEAR") {
            drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            // A linear gradient is drawn on a 1080 square and then cropped, for example to
            // 720x1080 for 2:3.
            val squareBitmap = AdManager.drawableToBitmap(drawable,1080,1080)
            val ratioArr =  ratio!!.split(":").toTypedArray()
            return cropToRatio(squareBitmap, ratioArr[0].toInt(), ratioArr[1].toInt())
        }else{
            // The blank bitmap is cropped only to learn the frame size; the radial gradient is
            // then drawn directly at that size.
            val blankBitmap = Bitmap.createBitmap(1080,1080, Bitmap.Config.ARGB_8888)
            val ratioArr =  ratio!!.split(":").toTypedArray()
            val frameBitmap = cropToRatio(blankBitmap, ratioArr[0].toInt(), ratioArr[1].toInt())
            drawable.gradientType = GradientDrawable.RADIAL_GRADIENT
            // radious is a percentage of the shorter side. For a 720x1080 frame, 50 gives 720 * 50
            // / 100 = 360.
            drawable.gradientRadius = ((if (frameBitmap.width > frameBitmap.height) frameBitmap.height else frameBitmap.width) * radious / 100).toFloat()
            return AdManager.drawableToBitmap(drawable,frameBitmap.width,frameBitmap.height)
        }
    }
    /**
     * Writes bmp as a quality-100 JPEG to a fixed file in filesDir and returns that file. Each
     * call overwrites the previous image.
     */
    @Throws(IOException::class)
    fun saveBitmapToFile(bmp: Bitmap): File {
        val bos = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        val file = File(filesDir, "test_image.jpg")
        file.createNewFile()
        if (!file.exists()) {
            file.mkdir()
        }
        // FileOutputStream truncates an existing file, so no bytes from a previous image remain.
        val fos = FileOutputStream(file)
        fos.write(bos.toByteArray())
        fos.close()
        return file
    }
    /**
     * Creates an empty JPEG file in the app's external pictures folder. createTempFile adds digits
     * after the timestamped prefix, so two files made in the same second still differ.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        )
        return image
    }

    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no app can handle the capture intent, nothing happens and no message is shown.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            val photoFile: File? = try {
                createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                null
            }
            if (photoFile != null) {
                cameraImageUri = FileProvider.getUriForFile(
                    this,
                    applicationContext.packageName + ".provider",
                    photoFile
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                startActivityForResult(takePictureIntent, CAMERA_PICK_REQUEST)
            }
        }
    }

    /**
     * Handles a storage-permission result for a thumbnail. The literal "null" path means a bundled
     * drawable cached on disk; any other non-null path is downloaded. A null path does nothing.
     */
    private class ImagePermissionListener internal constructor(private val path: String?, private val activity: BGImageActivity, private val category: Int, private val index: Int) :
        MultiplePermissionsListener {
        override fun onPermissionsChecked(report: MultiplePermissionsReport) {
            if (report.areAllPermissionsGranted()) {
                try {
                    var destUri: Uri? = null
                    // The comparison is against the text "null", not against a null reference.
                    if (path == "null") {
                        val bundledBitmap: Bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.adium)
                        val destDirPath = activity.preferenceHelper!!.folderPath(
                            AdManager.imageFolder
                        ) + "/bg" + category + "/"
                        val destDir = File(destDirPath)
                        // For category 3 and index 7 the file is <folder>/bg3/7, a JPEG without an
                        // extension.
                        val destFile = File(destDir, index.toString())
                        // An existing cached file is reused as it is, without being rewritten.
                        if (destFile.exists()) {
                            destUri = Uri.fromFile(destFile)
                        } else {
                            var out: FileOutputStream? = null
                            try {
                                if (!destDir.exists()) {
                                    destDir.mkdirs()
                                }
                                out = FileOutputStream(destFile)
                                bundledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                out.close()
                                destUri = Uri.fromFile(destFile)
                            } catch (ex: IOException) {
                                Log.e("app", ex.message!!)
                                if (out != null) {
                                    try {
                                        out.close()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    } else if (path != null) {
                        // loadImageFromUrl opens its own CropFragment, so destUri stays null and
                        // no second crop is added below.
                        activity.loadImageFromUrl(path)
                    }
                    if (destUri != null) {
                        activity.supportFragmentManager.beginTransaction()
                            .add(R.id.container, CropFragment.newInstance(destUri,activity.fromActivityResult,activity.ratio))
                            .addToBackStack(CropFragment::class.java.name)
                            .commit()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Checked even after a grant is handled, so a mix of granted and permanently denied
            // permissions still shows the settings dialog.
            if (report.isAnyPermissionPermanentlyDenied()) {
                activity.showPermissionDialog()
            }
        }
        override fun onPermissionRationaleShouldBeShown(
            permissions: MutableList<PermissionRequest>,
            token: PermissionToken
        ) {
            token.continuePermissionRequest()
        }
    }

    /**
     * Request codes that tell gallery results from camera results in onActivityResult.
     */
    companion object {
        private const val GALLERY_PICK_REQUEST = 9072
        private const val CAMERA_PICK_REQUEST = 9062
    }
}
