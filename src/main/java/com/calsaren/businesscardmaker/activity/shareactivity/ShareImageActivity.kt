/*
 * Shows an image passed in through the launching intent's data URI and lets the user share it,
 * print it or open a purchase prompt for hiding the watermark button. onCreate inflates the view
 * binding, wires the buttons to onClick, sets up the toolbar, shows a rating dialog and then calls
 * loadImage, which stores the URI in imageUri and draws it with Glide. Each share button goes
 * through onClick to a per-app method that checks the target package is present, builds an
 * ACTION_SEND intent carrying imageUri and starts it. The toolbar menu reuses shareToAnyApp and
 * decodes the same URI for printing. On destroy, the companion object's helpers clear Glide's
 * caches and delete the app cache directory.
 */
package com.calsaren.businesscardmaker.activity.shareactivity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ShareCompat
import app.binding.ShareImageBinding
import com.bumptech.glide.Glide
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.BaseActivity
import printing.BitmapPrintAdapter
import java.io.File
import java.io.FileNotFoundException
import ratingdialog.RatingDialog
import ratinglistener.RatingDialogListener
import utils.AdManager
import utils.PreferenceHelper

/**
 * Acts as the click listener for every button wired in initViews and as the RatingDialogListener
 * for showRateDialog, so the views and the rating dialog call back into the overrides below.
 */
class ShareImageActivity : BaseActivity(), View.OnClickListener, RatingDialogListener {

    /**
     * Set only in loadImage from intent.data. The share methods skip sharing when it is null, and
     * printing dereferences it with !!.
     */
    private var imageUri: Uri? = null
    /**
     * Stays 0; it is passed only to startActivityForResult in shareToGooglePlus.
     */
    private var requestCode = 0
    /**
     * Assigned in onCreate before initViews, loadImage or any click can read it; an earlier access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ShareImageBinding
    private lateinit var preferences: PreferenceHelper


    /**
     * Must run after binding is inflated. It registers this activity on each button so that
     * onClick can dispatch by view id.
     */
    private fun initViews() = with(binding){
        btnShareFacebook.setOnClickListener(this@ShareImageActivity)
        btnShareMoreImage.setOnClickListener(this@ShareImageActivity)
        btnShareWhatsapp.setOnClickListener(this@ShareImageActivity)
        btnShareGooglePlus.setOnClickListener(this@ShareImageActivity)
        btnSharewMessanger.setOnClickListener(this@ShareImageActivity)
        btnShareTwitter.setOnClickListener(this@ShareImageActivity)
        btnShareHike.setOnClickListener(this@ShareImageActivity)
        btnShareIntagram.setOnClickListener(this@ShareImageActivity)
        btnRemowatermark.setOnClickListener(this@ShareImageActivity)
        txtRemove.setTypeface(getPrimaryTypeface())
    }

    /**
     * Glide requires clearDiskCache to run off the main thread and clearMemory to run on it, which
     * is why the work is split. The thread is not joined, so the cache-directory delete and the GC
     * requests below can run while the disk clear is still going.
     */
    private fun clearMemory() {
        try {
            Thread { clearDiskCache(this) }.start()
            Glide.get(this).clearMemory()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Deletes the cache directory itself as well as its contents; see deleteRecursive.
        CacheCleaner.clearCache(this)
        // Both calls are only requests, and the runtime may ignore them.
        Runtime.getRuntime().runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Called from every onCreate, including a recreation after a configuration change. No stored
     * flag is checked here, so the dialog appears each time.
     */
    private fun showRateDialog() {
        val rateDialog = RatingDialog.Builder()
                .setPositiveButton("Submit")
                .setNegativeButton("Cancel")
                .setNeutralButton("Later")
        val labels = listOf("Very Bad", "Not good", "Quite ok", "Very Good", "Excellent !!!")

        // The default selection is 2 stars. Back-press cancel and outside-touch cancel are both
        // off, so the dialog closes through one of its three buttons. Note entry is disabled, so
        // the comment passed to onSubmit carries nothing typed by the user.
        rateDialog.setRatingLabels(labels)
                .setDefaultRating(2)
                .setTitle("Rate this application")
                .setDescription("Please select some stars and give your feedback")
                .setCancelable(false)
                .setStarColor(R.color.yellow)
                .setTextColor(R.color.text_color)
                .setButtonTextColor(R.color.text_color)
                .setCancelTextColor(R.color.text_color)
                .setNoteHint("Please write your comment here ...")
                .setNoteHintColor(R.color.hintTextColor)
                .setAnimationStyle(R.style.MyDialogFadeAnimation)
                .setCanceledOnTouchOutside(false)
                .setNoteEnabled(false)
                .setListener(this)
                .show()
    }

    /**
     * No action; of the three callbacks, only onSubmit has an effect.
     */
    override fun onCancel() {

    }

    /**
     * Only a rating of 4 or 5 opens the store. A rating of 4 passes rating > 3, while a rating of
     * 3 returns without doing anything.
     */
    override fun onSubmit(rating: Int, comment: String) {
        if (rating > 3)
            openPlayStore()
    }

    override fun onLater() {

    }



    /**
     * Tries the market: scheme first. If no activity resolves it, the ActivityNotFoundException
     * branch opens the web store URL for the same package name. That fallback call sits outside
     * the try, so a failure there propagates.
     */
    private fun openPlayStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationContext.packageName)))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + applicationContext.packageName)))
        }
    }

    /**
     * Dispatches on the view id. View binding turns the layout id btn_remowatermark into the field
     * btnRemowatermark, which is why that branch uses a snake_case id. Ids not listed here are
     * ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnShareFacebook -> shareToFacebook(imageUri)
            R.id.btnShareMoreImage -> shareToAnyApp(imageUri)
            R.id.btnShareWhatsapp -> shareToWhatsapp(imageUri)
            R.id.btnShareGooglePlus -> shareToGooglePlus(imageUri)
            R.id.btnSharewMessanger -> shareToMessenger(imageUri)
            R.id.btnShareTwitter -> shareToTwitter(imageUri)
            R.id.btnShareHike -> shareToHike(imageUri)
            R.id.btnShareIntagram -> shareToInstagram(imageUri)
            R.id.btn_remowatermark -> showPurchaseDialog()
        }
    }

    /**
     * The installed check is whether the package has a launch intent. ShareCompat builds an
     * image/jpeg stream share pinned to that package, and it is started for a result. A null uri
     * does nothing and shows no message.
     */
    private fun shareToGooglePlus(uri: Uri?) {
        val isGooglePlusInstalled = applicationContext.packageManager.getLaunchIntentForPackage("com.google.android.apps.plus") != null
        if (isGooglePlusInstalled) {
            if (uri != null) {
                try {
                    val share = ShareCompat.IntentBuilder.from(this)
                            .setType("image/jpeg")
                            .addStream(uri)
                            .intent.setPackage("com.google.android.apps.plus")
                    startActivityForResult(share, requestCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else
            Toast.makeText(this, "Google Plus not installed", Toast.LENGTH_SHORT).show()
    }

    private fun shareToAnyApp(uri: Uri?) {
        if (uri != null) {
            try {
                val share = Intent(Intent.ACTION_SEND)
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                share.type = "image/*"
                share.putExtra(Intent.EXTRA_STREAM, uri)
                // trimIndent drops the blank first and last lines and the common five-space
                // indent. The extra therefore becomes the share_text string, a newline, then the
                // store URL for this package. The other share methods build the same text.
                share.putExtra(Intent.EXTRA_TEXT,
                        ("\n" +
                        "     "+resources.getString(R.string.share_text)+"\n" +
                        "     https://play.google.com/store/apps/details?id=" + packageName + "\n" +
                        "     ").trimIndent())
                startActivity(Intent.createChooser(share, "Share Image Using"))
            } catch (e: Exception) {
                Log.e("ShareImageActivity", "shareImage: $e")
            }

        }
    }

    /**
     * The intent is pinned with setPackage before the installed check. The chooser wrapping it
     * therefore lists only that package's matching activities.
     */
    private fun shareToFacebook(uri: Uri?) {
        val share = Intent(Intent.ACTION_SEND)
        share.setPackage("com.facebook.katana")
        val isFacebookInstalled = applicationContext.packageManager.getLaunchIntentForPackage("com.facebook.katana") != null
        if (isFacebookInstalled) {
            if (uri != null) {
                try {
                    share.putExtra(Intent.EXTRA_STREAM, uri)
                    share.type = "text/plain"
                    share.putExtra(Intent.EXTRA_TEXT,
                            ("\n" +
                            "     "+resources.getString(R.string.share_text)+"\n" +
                            "     https://play.google.com/store/apps/details?id=" + packageName + "\n" +
                            "     ").trimIndent())
                    share.putExtra(Intent.EXTRA_TEXT,
                            ("\n" +
                            "     "+resources.getString(R.string.share_text)+"\n" +
                            "     https://play.google.com/store/apps/details?id=" + packageName + "\n" +
                            "     ").trimIndent())
                    share.type = "image/*"
                    // Lets the receiving activity read the content URI passed in EXTRA_STREAM.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(share, "Share Gif."))

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else
            Toast.makeText(this, "Facebook not installed", Toast.LENGTH_SHORT).show()
    }

    /**
     * Uses a different installed check: getPackageInfo throws NameNotFoundException when the
     * package is absent, which skips the share and shows the toast. A null uri skips even that
     * check.
     */
    private fun shareToHike(uri: Uri?) {
        if (uri != null) {
            try {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "image/*"
                application.packageManager.getPackageInfo("com.bsb.hike", PackageManager.GET_META_DATA)

                share.setPackage("com.bsb.hike")
                share.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(share, "Share with"))
            } catch (ex: PackageManager.NameNotFoundException) {
                Toast.makeText(this, "Hike not Installed", Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Starts the pinned intent directly, without a chooser. Other exceptions, such as no matching
     * activity, are only printed.
     */
    private fun shareToInstagram(uri: Uri?) {
        val isInstagramInstalled = applicationContext.packageManager
                .getLaunchIntentForPackage("com.instagram.android") != null
        if (isInstagramInstalled) {
            if (uri != null) {
                try {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/plain"
                    share.setPackage("com.instagram.android")
                    share.putExtra(Intent.EXTRA_TEXT,
                            ("\n " +
                            "    "+resources.getString(R.string.share_text)+"\n" +
                            "     https://play.google.com/store/apps/details?id=" + packageName + "\n " +
                            "    ").trimIndent())
                    share.putExtra(Intent.EXTRA_STREAM, uri)
                    share.type = "image/*"
                    startActivity(share)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else
            Toast.makeText(this, "Instagram not installed", Toast.LENGTH_SHORT).show()
    }

    fun shareToWhatsapp(uri: Uri?) {
        val isWhatsappInstalled = applicationContext.packageManager
                .getLaunchIntentForPackage("com.whatsapp") != null
        if (isWhatsappInstalled) {
            if (uri != null) {
                try {
                    val share = Intent()
                    share.action = Intent.ACTION_SEND
                    share.type = "text/plain"
                    share.setPackage("com.whatsapp")
                    share.putExtra(Intent.EXTRA_TEXT,
                            ("\n " +
                            "    "+resources.getString(R.string.share_text)+"\n" +
                            "     https://play.google.com/store/apps/details?id=" + packageName + "\n " +
                            "    ").trimIndent())
                    share.putExtra(Intent.EXTRA_STREAM, uri)
                    share.type = "image/*"
                    startActivity(share)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else
            Toast.makeText(this, "WhatsApp not installed", Toast.LENGTH_SHORT).show()
    }

    /**
     * Does not use setPackage. It lists every activity that can take the image share and picks the
     * first whose class name contains lowercase "twitter" (case-sensitive), then targets that
     * activity by explicit class name. If none matches, the loop ends without starting anything or
     * showing a message.
     */
    private fun shareToTwitter(uri: Uri?) {
        val isTwitterInstalled = applicationContext
                .packageManager
                .getLaunchIntentForPackage("com.twitter.android") != null
        try {
            if (isTwitterInstalled) {
                if (uri != null) {
                    try {
                        val share = Intent(Intent.ACTION_SEND)
                        share.type = "text/plain"
                        share.putExtra(Intent.EXTRA_TEXT,
                                ("\n " +
                                "    "+resources.getString(R.string.share_text)+"\n" +
                                "     https://play.google.com/store/apps/details?id=" + packageName + "\n " +
                                "    ").trimIndent())
                        share.putExtra(Intent.EXTRA_STREAM, uri)
                        share.type = "image/*"

                        // MATCH_DEFAULT_ONLY limits the results to activities declaring
                        // CATEGORY_DEFAULT, the ones an implicit startActivity could reach.
                        val activityList = packageManager.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY)
                        for (resolveInfo in activityList) {
                            if (resolveInfo.activityInfo.name.contains("twitter", ignoreCase = false)) {
                                val activityInfo = resolveInfo.activityInfo
                                share.setClassName(activityInfo.packageName, activityInfo.name)
                                startActivity(share)
                                break
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } else
                Toast.makeText(this, "Twitter not installed", Toast.LENGTH_SHORT).show()
        } catch (e: ActivityNotFoundException) {
             Toast.makeText(applicationContext, "You don'preview seem to have twitter installed on this device", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * toast is assigned on both failure paths and shown once at the end. A successful start
     * returns early, so no toast appears. A null uri also returns early, without a message.
     */
    fun shareToMessenger(uri: Uri?) {
        var toast: Toast
        val isMessengerInstalled = packageManager.getLaunchIntentForPackage("com.facebook.orca") != null
        if (isMessengerInstalled) {
            if (uri == null) {
                return
            }
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, uri)
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

                // The final MIME type sent is image/gif, which replaces the text/plain set above.
                shareIntent.type = "image/gif"
                shareIntent.setPackage("com.facebook.orca")
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                startActivity(Intent.createChooser(shareIntent, "Test"))
                return
            } catch (e: ActivityNotFoundException) {
                toast = Toast.makeText(applicationContext, "You don'preview seem to have facebook messager installed on this device", Toast.LENGTH_SHORT)
            }

        } else {
            toast = Toast.makeText(this, "Facebook Messenger not installed", Toast.LENGTH_SHORT)
        }
        toast.show()
    }

    /**
     * Builds the prompt from the in_app layout. Each findViewById uses !!, so a layout missing any
     * of these ids throws NullPointerException here. Both buttons only dismiss the dialog, and no
     * purchase flow starts from this method.
     */
    private fun showPurchaseDialog() {
        val dialog = Dialog(this, R.style.ThemeWithCorners)
        dialog.setContentView(R.layout.in_app)

        val txtTitle = dialog.findViewById<TextView>(R.id.txtTitle)!!
        val txtDes = dialog.findViewById<TextView>(R.id.txtDes)!!
        val txtDescription = dialog.findViewById<TextView>(R.id.txtDescription)!!
        val btnBuyRate = dialog.findViewById<Button>(R.id.btnBuyRate)!!
        val btnNo = dialog.findViewById<Button>(R.id.btnNo)!!

        txtTitle.setTypeface(getPrimaryTypeface())
        txtDes.setTypeface(getPrimaryTypeface())
        txtDescription.setTypeface(getSecondaryTypeface())
        val currencyCode = preferences.getString("currencycode").toString()

        // The currency code and price are joined with no space. For example, stored values "USD"
        // and "2.99" give "Purchase premium for just USD2.99".
        txtDescription.text = "Purchase premium for just " + currencyCode + preferences.getString("price")

        btnBuyRate.setTypeface(getPrimaryTypeface())
        btnNo.setTypeface(getPrimaryTypeface())
        // view is the clicked button. Only the outer dialog is dismissed.
        btnBuyRate.setOnClickListener { view -> dismissDialogOnBuy(dialog, view) }
        btnNo.setOnClickListener { view -> dismissDialogOnCancel(dialog, view) }
        dialog.show()
    }

    /**
     * Order matters here. binding must be set before initViews and the toolbar setup. preferences
     * must be set before loadImage, which reads removeWatermark, and before any watermark click
     * opens the purchase dialog. setSupportActionBar runs before supportActionBar is read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShareImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        preferences = PreferenceHelper(this)

        initViews()
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.setTitle(R.string.txt_image)
        AdManager.styleToolbar(binding.toolbar,this)

        showRateDialog()
        this.loadImage()
    }


    /**
     * Takes imageUri from intent.data when the intent carries any extras. Otherwise it shows the
     * picUpImg message and closes.
     */
    fun loadImage() {

        if (this.intent.extras != null) {

            this.imageUri = intent.data

        } else {

            Toast.makeText(this, resources.getString(R.string.picUpImg), Toast.LENGTH_SHORT).show()
            // finish() only schedules the close, so execution continues into the Glide load and
            // the watermark check below.
            finish()
        }

        try {
            // Glide decodes off the main thread and sizes the bitmap for the ImageView. The
            // setImageURI fallback runs only if this call throws right away. That fallback decodes
            // synchronously, which is why OutOfMemoryError is caught around it and the activity
            // closes with an error message.
            Glide.with(this).asBitmap().load(this.imageUri).into(this.binding.image)

        } catch (e: Exception) {
            e.printStackTrace()


            try {
                this.binding.image.setImageURI(this.imageUri)
            } catch (oom: OutOfMemoryError) {
                oom.printStackTrace()
                Toast.makeText(this.applicationContext, resources.getString(R.string.error), Toast.LENGTH_SHORT).show()
                finish()
            }


        }


        // When the removeWatermark preference is true, the watermark button is hidden. A missing
        // key reads as false, so the button stays visible.
        if (preferences.getBoolean("removeWatermark", false))
            this@ShareImageActivity.binding.btnRemowatermark.visibility = View.GONE
    }

    public override fun onResume() {
        super.onResume()


    }

    /**
     * The print branch decodes the full image from imageUri, picks a portrait or landscape page
     * from its shape and prints in monochrome. imageUri!! throws if no URI was loaded, and only
     * FileNotFoundException is caught. The print branch does not return, so it falls through to
     * super. Any id other than print or share, including the Up button, finishes the activity.
     */
    @SuppressLint("NewApi")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_print -> {
                var bitmap: Bitmap? = null
                try {
                    bitmap = contentResolver.openInputStream(imageUri!!)?.use { BitmapFactory.decodeStream(it) }
                    if (bitmap != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // A square image counts as portrait. A 1000x1000 image gives width <=
                            // height and so UNKNOWN_PORTRAIT, while a 1200x800 image gives
                            // UNKNOWN_LANDSCAPE.
                            val isPortrait = bitmap.width <= bitmap.height
                            val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
                            val jobName = "Print Document"
                            printManager.print(jobName, BitmapPrintAdapter(this, jobName, 1, bitmap),
                                    PrintAttributes.Builder().setMediaSize(
                                            if (isPortrait) PrintAttributes.MediaSize.UNKNOWN_PORTRAIT else PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE
                                    ).setColorMode(
                                            PrintAttributes.COLOR_MODE_MONOCHROME
                                    ).build())
                        }
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }

            }
            R.id.action_share -> {
                this.shareToAnyApp(this.imageUri)
                return true
            }
            else -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.clearMemory()

    }

    /**
     * The item at index 1 is shown only from API 19, the same level the print branch checks. This
     * depends on the order of items in toolbar_menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar_menu, menu)
        menu.getItem(1).setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        return true
    }

    /**
     * Naming the companion CacheCleaner lets clearMemory call CacheCleaner.clearCache. Its private
     * helpers stay callable from the enclosing activity, which is how showPurchaseDialog reaches
     * the dismiss helpers.
     */
    companion object CacheCleaner {

        /**
         * Any exception from the delete is swallowed, including a NullPointerException if a
         * directory listing returns null.
         */
        fun clearCache(context: Context) {
            try {
                deleteRecursive(context.cacheDir)
            } catch (e: Exception) {
            }

        }

        /**
         * Deletes depth-first: children first, then the emptied directory. It stops and returns
         * false at the first failure. A null or missing path, or one that is neither a directory
         * nor a regular file, returns false. For example, with cache/a/b.txt it deletes b.txt,
         * then a, then cache itself.
         */
        private fun deleteRecursive(fileOrDirectory: File?): Boolean {
            if (fileOrDirectory != null && fileOrDirectory.isDirectory) {
                for (child in fileOrDirectory.list()) {
                    val success = deleteRecursive(File(fileOrDirectory, child))
                    if (!success) {
                        return false
                    }
                }
                return fileOrDirectory.delete()
            }
            return fileOrDirectory != null && fileOrDirectory.isFile && fileOrDirectory.delete()

        }

        /**
         * Glide's clearDiskCache blocks and must not run on the main thread, so clearMemory calls
         * this from a new Thread. The 100 ms sleep then runs on that same thread.
         */
        private fun clearDiskCache(activity: ShareImageActivity) {
            try {
                Glide.get(activity).clearDiskCache()
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }

        private fun dismissDialogOnBuy(dialog: Dialog, view: View?) {
            dialog.dismiss()
        }

        private fun dismissDialogOnCancel(dialog: Dialog, view: View?) {
            dialog.dismiss()
        }
    }


}
