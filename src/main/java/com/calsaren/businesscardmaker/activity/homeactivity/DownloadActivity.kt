/*
 * Shows a poster's thumbnail, gets storage permission, fetches the poster's data, saves any fonts
 * and images it lacks to internal storage, and then opens EditingActivity with that data. Control
 * runs in a chain: onCreate starts requestStoragePermissions, which calls fetchPoster;
 * handlePosterResult then starts downloadPosterAssets, whose background job enables lvBottom when
 * it finishes. A tap on lvBottom shows the preloaded interstitial if there is one, and otherwise
 * opens the editor at once. The methods share templates, ratio, urlList and fontUrlList, and the
 * ad callbacks and the click handler share interstitialAd, so that each path opens the editor
 * once.
 */
package com.calsaren.businesscardmaker.activity.homeactivity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.calsaren.businesscardmaker.BusinessApplication
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity
import com.calsaren.businesscardmaker.model.PosterInfo
import com.calsaren.businesscardmaker.model.Sticker_info
import com.calsaren.businesscardmaker.model.Text_info
import com.calsaren.businesscardmaker.utility.LoadStatus

import app.binding.DownloadImageBinding
import app.viewmodel2.DownloadViewModel
import poster.AsyncRunner
import poster.PosterContent
import poster.Resource
import utils.AdManager
import utils.LoadingDialogHolder
import utils.StoragePaths

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request

import org.koin.androidx.viewmodel.ext.android.viewModel

class DownloadActivity : BaseActivity() {

    companion object {}

    /**
     * Inflated in onCreate before any other member reads it.
     */
    lateinit var binding: DownloadImageBinding
    private val viewModel: DownloadViewModel by viewModel()
    /**
     * Non-null only from onAdLoaded until the ad is dismissed or fails to show;
     * showInterstitialOrNavigate uses this to choose between showing the ad and navigating.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Both ids become -1 when the intent lacks them, and onCreate then fetches nothing.
     */
    private var catId: Int = 0
    private var postId: Int = 0
    private var thumbUrl: String? = null
    private var texts: ArrayList<Text_info>? = null
    private var stickers: ArrayList<Sticker_info>? = null
    /**
     * This class never changes sizePosition or tempType; they reach the editor with these
     * defaults.
     */
    private var sizePosition = 0
    private var tempType = "MY_TEMP"
    /**
     * Set from the intent in onCreate, replaced by the first template's ratio once the poster
     * loads, and mapped to a pixel size in openEditingActivity. A missing extra becomes the text
     * "null" through the string template.
     */
    var ratio = "1:1"
    private var profile = "Background"
    private var loadUserFrame = false
    /**
     * Filled from the poster response. Only the first entry drives the downloads, but the whole
     * list goes to the editor.
     */
    var templates: ArrayList<PosterContent>? = null
    private val loadingDialog = LoadingDialogHolder()
    /**
     * Created anew in downloadPosterAssets before the background job reads it.
     */
    lateinit var urlList: ArrayList<String>
    var fontUrlList: ArrayList<String>? = null

    /**
     * A font counts as present if it is in the internal font dir or bundled in assets/font, so
     * only fonts missing from both places get queued for download.
     */
    private fun isFontDownloaded(font: String): Boolean {
        val file = File(
            StoragePaths.getInternalFontDir(applicationContext),
            font
        )
        return if (file.exists()) {
            true
        } else {
            isAssetPresent("font", font)
        }
    }

    private fun showInterstitialOrNavigate() {
        // When an ad is shown, navigation waits for onAdDismissedFullScreenContent. If the ad
        // fails to show, the reference is cleared and the editor opens at once.
        if (interstitialAd != null) {
            interstitialAd?.show(this)
        } else {
            openEditingActivity()
        }
    }

    /**
     * Shown when a permission is permanently denied, because the system will no longer prompt; the
     * positive button leads to this app's settings page.
     */
    private fun showPermissionDialog() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { dialog, _ -> onSettingsClicked(dialog) }
        builder.setNegativeButton("Cancel") { dialog, _ -> onCancelClicked(dialog) }
        builder.show()
    }

    private fun onSettingsClicked(dialog: android.content.DialogInterface) {
        dialog.cancel()
        openAppSettings()
    }

    private fun onCancelClicked(dialog: android.content.DialogInterface) {
        dialog.cancel()
    }

    /**
     * Calling finish after startActivity takes this screen off the back stack, so Back from the
     * editor does not return here.
     */
    private fun openEditingActivity() {
        val intent = Intent(this, EditingActivity::class.java)
        intent.putParcelableArrayListExtra("template", templates)
        intent.putParcelableArrayListExtra("text", texts)
        intent.putParcelableArrayListExtra("sticker", stickers)
        intent.putExtra("profile", profile)
        intent.putExtra("cat_id", catId)
        intent.putExtra("loadUserFrame", loadUserFrame)
        intent.putExtra("sizeposition", sizePosition)
        intent.putExtra("Temp_Type", tempType)

        // Turns the aspect ratio into the saved pixel size; for example "3:4" gives "1440:1920".
        // An empty or unknown ratio falls back to "1080:1080".
        val saveSize = when (ratio) {
            "" -> "1080:1080"
            "1:1" -> "1080:1080"
            "3:4" -> "1440:1920"
            "7:4" -> "1890:1080"
            "16:9" -> "1280:720"
            "4:7" -> "1080:1890"
            else -> {
                "1080:1080"
            }
        }
        intent.putExtra("saveSize", saveSize)

        startActivity(intent)
        finish()
    }

    private fun downloadPosterAssets() {
        templates?.get(0)?.let { template ->
            ratio = template.ratio
            urlList = ArrayList()

            val tempPicDir =
                StoragePaths.getInternalTempPicDir(this@DownloadActivity)
            tempPicDir.mkdir()
            try {
                // Any open loading dialog is closed first; a failure while closing it is logged
                // and ignored.
                loadingDialog.dialog
                    ?.apply {
                        if (isShowing) dismiss()
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The full URL is queued, and backImage is then cut to its bare file name, so
            // "a/b/x.png" becomes "x.png". That name matches the file saved in tempPicDir, which
            // is what the editor gets.
            if (template.backImage.isNotEmpty() || !template.backImage.isBlank()) {
                urlList.add(template.backImage)
                template.backImage = template.backImage.substring(template.backImage.lastIndexOf('/') + 1)
            }

            // Sticker paths are relative, so they are prefixed with AdManager.BASE_FILE; stickers
            // with an empty image are skipped.
            for (sticker in template.stickerInfo)
                if (sticker.st_image != "") {
                    urlList.add(AdManager.BASE_FILE + sticker.st_image)
                }

            // font list.
            fontUrlList = ArrayList()
            for (text in template.textInfo) {
                if (!isFontDownloaded(text.font_family)) {
                    fontUrlList?.add(AdManager.BASE_FILE + "/upload/font/" + text.font_family)
                }
            }
            // Downloads the missing fonts and poster images in the background; 404 signals a failure.
            AsyncRunner.executeAsyncTask(lifecycleScope, {}, stop@{
                try {

                    val picCount = urlList.size

                        // With redirects off, a 3xx reply counts as unsuccessful, like any other
                        // non-2xx reply.
                        val client = OkHttpClient.Builder()
                            .readTimeout(20, TimeUnit.SECONDS)
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .followRedirects(false)
                            .build()


                        // Fonts are downloaded before images. A failed font response is just
                        // closed and skipped, so a missing font does not stop the poster from
                        // loading.
                        if (fontUrlList != null) {
                            for (j in 0 until fontUrlList!!.size) {
                                // The local file name is the URL text after the last '/'.
                                val fontFileName =
                                    fontUrlList!![j].substring(
                                        fontUrlList!![j].lastIndexOf(
                                            '/'
                                        ) + 1
                                    )
                                val fontFile = File(
                                    "${StoragePaths.getInternalFontDir(applicationContext).path}/$fontFileName"
                                )
                                val fontUrl = URL(fontUrlList!![j])
                                Log.e("url", "=$fontUrl")
                                // A font file that already exists is never fetched again.
                                if (!fontFile.exists()) {
                                    val fontRequest = Request.Builder()
                                        .url(fontUrlList!![j])
                                        .build()
                                    val fontResponse = client.newCall(fontRequest).execute()
                                    if (fontResponse.isSuccessful) {
                                        val fontInput: InputStream? = fontResponse.body?.byteStream()
                                        val fontOutput = FileOutputStream(fontFile.path)
                                        val fontBuffer = ByteArray(1024)
                                        var fontLen: Int
                                        // The body is copied in 1024-byte chunks until read
                                        // returns -1 at the end of the stream.
                                        while (fontInput?.read(fontBuffer)
                                                .also { fontLen = it!! } != -1
                                        ) {
                                            fontOutput.write(fontBuffer, 0, fontLen)
                                        }
                                        fontOutput.flush()
                                        fontOutput.close()
                                        fontInput?.close()
                                        GlobalScope.launch(Dispatchers.Main) {
                                        }
                                    } else fontResponse.close()
                                }
                            }
                        }

                    // Images already in tempPicDir are reused. The first failed image response
                    // ends the job with 404, and any remaining images are not downloaded.
                    for (i in 0 until picCount) {
                        val filename = urlList[i].substring(urlList[i].lastIndexOf('/') + 1)
                        val outputFile = File("${tempPicDir.path}/$filename")
                        val url = URL(urlList[i])
                        if (!outputFile.exists()) {
                            val request = Request.Builder()
                                .url(urlList[i])
                                .build()
                            val response = client.newCall(request).execute()
                            if (response.isSuccessful) {
                                val input: InputStream? = response.body?.byteStream()
                                val output = FileOutputStream(outputFile.path)
                                val buffer = ByteArray(1024)
                                var len: Int
                                while (input?.read(buffer).also { len = it!! } != -1) {
                                    output.write(buffer, 0, len)
                                }
                                output.flush()
                                output.close()
                                input?.close()
                                GlobalScope.launch(Dispatchers.Main) {
                                }
                            } else {
                                response.close()
                                return@stop 404
                            }
                        }
                    }

                } catch (e: Exception) {
                    Log.e("Error: ", e.message.toString())
                    return@stop 404
                }
                // 200 means every queued image is present, whether it was downloaded now or
                // earlier.
                200
            }) {
                // On success the overlay is hidden and the download button enabled; on 404 the
                // screen closes.
                if (it != 404) {
                    binding.progressBar.visibility = View.GONE
                    binding.progressOverlay.visibility = View.GONE  // Hide the progress overlay
                    binding.lvBottom.isEnabled = true
                } else finish()
            }
        }
    }

    /**
     * Lists one asset folder and checks for an exact file name match; the result depends on case
     * and extension.
     */
    private fun isAssetPresent(dir: String, fileName: String): Boolean {
        val assetManager = assets
        val files = assetManager.list(dir)!!
        val fileList = files.toList()

        return if (fileName in fileList) {
            Log.e("ERROR", "exists")
            true
        } else {
            Log.e("ERROR", "not exists")
            false
        }
    }

    /**
     * The loaded ad is stored, and its callback clears the reference before opening the editor.
     * Both dismissal and failure to show take this path, so the user gets to the editor either
     * way.
     */
    private fun loadInterstitialAd() = AdRequest.Builder().build().let { adRequest ->
        InterstitialAd.load(
            this,
            AdManager.adConfig.interstitialId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.i("DownloadActivity", adError.message)
                    this@DownloadActivity.interstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    this@DownloadActivity.interstitialAd = interstitialAd
                    interstitialAd.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                this@DownloadActivity.interstitialAd = null
                                openEditingActivity()
                                Log.d("DownloadActivity", "The ad was dismissed.")
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                this@DownloadActivity.interstitialAd = null
                                openEditingActivity()
                                Log.d("DownloadActivity", "The ad failed to show.")
                            }

                            override fun onAdShowedFullScreenContent() {
                                Log.d("DownloadActivity", "The ad was shown.")
                            }
                        }
                }
            }
        )
    }

    /**
     * Sends the app's API key, the constant 1 and both ids. Every value the LiveData emits while
     * this activity is active goes to handlePosterResult.
     */
    private fun fetchPoster(categoryId: Int, posterId: Int) {
        viewModel.getSingleInvitation(
            BusinessApplication.getInstance()!!.apiKey,
            1, categoryId, posterId
        ).observe(this) { result -> handlePosterResult(result) }
    }

    /**
     * SUCCESS with null data does nothing, ERROR disables the button and closes the screen, and
     * any other status, such as loading, is ignored.
     */
    private fun handlePosterResult(result: Resource<PosterInfo?>?) {
        when (result?.status) {
            LoadStatus.SUCCESS -> {
                val posterInfo = result.data
                posterInfo?.let {
                    templates = it.data
                    val dir: File = StoragePaths.getInternalTempPicDir(this)
                    // Makes sure the temp picture dir exists before downloads are written into it.
                    if (!dir.exists()) dir.mkdirs()
                    downloadPosterAssets()

                }
            }

            LoadStatus.ERROR -> {
                binding.lvBottom.isEnabled = false
                finish()
            }

            else -> {}
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    /**
     * The download button only becomes clickable after the assets are ready, so it cannot reach
     * the editor earlier.
     */
    private fun onDownloadClicked(view: View) {
        showInterstitialOrNavigate()
    }

    /**
     * Opens the system details page for this package, using request code 101.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", packageName, null)
        startActivityForResult(intent, 101)
    }

    /**
     * The rationale callback continues the request without showing an explanation. If some
     * permissions are denied but none permanently, neither branch runs, so nothing is fetched and
     * the button stays disabled.
     */
    private fun requestStoragePermissions(categoryId: Int, posterId: Int) {
        Dexter.withContext(this).withPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).withListener(object : MultiplePermissionsListener {
            override fun onPermissionRationaleShouldBeShown(
                permissions: MutableList<PermissionRequest>,
                permissionToken: PermissionToken
            ) {
                permissionToken.continuePermissionRequest()
            }

            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                if (report.areAllPermissionsGranted()) {

                    // The progress views stay visible until the download job ends.
                    binding.progressBar.visibility = View.VISIBLE
                    binding.progressOverlay.visibility = View.VISIBLE
                    fetchPoster(categoryId, posterId)

                }
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDialog()
                }
            }
        }).withErrorListener { e -> onPermissionError(e) }.onSameThread().check()
    }

    private fun onPermissionError(e: DexterError) {
        Toast.makeText(this, "Error occurred! ", Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DownloadImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Any id absent from the extras becomes -1, which blocks loading further down.
        if (intent.extras != null) {
            catId = intent.getIntExtra("cat_id", -1)
            postId = intent.getIntExtra("post_id", -1)
            thumbUrl = intent.getStringExtra("thumbUrl")
            ratio = "${intent.getStringExtra("ratio")}"
        }

        // Fixes the card's shape before the thumbnail loads. "7:4" is set by height ("H,7:4"), and
        // every other ratio by width, so "3:4" becomes "W,3:4".
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.constraint)
        constraintSet.setDimensionRatio(
            binding.cardView.id,
            if (ratio == "7:4") "H,$ratio" else "W,$ratio")
        constraintSet.applyTo(binding.constraint)
        // An interstitial is requested only when the network is available and the ad config's
        // adStatus is 1.
        if (AdManager.isNetworkAvailable(this)) {
            if (AdManager.adConfig?.adStatus == 1) loadInterstitialAd()
        }
        // Kept disabled until downloadPosterAssets reports success.
        binding.lvBottom.isEnabled = false

        binding.btnClose.setOnClickListener { onBackClicked(it) }
        binding.lvBottom.setOnClickListener { onDownloadClicked(it) }

        // With either id missing, no thumbnail is loaded and no permission is requested, so the
        // screen just stays as it is.
        if (catId != -1 && postId != -1) {
            Glide.with(this).load(thumbUrl).dontTransform().dontAnimate()
                .into(binding.frontCard)

            requestStoragePermissions(catId, postId)
        }
    }
}
