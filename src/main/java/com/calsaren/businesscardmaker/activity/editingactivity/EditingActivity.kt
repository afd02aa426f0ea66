package com.calsaren.businesscardmaker.activity.editingactivity

import android.annotation.SuppressLint
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.text.Layout
import android.text.TextPaint
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.doOnLayout
import androidx.core.view.doOnNextLayout
import androidx.core.view.doOnPreDraw
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.FontAdapter
import app.binding.PosterDesignBinding
import app.listener.FontSelectCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.calsaren.businesscardmaker.EditorTab
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.activity.backgroundactivity.BGImageActivity
import com.calsaren.businesscardmaker.activity.shareactivity.ShareImageActivity
import com.calsaren.businesscardmaker.activity.stickeractivity.StickerImageActivity
import com.calsaren.businesscardmaker.database.TemplateData
import com.calsaren.businesscardmaker.database.TemplateDatabase
import com.calsaren.businesscardmaker.model.Sticker_info
import com.calsaren.businesscardmaker.model.TemplateInfoUR
import com.calsaren.businesscardmaker.model.Text_info
import com.calsaren.businesscardmaker.view.BottomToolView
import com.calsaren.businesscardmaker.view.FitEditText
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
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
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextInfo
import com.xiaopo.flying.sticker.TextSticker
import db.TemplateInfo
import dev.shreyaspatil.MaterialDialog.MaterialDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import layers.EffectFragment
import layers.LayerListFragment
import listener.EffectListener
import model.ElementInfo
import poster.AsyncRunner
import poster.PosterContent
import touch.RepeatTouchListener
import utils.AdManager
import utils.DimensionUtils
import utils.LoadingDialogHolder
import utils.PreferenceHelper
import utils.StickerDefaults
import utils.StoragePaths
import yuku.ambilwarna.AmbilWarnaDialog

// Editing screen: routes the clicks of the bottom tool buttons, font style toggles,
// sticker and text sliders, rotation and opacity controls, colour pickers, grid and
// lock toggles, shadow panels, and duplicating a text sticker.
class EditingActivity : BaseActivity(), View.OnClickListener, EffectListener,
    BottomToolView.BottomToolListener {

    /**
     * Static state shared by every instance of the editor. Because stickerView and containerLayout
     * are overwritten in each onCreate, they always refer to the views of the most recently
     * created editor, not necessarily the one that is calling.
     */
    companion object {
        /**
         * Both bitmaps are recycled and set to null by releaseBitmaps when the activity is
         * destroyed.
         */
        private var savedBitmap: Bitmap? = null
        private var cachedBitmap: Bitmap? = null
        /**
         * Assigned binding.mainRel in onCreate; getInstance casts this view's context back to the
         * activity, so reading it before any onCreate throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var stickerView: StickerView
        /**
         * The layer list view. It is shared by all instances, and each onCreate overwrites it with
         * that activity's view; it must be set before the layer list is hidden, or the !! throws.
         */
        var containerLayout: FrameLayout? = null
        private val idCounter = AtomicInteger(0)

        /**
         * Last scaled background passed to setBackgroundBitmap. saveDraft writes it to its own PNG
         * file and records that path, and being in the companion it outlives the activity that set
         * it.
         */
        private var currentBackgroundBitmap: Bitmap? = null
        /**
         * Hides the layer panel immediately; hideLayerListAnimated posts this after its 250 ms
         * slide so the panel vanishes only once it is off screen.
         */
        private fun hideLayerListNow() {
            containerLayout!!.visibility = View.GONE
        }

        /**
         * The activity that owns the current sticker view (the layer list reaches the editor
         * through it).
         */
        @JvmStatic
        fun getInstance(): EditingActivity {
            return stickerView.context as EditingActivity
        }

        /**
         * The static helpers below each forward to one instance, so nested classes and callers
         * holding an EditingActivity can reach private members and fields.
         */
        @JvmStatic
        fun saveAndShareFor(editingActivity: EditingActivity, bitmap: Bitmap, isPng: Boolean) {
            editingActivity.saveAndShare(bitmap, isPng)
        }

        @JvmStatic
        fun pushUndoSnapshot(editingActivity: EditingActivity) {
            editingActivity.saveUndoSnapshot()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun saveBitmapFor(editingActivity: EditingActivity, bitmap: Bitmap, fileName: String, isPng: Boolean): Boolean {
            return editingActivity.saveBitmap(bitmap, fileName, isPng)
        }

        @JvmStatic
        fun saveDraftFor(editingActivity: EditingActivity) {
            editingActivity.saveDraft()
        }

        /**
         * The stored alpha becomes a snapshot's overlayOpacity and the opacity bgImageLauncher
         * applies to a colour background.
         */
        @JvmStatic
        fun setAlpha(editingActivity: EditingActivity, alpha: Int) {
            editingActivity.alpha = alpha
        }

        /**
         * rotation keeps the last progress of rotationSeekbar; the next change compares against it
         * to pick a zoom-in or zoom-out step.
         */
        @JvmStatic
        fun setRotation(editingActivity: EditingActivity, rotation: Float) {
            editingActivity.rotation = rotation
        }

        /**
         * scale keeps the last progress of scaleSeekBar; the next change compares against it the
         * same way.
         */
        @JvmStatic
        fun setScale(editingActivity: EditingActivity, scale: Float) {
            editingActivity.scale = scale
        }

        /**
         * A non-empty hexColor makes applyBackground paint that colour instead of loading an
         * image, and it is saved in snapshots and drafts.
         */
        @JvmStatic
        fun setBackgroundColor(editingActivity: EditingActivity, color: String) {
            editingActivity.hexColor = color
        }

        /**
         * hasEdits chooses which of applyTextInfo's two paths builds each text sticker and also
         * gates textAlphaSeekBar, so setting it here affects both.
         */
        @JvmStatic
        fun setReady(editingActivity: EditingActivity, isReady: Boolean) {
            editingActivity.hasEdits = isReady
        }

        /**
         * drawableName is saved in snapshots as overlayName.
         */
        @JvmStatic
        fun setOverlayName(editingActivity: EditingActivity, overlayName: String) {
            editingActivity.drawableName = overlayName
        }

        /**
         * fontFamily is also the image source passed as the description argument of
         * applyBackground from onCreate, and is saved in snapshots and drafts.
         */
        @JvmStatic
        fun setSelectedFont(editingActivity: EditingActivity, font: String) {
            editingActivity.fontFamily = font
        }

        /**
         * Marks PNG in the save dialog: the shared flag that confirmSave passes to saveDesign
         * becomes true, and both buttons are restyled so only PNG looks selected.
         */
        private fun selectPngFormat(
            isPng: Ref.BooleanRef,
            pngButton: TextView,
            activity: EditingActivity,
            jpgButton: TextView,
            layoutB: View
        ) {
            isPng.element = true
            pngButton.setTextColor(ContextCompat.getColor(activity, R.color.white))
            jpgButton.setTextColor(ContextCompat.getColor(activity, R.color.black))
            jpgButton.background = ContextCompat.getDrawable(activity, R.drawable.app_pdf)
            pngButton.background = ContextCompat.getDrawable(activity, R.drawable.app_jpg)
        }

        /**
         * Marks JPG in the save dialog: the shared flag becomes false, so saveBitmap compresses as
         * JPEG, and the two buttons swap their selected and unselected styles.
         */
        private fun selectJpgFormat(
            isPng: Ref.BooleanRef,
            pngButton: TextView,
            activity: EditingActivity,
            jpgButton: TextView,
            layoutB: View
        ) {
            isPng.element = false
            pngButton.setTextColor(ContextCompat.getColor(activity, R.color.black))
            jpgButton.setTextColor(ContextCompat.getColor(activity, R.color.white))
            pngButton.background = ContextCompat.getDrawable(activity, R.drawable.app_jpg_unselect)
            jpgButton.background = ContextCompat.getDrawable(activity, R.drawable.app_pdf_select)
        }

        /**
         * Throws NullPointerException when no onCreate has set containerLayout yet.
         */
        fun getFrameLayout(): FrameLayout {
            return containerLayout!!
        }

        /**
         * Returns the first of the longest strings, since only a strictly greater length replaces
         * the current result. For ["ab", "cd", "e"] the result is "ab"; an empty list, or one
         * holding only empty strings, gives null.
         */
        fun longestString(array: List<String>): String? {
            var res: String? = null
            var maxLength = 0
            for (str in array) {
                val currentLength = str.length
                if (currentLength > maxLength) {
                    res = str
                    maxLength = currentLength
                }
            }
            return res
        }

        /**
         * Deletes the app's cache directory with everything in it. Any exception during the walk
         * is caught and dropped, so whatever was already removed stays removed.
         */
        fun clearCache(context: Context) {
            try {
                deleteRecursively(context.cacheDir)
            } catch (e: Exception) {
            }
        }

        /**
         * Depth-first delete: children go before their directory, and the first child that cannot
         * be deleted stops the walk and returns false, leaving later entries and the directory in
         * place. A null path or one that is neither a directory nor a file returns false.
         */
        private fun deleteRecursively(file: File?): Boolean {
            if (file != null && file.isDirectory) {
                for (str in file.list()) {
                    if (!deleteRecursively(File(file, str))) {
                        return false
                    }
                }
                return file.delete()
            } else if (file == null || !file.isFile) {
                return false
            } else {
                return file.delete()
            }
        }
    }
    /**
     * Registered as a field initializer, which happens before the activity starts, as
     * registerForActivityResult requires. onArt launches it to StickerImageActivity and
     * onStickerPicked receives the result.
     */
    private var stickerPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onStickerPicked(result)
        }
    private var adShown: Boolean = true
    private var layerListFragment: LayerListFragment? = null
    private var categoryId: Int = 0
    private var currentTemplateId: Int = 0
    private var cameraPhotoUri: Uri? = null
    private var maxScale: Int = 0
    private var currentText: String = ""
    private var backgroundPath: String = ""
    /**
     * Snapshots pushed by saveUndoSnapshot; the last entry matches the canvas. redoStack receives
     * the entries undo pops and hands them back on redo. Pushing a new snapshot leaves redoStack
     * as it is.
     */
    private var undoStack = ArrayList<TemplateInfoUR>()
    private var redoStack = ArrayList<TemplateInfoUR>()
    private var backgroundBitmap: Bitmap? = null
    /**
     * Element list of the snapshot currently applied; refreshStickerMap merges it with stickerList
     * to rebuild the canvas.
     */
    private var stickerItems = ArrayList<ElementInfo>()
    /**
     * Parcelable "template" extra of a category template; onCreate uses only its first entry.
     */
    private var posterContents: ArrayList<PosterContent>? = null
    /**
     * Owns the loading dialog shown while a category template loads or a design saves.
     * loadStickerMap, saveAndShare and saveDraft's error path dismiss it.
     */
    private val dialogHelper = LoadingDialogHolder()
    /**
     * Uri of the last saved image, set by saveBitmap and handed to ShareImageActivity by
     * openShareScreen.
     */
    private var imageUri: Uri? = null
    private var canMoveUp: Boolean = true
    private var canMoveRight: Boolean = true
    private var canMoveLeft: Boolean = true
    private var interstitialAd: InterstitialAd? = null
    private lateinit var binding: PosterDesignBinding

    /**
     * Size of mainRel after its first layout. Backgrounds are scaled to it, and saveDraft scales
     * the thumbnail to it.
     */
    private var isDirty: Boolean = false
    private var canvasWidth: Float = 0f
    private var canvasHeight: Float = 0f

    /**
     * Set through setPosterContent in onCreate and read by loadStickerMap to build infos for a
     * category template.
     */
    private var posterContent: PosterContent? = null

    private var decodeOptions: BitmapFactory.Options? = null
    /**
     * The "saveSize" extra. saveDesign splits it on ':' as width and height, so "1050:600"
     * captures at 1050 by 600 px; it is also passed on as the title to the background loaders.
     */
    private var currentFileName: String? = null
    private var backgroundImagePath: String = ""
    /**
     * Resource name of the background effect, resolved in onDrawableSelected and cleared by
     * onRemoveEffect.
     */
    private var drawableName = ""
    private var alpha: Int = 255
    private var halfAlpha: Int = 127
    private var rotation: Float = 0f
    private var scale: Float = 0f
    private var isSnapEnabled: Boolean = true
    private var fontFamily: String = ""
    private var colorIndex: Int = 90
    /**
     * Index into the USER template list, kept as a string from the "position" extra and parsed
     * back with toInt in loadUserTemplates.
     */
    private var templatePosition: String = "0"
    private var color2: Int = Color.BLUE
    private var textColor: Int = Color.BLACK
    private var shadowColor: Int = Color.BLACK
    /**
     * Dimension ratio string applied to mainRels in onCreate, stored in snapshots and drafts, and
     * passed to BGImageActivity as "isRatio".
     */
    private var ratio: String = ""
    private var hexColor: String = ""
    private var userTemplates = ArrayList<TemplateInfo>()
    /**
     * Colours offered by the three colour sliders; bindListeners parses them once into ints.
     */
    private var paletteColors: Array<String> = arrayOf(
        "#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000",
        "#ffee90", "#ffd700", "#daa520", "#b8860b",
        "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
        "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666",
        "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"
    )

    /**
     * Loaded through AdManager in onCreate; until then they are null.
     */
    private var animVisible: Animation? = null
    private var fadeInAnimation: Animation? = null
    private var shadowExpandAnimation: Animation? = null

    /**
     * Divides by the scaled density, e.g. 30 px at a scaled density of 2 gives 15.
     */
    private fun pxToSp(pixels: Float): Float {
        val scaledDensity = this.resources.displayMetrics.scaledDensity
        return pixels / scaledDensity
    }

    /**
     * Hides the sticker tool bar with imageView and the tool fragment frame. Each part animates
     * only if it is not already hidden, so repeated calls replay nothing. frameTools becomes
     * INVISIBLE and keeps its space, while frameToolss becomes GONE.
     */
    private fun hideBottomBars() {
        if (this.binding.frameTools.visibility != View.INVISIBLE) {
            this.binding.frameTools.startAnimation(fadeOutAnimation)
            this.binding.imageView.startAnimation(fadeOutAnimation)
            this.binding.frameTools.visibility = View.INVISIBLE
            this.binding.imageView.visibility = View.GONE
        }
        if (this.binding.frameToolss.visibility != View.GONE) {
            this.binding.frameToolss.startAnimation(fadeOutAnimation)
            this.binding.frameToolss.visibility = View.GONE
        }
    }

    /**
     * Creates an empty file in the app's external pictures folder; createTempFile adds a random
     * part after the timestamp prefix, so names do not collide. If getExternalFilesDir returns
     * null, createTempFile uses the default temporary directory.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)
        return image
    }

    /**
     * Redo replays the newest entry of redoStack and moves it back to the end of undoStack, so it
     * becomes the state on screen again.
     */
    private fun redoTemplate() {
        // The redo icon shows whether more than one redo step is left
        if (this.redoStack.size > 1) {
            this.binding.imgActionRedo.setImageResource(R.drawable.ic_baseline_redo_visible_24)
        } else {
            this.binding.imgActionRedo.setImageResource(R.drawable.ic_baseline_redo_24)
        }
        // With an empty redoStack nothing is applied and only the icons are refreshed.
        if (this.redoStack.size > 0) {
            val templateInfo = this.redoStack[this.redoStack.size - 1]
            applyTemplateInfo(templateInfo)
            this.undoStack.add(this.redoStack[this.redoStack.size - 1])
            this.redoStack.remove(this.redoStack[this.redoStack.size - 1])
        }
        updateUndoRedoIcons()
    }

    /**
     * Without a loaded ad the share screen opens at once. Otherwise AdDismissCallback replaces the
     * callback set in loadInterstitialAd and opens the share screen after the ad closes or fails
     * to show.
     */
    private fun showInterstitialAd() {
        val interstitialAd = interstitialAd
        if (interstitialAd != null) {
            interstitialAd.fullScreenContentCallback = AdDismissCallback(this)
            interstitialAd.show(this)
        } else {
            openShareScreen()
        }
    }

    /**
     * Loads by currentTemplateId alone; both arguments are not read.
     */
    private fun loadTemplateStickers(editingActivity: EditingActivity, imageView: ImageView) {
        loadStickerMap(currentTemplateId)
    }

    /**
     * Nothing happens when no app resolves the capture intent.
     */
    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(packageManager) != null) {
            try {
                val photoFile = createImageFile()
                val photoURI =
                    FileProvider.getUriForFile(
                        this,
                        applicationContext.packageName + ".provider",
                        photoFile
                    )
                // The URI is kept because the camera writes the photo to it and returns no image
                // data when an output URI is given. If the file cannot be created, the camera is
                // not launched and an error toast shows.
                cameraPhotoUri = photoURI
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // The result returns to onActivityResult under request code 9062, where
                // cameraPhotoUri is sent to the mask editor.
                startActivityForResult(intent, 9062)
            } catch (ex: IOException) {
                Toast.makeText(this, "Error occurred! ", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Yes finishes the activity without saving anything; No only dismisses the dialog.
     */
    private fun showLeaveDialog() {
        MaterialDialog.Builder(this).setTitle("Leave?")
            .setMessage("Are you sure want to Leave this editing?\nYour current work will be lost.")
            .setCancelable(true)
            .setNegativeButton("No", R.drawable.ic_bus_card) { dialog, which -> dismissDialog(dialog, which) }
            .setPositiveButton("Yes", R.drawable.ic_close_24) { dialog, which -> dismissAndFinish(this, dialog, which) }
            .build()
            .show()
    }

    /**
     * Loads backgroundPath only when it exists as a file; otherwise nothing happens, and the
     * template's stickers are not loaded either, since that happens in the load callback. Glide is
     * given the larger canvas side as its size override before scaleBitmap fits the result to the
     * canvas.
     */
    private fun loadBackgroundImage(title: String, category: String, actionText: String) {
        if (File(backgroundPath).exists()) {
            Glide.with(applicationContext).asBitmap()
                .apply(RequestOptions().skipMemoryCache(true))
                .load(backgroundPath)
                .apply(RequestOptions().override(if (canvasWidth > canvasHeight) canvasWidth.toInt() else canvasHeight.toInt()))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        applyScaledBackground(title, category, resource, actionText)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }

    private fun dismissDialog(dialog: dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * With no hexColor, description is loaded by Glide at its original size and passed through
     * applyScaledBackground with actionText; with a colour set, the colour is painted directly and
     * no image is loaded.
     */
    private fun applyBackground(title: String, description: String, actionText: String) {
        if (hexColor.isEmpty()) {
            Glide.with(applicationContext).asBitmap()
                .apply(
                    RequestOptions().skipMemoryCache(true)
                )
                .load(description)
                .apply(RequestOptions().override(Target.SIZE_ORIGINAL))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        applyScaledBackground(title, "Background", resource, actionText)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } else {
            // Color.parseColor throws IllegalArgumentException when hexColor is not a colour
            // string it accepts.
            binding.backgroundImg.setBackgroundColor(Color.parseColor(hexColor))
            // The template's stickers are loaded only when the action is "created".
            if (actionText == "created") {
                loadTemplateStickers(this, this.binding.backgroundBlur)
            }
        }
    }

    private fun dismissAndFinish(editingActivity: EditingActivity, dialog: dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface, which: Int) {
        dialog.dismiss()
        editingActivity.finish()
    }

    /**
     * Runs from onDestroy. It recycles the background bitmaps, clears Glide's disk cache on a new
     * thread, since clearDiskCache must run off the main thread, and clears the memory cache on
     * this thread. It then deletes cacheDir and asks for finalization and garbage collection.
     */
    private fun releaseBitmaps() {
        backgroundBitmap?.recycle()
        backgroundBitmap = null
        cachedBitmap?.recycle()
        cachedBitmap = null
        savedBitmap?.recycle()
        savedBitmap = null
        try {
            Thread { clearGlideCache(this) }.start()
            Glide.get(this).clearMemory()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        clearCache(this)
        Runtime.getRuntime().runFinalization()
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    private fun nudgeTextShadow(direction: Int) {
        // Only a text sticker's shadow moves. Other stickers and an empty selection are ignored.
        if (binding.mainRel.currentSticker is TextSticker) {
            val currentSticker = binding.mainRel.currentSticker as TextSticker
            when (direction) {
                // Direction 0 adds 1 to the shadow's x offset, and 1 subtracts 1. Direction 2 adds 1
                // to the y offset, and any other direction subtracts 1.
                0 -> (binding.mainRel.currentSticker as TextSticker).setShadowOffset(
                    currentSticker.shadowDx + 1.0f,
                    currentSticker.shadowDy
                )
                1 -> (binding.mainRel.currentSticker as TextSticker).setShadowOffset(
                    currentSticker.shadowDx - 1.0f,
                    currentSticker.shadowDy
                )
                2 -> (binding.mainRel.currentSticker as TextSticker).setShadowOffset(
                    currentSticker.shadowDx,
                    currentSticker.shadowDy + 1.0f
                )
                else -> (binding.mainRel.currentSticker as TextSticker).setShadowOffset(
                    currentSticker.shadowDx,
                    currentSticker.shadowDy - 1.0f
                )
            }
            this.binding.mainRel.invalidate()
        }
    }

    /**
     * A new fragment replaces whatever is in layerListView under the tag "fragment".
     * layerListFragment keeps it so img_layers and refreshLayerList can call refreshLayers.
     */
    private fun showLayerList() {
        layerListFragment = LayerListFragment()
        val bgSettingFragment = layerListFragment as LayerListFragment
        supportFragmentManager.beginTransaction().replace(R.id.layerListView, bgSettingFragment, "fragment").commit()
    }

    /**
     * Runs on the thread that releaseBitmaps starts; the 100 ms sleep only delays that thread's
     * end.
     */
    private fun clearGlideCache(activity: EditingActivity) {
        try {
            Glide.get(activity).clearDiskCache()
            Thread.sleep(100)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * 0 clears strike-through and any other value sets it, on both the stored text info and the
     * drawn sticker, so snapshots and drafts record what is shown. Non-text selections are
     * ignored.
     */
    private fun setStickerStrikeThrough(direction: Int) {
        if (binding.mainRel.currentSticker is TextSticker) {
            val textSticker = binding.mainRel.currentSticker as? TextSticker
            if (textSticker != null) {
                if (direction == 0) {
                    textSticker.textInfo.setStrike(0)
                    textSticker.setStrikeThrough(false)
                } else {
                    textSticker.textInfo.setStrike(1)
                    textSticker.setStrikeThrough(true)
                }
                this.binding.mainRel.invalidate()
            }
        }
    }

    /**
     * Each option starts its permission request and closes the dialog. The chosen image returns
     * under request code 9072 or 9062 and replaces the selected image sticker through the mask
     * editor.
     */
    private fun showImagePickerDialog() {
        val dialog = Dialog(this, R.style.ThemeWithCorners)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.image_pic_dialog)
        val txtTitle = dialog.findViewById<TextView>(R.id.txtTitle)
        val permissionDescription = dialog.findViewById<TextView>(R.id.permission_des)
        val ivGallery = dialog.findViewById<ImageView>(R.id.iv_gallery)
        val ivCamera = dialog.findViewById<ImageView>(R.id.iv_camera)
        permissionDescription.typeface = getSecondaryTypeface()
        txtTitle.typeface = getPrimaryTypeface()
        ivGallery.setOnClickListener { view ->
            onGalleryOptionClicked(
                this,
                dialog,
                view
            )
        }
        ivCamera.setOnClickListener { view ->
            onCameraOptionClicked(
                this,
                dialog,
                view
            )
        }
        dialog.show()
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap. Unlike captureBitmap, a
     * width or height of 0 makes createBitmap throw IllegalArgumentException.
     */
    private fun captureView(view: View): Bitmap {
        val createBitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(createBitmap))
        return createBitmap
    }

    private fun setStickerUnderline(direction: Int) {
        if (binding.mainRel.currentSticker is TextSticker) {
            val textSticker = binding.mainRel.currentSticker as? TextSticker
            if (textSticker != null) {
                // 0 turns underline off, and any other value turns it on. Non-text
                // stickers are left alone.
                if (direction == 0) {
                    textSticker.textInfo.setUnderline(0)
                    textSticker.setUnderline(false)
                } else {
                    textSticker.textInfo.setUnderline(1)
                    textSticker.setUnderline(true)
                }
                this.binding.mainRel.invalidate()
            }
        }
    }

    private fun onGalleryOptionClicked(
        editingActivity: EditingActivity,
        dialog: Dialog,
        view: View
    ) {
        editingActivity.requestGalleryPermission()
        dialog.dismiss()
    }

    private fun undoTemplate() {
        // The last entry in undoStack is the state on screen. At least one entry must stay, so
        // undo needs two entries. It applies the second-to-last entry and moves the last one to
        // the redo list.
        if (undoStack.size > 1) {
            val templateInfo = this.undoStack[this.undoStack.size - 2]
            applyTemplateInfo(templateInfo)
            // Example: undo and redo sizes of 3 and 0 become 2 and 1, and the entry now last on
            // undoStack is the one just applied.
            this.redoStack.add(this.undoStack[this.undoStack.size - 1])
            this.undoStack.remove(this.undoStack[this.undoStack.size - 1])
        }
        updateUndoRedoIcons()
    }

    private fun onCameraOptionClicked(
        editingActivity: EditingActivity,
        dialog: Dialog,
        view: View
    ) {
        editingActivity.requestCameraPermission()
        dialog.dismiss()
    }

    /**
     * Finds the text size that makes the longest line fill maxWidth. The ratio of maxWidth to the
     * line's measured width scales the paint's current size, and the result is divided by the
     * scaled density. For example, a paint size of 40, a line measuring 200 px, a maxWidth of 400
     * and a density of 2 give 400 / 200 × 40 / 2 = 40.
     */
    private fun measureTextSize(
        textView: TextPaint,
        maxWidth: Float,
        text: String,
        textInfo: TextInfo
    ): Float {
        textView.setTypeface(loadTypeface(textInfo.fontName))
        // Codes 1 to 3 map to left, centre and right; any other code keeps the paint's alignment,
        // which affects only how the line is drawn, not its measured width.
        when (textInfo.alignment) {
            1 -> {
                textView.setTextAlign(Paint.Align.LEFT)
            }
            2 -> {
                textView.setTextAlign(Paint.Align.CENTER)
            }
            3 -> {
                textView.setTextAlign(Paint.Align.RIGHT)
            }
        }
        return (maxWidth / textView.measureText(longestLine(text))) * textView.textSize / this.resources.displayMetrics.scaledDensity
    }



    private var selectedFileName: String? = null
    private var selectedPosition = -2
    /**
     * Each of these flags gates one seek bar listener: while a flag is false, that bar's next
     * change is skipped and the flag turns true again, so later changes apply.
     */
    private var shadowZoomChangesEnabled: Boolean = false
    private var zoomChangesEnabled: Boolean = false
    private var stickerRotation: Int = 0
    private var shadowRadiusChangesEnabled: Boolean = false
    private var stickerAlphaChangesEnabled: Boolean = false
    private var catpos = 0
    private val appSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    private fun onSettingsClicked(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        openAppSettings()
    }

    /**
     * Storage and camera permissions are requested together. The camera opens only when all are
     * granted, and any permanently denied permission brings up the settings dialog. onSameThread
     * delivers the callbacks on the calling thread.
     */
    private fun requestCameraPermission() {
        Dexter.withContext(this)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        openCamera()
                    }
                    if (report.isAnyPermissionPermanentlyDenied) {
                        showPermissionDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continuing without showing a rationale lets the system prompt appear again.
                    token.continuePermissionRequest()
                }
            })
            .withErrorListener { showCameraPermissionError(this, it) }
            .onSameThread()
            .check()
    }

    private fun showCameraPermissionError(activity: EditingActivity, error: DexterError) {
        Toast.makeText(activity.applicationContext, "Error occurred! ", Toast.LENGTH_SHORT).show()
    }

    private fun requestGalleryPermission() {
        Dexter.withContext(this)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    val intent = Intent()
                    intent.type = "image/*"
                    intent.action = Intent.ACTION_GET_CONTENT
                    // The result comes back through onActivityResult with request code 9072,
                    // not through an ActivityResultLauncher. The chooser needs none of the
                    // requested permissions, so it opens whatever the answer.
                    startActivityForResult(
                        Intent.createChooser(intent, getString(R.string.select_picture)),
                        9072
                    )
                    if (report.isAnyPermissionPermanentlyDenied) {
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
            .withErrorListener { showGalleryPermissionError(this, it) }
            .onSameThread()
            .check()
    }

    private fun showGalleryPermissionError(activity: EditingActivity, error: DexterError) {
        Toast.makeText(activity.applicationContext, "Error occurred! ", Toast.LENGTH_SHORT).show()
    }

    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    /**
     * Shown when a permission is permanently denied, since the system prompt no longer appears
     * then; GOTO SETTINGS opens this app's details page.
     */
    private fun showPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { dialog, which ->
            onSettingsClicked(dialog, which)
        }
        builder.setNegativeButton("Cancel") { dialog, which ->
            onCancelClicked(dialog, which)
        }
        builder.show()
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // The settings screen goes through appSettingsLauncher, whose callback is empty, so coming
        // back from settings does not re-run any permission check.
        appSettingsLauncher.launch(intent)
    }

    /**
     * The picked path arrives in the "sticker" extra and becomes a new image sticker on the top
     * layer; a canceled pick adds nothing.
     */
    private fun onStickerPicked(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                addImageSticker("", data.getStringExtra("sticker"), null)
            }
            if (binding.designToolView.currentTool != EditorTab.NONE) {
                clearSelection()
            }
        }
        if (binding.designToolView.currentTool != EditorTab.NONE) {
            clearSelection()
        }
    }

    /**
     * Takes a percentage of mainRel's height, given as height minus width; the caller passes 0 for
     * width. Example: mainRel 600 px high and 10 give 60, plus 30, so 90.
     */
    private fun percentOfHeight(width: Float, height: Float): Float {
        val value = binding.mainRel.height * (height - width) / 100
        // Scaled height plus half of it again
        return value + value / 2
    }

    /**
     * Example: mainRel 800 px wide, width 0 and height 25 give 200 px.
     */
    private fun percentOfWidth(width: Float, height: Float): Float {
        return binding.mainRel.width * (height - width) / 100
    }

    /**
     * Rebuilds the selected image sticker from the file at pos.path, keeping its element info for
     * size, order, lock, tint, opacity, position and angle, and puts the new one at the same
     * order. Nothing happens without a selection, or when the selection is a text sticker.
     */
    private fun replaceCurrentImageSticker(current: String, pos: ElementInfo?, tagid: Void?) {

        var baseBitmap: Bitmap
        val bg: BitmapDrawable
        if (pos != null && binding.mainRel.currentSticker != null) {
            if (binding.mainRel.currentSticker is DrawableSticker) {
                val bfOptions = BitmapFactory.Options()
                // decodeFile returns null for a missing or unreadable file, which leaves the
                // BitmapDrawable empty.
                baseBitmap = BitmapFactory.decodeFile(pos.path, bfOptions)
                bg = BitmapDrawable(resources, baseBitmap)
                val currentSticker =
                    binding.mainRel.currentSticker as DrawableSticker
                val elementInfo: ElementInfo = currentSticker.elementInfo
                val replacementSticker: DrawableSticker =
                    DrawableSticker(
                        bg,
                        elementInfo.width,
                        elementInfo.height
                    )
                replacementSticker.setOrder(elementInfo.order)
                replacementSticker.setElementInfo(elementInfo)

                // Types 2 and 0 stay unlocked; any other type locks the sticker.
                replacementSticker.locked = (elementInfo.type != 2 && elementInfo.type != 0)
                // A colour of 0 means no tint. Any other colour is applied with SRC_IN, which
                // paints it over the image's opaque pixels. BlendModeColorFilter needs API 29, so
                // older versions use the PorterDuff overload. mutate keeps the filter from
                // reaching other drawables that share the same state.
                if (elementInfo.color == 0) {
                    replacementSticker.drawable.mutate().clearColorFilter()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    replacementSticker.drawable.mutate().colorFilter =
                        BlendModeColorFilter(elementInfo.color, BlendMode.SRC_IN)
                } else {
                    replacementSticker.drawable.mutate().setColorFilter(
                        elementInfo.color,
                        PorterDuff.Mode.SRC_IN
                    )
                }
                replacementSticker.setAlpha(elementInfo.opacity)
                var x = elementInfo.positionX
                var y = elementInfo.positionY

                // Swap the current sticker for the rebuilt one at the same order
                binding.mainRel.remove(
                    binding.mainRel.currentSticker,
                )
                binding.mainRel.addStickerAt(
                    replacementSticker,
                    elementInfo.order,
                    binding.mainRel.width.toFloat(),
                    binding.mainRel.height.toFloat(),
                    x, y, StickerDefaults.scale(),
                    elementInfo.angle, false
                )

                binding.mainRel.invalidate()
            }
        }
    }

    private fun editCurrentStickerText(sticker: TextSticker?) {
        // The argument is ignored and the dialog opens for the current sticker. The cast requires
        // the current sticker to be a TextSticker or null.
        val curSticker = binding.mainRel.currentSticker as TextSticker?
        if (curSticker != null) {
            showEditStickerTextDialog(curSticker)
        }
    }

    /**
     * Mirrors the text sticker's stored alignment, underline, bold, italic and strike values onto
     * the toggle icons. An alignment outside 1 to 3 leaves the alignment icons as they were, and a
     * non-text sticker changes nothing. Exceptions are logged, which leaves the icons already set
     * before the failure.
     */
    private fun updateToolIcons(sticker: Sticker?) {
        try {
            if (sticker is TextSticker) {
                when (sticker.textInfo.getAlignment()) {
                    1 -> {
                        binding.leftAlignmentButton.setIconEnabled(true)
                        binding.centerAlignmentButton.setIconEnabled(false)
                        binding.rightAlignmentButton.setIconEnabled(false)
                    }
                    2 -> {
                        binding.leftAlignmentButton.setIconEnabled(false)
                        binding.centerAlignmentButton.setIconEnabled(true)
                        binding.rightAlignmentButton.setIconEnabled(false)
                    }
                    3 -> {
                        binding.leftAlignmentButton.setIconEnabled(false)
                        binding.centerAlignmentButton.setIconEnabled(false)
                        binding.rightAlignmentButton.setIconEnabled(true)
                    }
                }
                binding.underlineFontButton.setIconEnabled(sticker.textInfo.getUnderline() != 0)
                // Example: bold 1 with italic 0 lights only bold, italic 1 with bold 0 lights only
                // italic, and both 1 light both.
                if (sticker.textInfo.getBold() == 1 && sticker.textInfo.getItalic() == 1) {
                    binding.boldFontButton.setIconEnabled(true)
                    binding.italicFontButton.setIconEnabled(true)
                } else if (sticker.textInfo.getItalic() != 1) {
                    if (sticker.textInfo.getBold() == 1) {
                        binding.boldFontButton.setIconEnabled(true)
                    } else {
                        binding.boldFontButton.setIconEnabled(false)
                    }
                    binding.italicFontButton.setIconEnabled(false)
                } else {
                    binding.boldFontButton.setIconEnabled(false)
                    binding.italicFontButton.setIconEnabled(true)
                }
                binding.strikeFontButton.setIconEnabled(sticker.textInfo.getStrike() != 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pushes the selected sticker's state into the controls. Text stickers update font, text and
     * shadow colours, style icons, shadow, opacity, scale and line spacing. Drawable stickers
     * update only opacity, rotation and the sticker seek bar. Nothing changes when no sticker is selected.
     */
    private fun syncControlsWithSticker() {
        if (binding.mainRel.currentSticker != null) {
            if (binding.mainRel.currentSticker is TextSticker) {
                val curSticker =
                    binding.mainRel.currentSticker as TextSticker? ?: return
                if (getFontAdapter() != null) {
                    getFontAdapter()!!.selectFont(curSticker.textInfo.fontName)
                }
                if (binding.mainRel.currentSticker != null) {
                    setLastTextColor(curSticker.textInfo.color)
                }
                if (binding.mainRel.currentSticker != null) {
                    setLastShadowColor(curSticker.textInfo.shadowColor)
                }
                updateToolIcons(curSticker)
                try {
                    shadowRadiusChangesEnabled = false
                    binding.shadowSeekbar.setProgress(
                        curSticker.shadowRadius.toInt()
                    )
                    // hasEdits also picks applyTextInfo's path, so clearing it here affects how
                    // later template texts are built, not only the text alpha bar.
                    hasEdits = false
                    binding.shadowAlphaSeekBar.progress =
                        curSticker.shadowAlpha.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                shadowZoomChangesEnabled = false
                binding.opacitySeekbar.setProgress(
                    curSticker.I().toInt()
                )

                binding.textScaleSeekBar.setProgress(
                    curSticker.textInfo.getScale().toInt()
                )
                binding.lineSpacingSeekBar.setProgress(
                    curSticker.textInfo.getLineSpacing().toInt()
                )

            } else {
                if (binding.mainRel.currentSticker != null && binding.mainRel.currentSticker is DrawableSticker) {
                    zoomChangesEnabled = false
                    if (binding.mainRel.currentSticker is DrawableSticker) {
                        val drawableSticker =
                            binding.mainRel.currentSticker as DrawableSticker
                        binding.opacitySeekbar.setProgress(
                            drawableSticker.I().toInt()
                        )
                        stickerRotation = drawableSticker.roundedRotation
                        stickerAlphaChangesEnabled = false
                        binding.stickerSeekBar.setProgress(
                            drawableSticker.zoom
                        )
                    }
                }
            }
        }
    }

    /**
     * Puts the fragment into frame_toolss; a null argument throws at the !!. A commit after the
     * state has been saved throws IllegalStateException, which is caught and logged, and the panel
     * then stays as it was.
     */
    private fun replaceToolFragment(editToolsFragment: Fragment?) {
        editToolsFragment!!.isAdded
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.frame_toolss, editToolsFragment)
        beginTransaction.show(editToolsFragment)

        try {
            beginTransaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * mainRel is resized to the bitmap, so the canvas takes the scaled background's dimensions,
     * and the view's own background style is switched off so only the image shows.
     */
    private fun setBackgroundBitmap(bitmap: Bitmap, type: String) {
        binding.mainRel.layoutParams.width = bitmap.width
        binding.mainRel.layoutParams.height = bitmap.height
        binding.mainRel.postInvalidate()
        binding.mainRel.requestLayout()
        binding.backgroundImg.setImageBitmap(bitmap)
        binding.mainRel.setBackgroundStyle(StickerView.BackgroundStyle.NONE)

        currentBackgroundBitmap = bitmap

        // Only a background of type "created" loads the template's stickers.
        if (type == "created") {
            loadTemplateStickers(this, binding.backgroundBlur)
        }

    }

    private var quickFadeOutAnimation: Animation? = null
    /**
     * Returns null instead of throwing an Exception, for example when the view is not laid out yet
     * and a side is 0. An OutOfMemoryError is not an Exception and still propagates.
     */
    private fun captureBitmap(view: View): Bitmap? {
        return try {
            val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bmp))
            bmp
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Turns curve bar progress into a signed curve around 360. Above 360 the result is progress
     * minus 360, below it is the negative distance from 360, and exactly 360 gives 0. Examples:
     * 500 gives 140 and 200 gives -160.
     */
    private fun progressToCurve(angle: Float): Float {
        return if (angle > 360f) {
            360f - (720f - angle)
        } else if (angle < 360f) {
            -(360f - angle)
        } else {
            0f
        }
    }

    /**
     * The background block writes the file. The completion block then stores a draft, closes the
     * saving dialog, clears the selection, resets the tool and shows the ad or the share screen.
     */
    private fun saveAndShare(bitmap: Bitmap, isPng: Boolean) {
        AsyncRunner.executeAsyncTask(
            lifecycleScope,
            {},
            {
                // SaveBitmapTask's result is not used: this lambda always returns true,
                // so the completion branch runs even when nothing was written.
                SaveBitmapTask(isPng, this@EditingActivity, bitmap).invoke()
                true
            },
        ) { b: Boolean ->
            if (b) {
                saveDraftFor(this@EditingActivity)
                val dialog = dialogHelper.dialog
                if (dialog != null && dialog.isShowing) dialog.dismiss()
                clearSelection()
                binding.designToolView.currentTool = EditorTab.NONE
                showInterstitialAd()
            }
        }
    }

    /**
     * Writes the bitmap as PNG into the directory from getInternalFontDir, under raw1- plus the
     * current milliseconds, and returns the absolute path. A failed write is logged and the path
     * is still returned, or "" when no name could be built, so a returned path does not guarantee
     * the file exists.
     */
    private fun saveBitmapToFile(bitmap: Bitmap): String {
        var path = ""
        val file: File

        try {
            val directory: File? = StoragePaths.getInternalFontDir(this)
            val sb = StringBuilder()
            if (directory != null) {
                sb.append("$directory/")
            }
            sb.append("raw1-${System.currentTimeMillis()}.png")
            file = File(sb.toString())
            path = file.absolutePath
        } catch (panic: Exception) {
            panic.printStackTrace()
            return path
        }
        try {
            if (file.exists()) {
                file.delete()
            }
            val outputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.close()
            return path
        } catch (e: Exception) {
            e.printStackTrace()
            return path
        }
    }

    private fun saveUndoSnapshot() {
        // Every failure, errors included, is swallowed below. currentTemplateId is incremented
        // first, so a snapshot that fails still uses up an id.
        try {
            // Each snapshot takes the next template id, and a sticker's index in the list is
            // stored as its order so the stacking is restored.
            currentTemplateId++
            val snapshot = TemplateInfoUR()
            snapshot.thumbUri = ""
            snapshot.templateId = currentTemplateId
            snapshot.name = currentText
            snapshot.ratio = ratio
            snapshot.fontFamily = fontFamily
            snapshot.colorIndex = colorIndex.toString()
            snapshot.type = "USER"
            snapshot.backgroundPath = backgroundPath
            snapshot.hexColor = hexColor
            snapshot.overlayName = drawableName
            snapshot.overlayOpacity = alpha
            val textInfoArrayList = ArrayList<TextInfo>()
            val elementInfoArrayList = ArrayList<ElementInfo>()
            // Only text and image stickers are recorded; any other kind is left out of the snapshot.
            for (indexed in binding.mainRel.stickers.withIndex()) {
                val sticker = indexed.value
                if (sticker is TextSticker) {
                    val textInfo = sticker.toTextInfo()
                    textInfo.setId(currentTemplateId)
                    textInfo.setOrder(indexed.index)
                    textInfo.setType("TEXT")
                    textInfoArrayList.add(textInfo)
                } else if (sticker is DrawableSticker) {
                    val elementInfo = sticker.elementInfo
                    elementInfo.templateId = currentTemplateId
                    elementInfo.category = "STICKER"
                    elementInfo.order = indexed.index
                    elementInfoArrayList.add(elementInfo)
                }
            }
            snapshot.textInfoArrayList = textInfoArrayList
            snapshot.elementInfoArrayList = elementInfoArrayList
            undoStack.add(snapshot)
            updateUndoRedoIcons()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        } catch (th: Throwable) {
        }
    }

    private fun saveDesign(isHd: Boolean, isPng: Boolean) {
        dialogHelper.show(this, "Saving...")
        // Resize the canvas to the stored "width:height" before capturing it
        if (isHd && !currentFileName.isNullOrEmpty()) {
            // A value without ':' throws IndexOutOfBoundsException and a non-number part throws
            // NumberFormatException; nothing in this method catches them.
            val split = currentFileName!!.split(":")
            val targetWidth = split[0].toInt()
            val targetHeight = split[1].toInt()
            val layoutParams = binding.mainRel.layoutParams as FrameLayout.LayoutParams
            val (screenWidth, screenHeight) = layoutParams.width to layoutParams.height
            layoutParams.width = targetWidth
            layoutParams.height = targetHeight
            binding.mainRel.layoutParams = layoutParams
            binding.mainRel.invalidate()
            binding.mainRel.doOnPreDraw { binding.mainRel.invalidate() }
            // Setting layoutParams requests a new layout, so this runs after the resize takes
            // effect. If capture still fails, one more attempt is made on the following layout.
            // Once captured, the canvas goes back to its on-screen size, before the draft is kept.
            val restoreSize = Runnable {
                layoutParams.width = screenWidth
                layoutParams.height = screenHeight
                binding.mainRel.layoutParams = layoutParams
            }
            binding.mainRel.doOnLayout {
                val bitmap = captureBitmap(binding.mainRel)
                if (bitmap != null) {
                    binding.mainRel.post(restoreSize)
                    saveAndShare(bitmap, isPng)
                } else {
                    binding.mainRel.doOnNextLayout {
                        binding.mainRel.post(restoreSize)
                        captureBitmap(binding.mainRel)?.let { captured -> saveAndShare(captured, isPng) }
                    }
                }
            }
            return
        }
        // Non-HD saves capture mainRel at its on-screen size; when capture returns null, nothing
        // is saved.
        val captured = captureBitmap(binding.mainRel)
        if (captured != null) {
            saveAndShare(captured, isPng)
        }
    }

    /**
     * Builds an image sticker from stored element info and places it at its saved order, position
     * and angle, with the same lock and tint rules as replaceCurrentImageSticker.
     */
    private fun addStickerFromInfo(elementInfo: ElementInfo) {
        val path = elementInfo.path
        Log.e("sticker", "===$path")
        val create = BitmapFactory.decodeFile(path, BitmapFactory.Options())
        val bitmapDrawable = BitmapDrawable(resources, create)
        val width = elementInfo.width
        val height = elementInfo.height
        val sticker = DrawableSticker(bitmapDrawable, width.toInt(), height.toInt())
        sticker.setOrder(elementInfo.order)
        sticker.setElementInfo(elementInfo)
        sticker.locked = (elementInfo.type != 2 && elementInfo.type != 0)
        if (elementInfo.color == 0) {
            sticker.drawable.mutate().clearColorFilter()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sticker.drawable.mutate().setColorFilter(BlendModeColorFilter(elementInfo.color, BlendMode.SRC_IN))
        } else {
            sticker.drawable.mutate().setColorFilter(elementInfo.color, PorterDuff.Mode.SRC_IN)
        }
        sticker.setAlpha(elementInfo.opacity)
        val left = elementInfo.positionX
        val top = elementInfo.positionY
        binding.mainRel.addStickerAt(sticker, elementInfo.order, binding.mainRel.width.toFloat(), binding.mainRel.height.toFloat(), left, top, StickerDefaults.scale(), elementInfo.angle, false)
        binding.mainRel.invalidate()
        // Deselects after adding, so loading a template leaves no sticker selected.
        binding.mainRel.clearSelection()
    }

    /**
     * Same walk as the undo snapshot in saveUndoSnapshot, except setId and templateId carry the database
     * row id. id.toInt() cuts off ids beyond the Int range.
     */
    private fun collectStickers(id: Long, db: TemplateDatabase) {
        for (indexed in binding.mainRel.stickers.withIndex()) {
            val sticker = indexed.value
            if (sticker is TextSticker) {
                val textInfo = sticker.toTextInfo()
                textInfo.setId(id.toInt())
                textInfo.setOrder(indexed.index)
                textInfo.setType("TEXT")
                db.addTextInfo(textInfo)
            } else if (sticker is DrawableSticker) {
                val elementInfo = sticker.elementInfo
                elementInfo.templateId = id.toInt()
                elementInfo.category = "STICKER"
                elementInfo.order = indexed.index
                db.addElementInfo(elementInfo)
            }
        }
    }

    /**
     * Adds a picked image as a new sticker on top and switches the bottom tool to ART, showing the
     * tool bar first if it is hidden.
     */
    private fun addImageSticker(name: String?, path: String?, bitmap: Bitmap?) {
        val elementInfo = ElementInfo()
        elementInfo.path = path
        // White, not 0, so when this info is restored the sticker gets a white SRC_IN tint
        // instead of having its filter cleared.
        elementInfo.color = Color.WHITE
        // The new order is one above the last sticker in the list, or 0 on an empty canvas; e.g. a
        // last order of 3 gives 4.
        val i = if (binding.mainRel.stickers.size > 0) {
            binding.mainRel.stickers[binding.mainRel.stickers.size - 1].order + 1
        } else {
            0
        }
        elementInfo.order = i
        // decodeFile returns null for a null or missing path, which leaves the sticker's drawable
        // empty.
        val create = BitmapFactory.decodeFile(path, BitmapFactory.Options())
        val bitmapDrawable = BitmapDrawable(resources, create)
        val sticker = DrawableSticker(bitmapDrawable)
        sticker.setOrder(i)
        sticker.setElementInfo(elementInfo)
        binding.mainRel.addSticker(sticker, i)
        if (binding.frameTools.visibility != View.VISIBLE) {
            binding.frameTools.startAnimation(fadeInAnimation)
            binding.imageView.startAnimation(fadeInAnimation)
            binding.frameTools.visibility = View.VISIBLE
            binding.imageView.visibility = View.VISIBLE
        }
        binding.designToolView.currentTool = EditorTab.ART
    }

    /**
     * Splits on line breaks, trimming whitespace around them, so "ab \n cde" gives "cde";
     * single-line text is returned as it is.
     */
    private fun longestLine(text: String): String {
        val lines = text.split(Regex("\\s*\\r?\\n\\s*"))
        return if (lines.size > 1) longestString(lines) ?: text else text
    }

    /**
     * Same lock, tint and opacity rules as addStickerFromInfo, but the sticker is returned without
     * being placed, so LoadUndoDataCoroutine can build stickers on the IO dispatcher and add them
     * later.
     */
    private fun createStickerFromInfo(info: ElementInfo): DrawableSticker {
        val path = info.path
        val width = info.width.toInt()
        val height = info.height.toInt()
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options())
        val bitmapDrawable = BitmapDrawable(resources, bitmap)
        val sticker = DrawableSticker(bitmapDrawable, width, height)
        sticker.locked = (info.type != 2 && info.type != 0)
        if (info.color == 0) {
            sticker.drawable.mutate().clearColorFilter()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sticker.drawable.mutate().setColorFilter(BlendModeColorFilter(info.color, BlendMode.SRC_IN))
        } else {
            sticker.drawable.mutate().setColorFilter(info.color, PorterDuff.Mode.SRC_IN)
        }
        sticker.setAlpha(info.opacity)
        sticker.setElementInfo(info)
        return sticker
    }


    /**
     * Converts a percentage of mainRel's width to pixels, e.g. 25 on an 800 px canvas gives 200.
     * Before layout the width is 0 and every result is 0.
     */
    private fun percentToWidth(
        f: Float
    ): Float {
        val width: Int = binding.mainRel.width
        return (f * width.toFloat()) / 100.0f
    }







    var backgroundBitmap3: Bitmap? = null


    private var fadeOutAnimation: Animation? = null


    private var position = 0
    private var index = 0
    private var count = 0
    private var names: Array<String>? = null
    private var templateDataList: ArrayList<TemplateData>? = null

    /**
     * Same conversion against the height, e.g. 50 of 600 px gives 300.
     */
    private fun percentToHeight(f1: Float): Float {
        return binding.mainRel.height * f1 / 100
    }


    /**
     * Slides the panel left by its right edge over 250 ms and hides it after that delay; if the
     * panel is not visible nothing happens.
     */
    private fun hideLayerListAnimated() {
        if (containerLayout!!.visibility == View.VISIBLE) {
            val animator: ViewPropertyAnimator = containerLayout!!.animate()
            animator.translationX((-containerLayout!!.right).toFloat()).setDuration(250L)
                .setInterpolator(AccelerateInterpolator())
                .start()
            // hide the panel once the slide-out animation has finished
            Handler(Looper.getMainLooper()).postDelayed({ hideLayerListNow() }, 250L)
        }
    }

    /**
     * Undo is enabled only when undoStack holds more than one entry, e.g. size 1 keeps it
     * greyed out. Redo is enabled as soon as redoStack has any entry.
     */
    private fun updateUndoRedoIcons() {
        if (undoStack.size > 1) {
            binding.imgActionUndo.isClickable = true
            binding.imgActionUndo.setImageResource(R.drawable.ic_baseline_undo_visible_24)
        } else {
            binding.imgActionUndo.isClickable = false
            binding.imgActionUndo.setImageResource(R.drawable.ic_baseline_undo_24)
        }
        if (redoStack.size > 0) {
            binding.imgActionRedo.isClickable = true
            binding.imgActionRedo.setImageResource(R.drawable.ic_baseline_redo_visible_24)
            return
        }
        binding.imgActionRedo.isClickable = false
        binding.imgActionRedo.setImageResource(R.drawable.ic_baseline_redo_24)
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; only Cancel or Add closes it, and
     * Add builds a new text sticker through addTextSticker.
     */
    private fun showAddTextDialog(initialText: String) {
        val builder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val view = inflater.inflate(R.layout.add_text_popup, null)
        builder.setView(view)
        builder.setCancelable(false)
        val dialog = builder.create()
        val textView = view.findViewById<TextView>(R.id.txtTitle)
        val fitEditText = view.findViewById<FitEditText>(R.id.auto_fit_edit_text)
        val btnCancel = view.findViewById<Button>(R.id.btnCancelDialog)
        val btnAdd = view.findViewById<Button>(R.id.btnAddTextSDialog)

        fitEditText.setText(initialText)
        textView.typeface = getPrimaryTypeface()
        fitEditText.typeface = getSecondaryTypeface()
        btnCancel.typeface = getSecondaryTypeface()
        btnAdd.typeface = getSecondaryTypeface()

        btnCancel.setOnClickListener { onAddTextCancel(this, dialog, it) }
        btnAdd.setOnClickListener { addTextSticker(this, fitEditText, dialog, it) }
        dialog.show()
    }



    /**
     * Uses the same popup layout as adding text, pre-filled with textSticker.text, and hands
     * the sticker to onTextConfirmed.
     */
    private fun showEditStickerTextDialog(textSticker: TextSticker) {
        val builder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val view = inflater.inflate(R.layout.add_text_popup, null)
        builder.setView(view)
        builder.setCancelable(false)
        val dialog = builder.create()
        val textView = view.findViewById<TextView>(R.id.txtTitle)
        val fitEditText = view.findViewById<FitEditText>(R.id.auto_fit_edit_text)
        val btnCancel = view.findViewById<Button>(R.id.btnCancelDialog)
        val btnAdd = view.findViewById<Button>(R.id.btnAddTextSDialog)

        fitEditText.setText(textSticker.text)
        textView.typeface = getPrimaryTypeface()
        fitEditText.typeface = getSecondaryTypeface()
        btnCancel.typeface = getSecondaryTypeface()
        btnAdd.typeface = getSecondaryTypeface()

        btnCancel.setOnClickListener { onEditTextCancel(this, dialog, it) }
        btnAdd.setOnClickListener { onTextConfirmed(textSticker, fitEditText, this, dialog, it) }
        dialog.show()
    }


    /**
     * Writes the bitmap at quality 100 and records its Uri in imageUri for openShareScreen.
     * IOException and other failures propagate to the caller.
     */
    @Throws(IOException::class)
    private fun saveBitmap(
        bitmap: Bitmap,
        fileName: String,
        isPng: Boolean
    ): Boolean {
        var fileOutputStream: OutputStream?
        var saveSuccess: Boolean


        // Android 10+ writes through MediaStore, older versions write into DCIM directly
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentResolver: ContentResolver = this.contentResolver
            val contentValues = ContentValues()
            // fileName, extension included, is the display name and the MIME type tells
            // MediaStore the format.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, if (isPng) "image/png" else "image/jpeg")
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/BusinessCardMaker")
            // insert returns null when MediaStore refuses the row; the stream is then null and the
            // !! below throws NullPointerException.
            val insertedUri: Uri? = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            fileOutputStream = insertedUri?.let { contentResolver.openOutputStream(it) }
            saveSuccess = bitmap.compress(
                if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                100, fileOutputStream!!
            )
            imageUri = insertedUri
        } else {
            // Before Android 10 the image goes straight into the public DCIM folder, which needs
            // storage permission there. scanFile registers it so gallery apps list it.
            val imagesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .toString() + File.separator + "BusinessCardMaker"
            val folder = File(imagesDir)
            if (!folder.exists()) {
                folder.mkdir()
            }
            val imageFile = File(imagesDir, fileName)
            fileOutputStream = FileOutputStream(imageFile)
            saveSuccess = bitmap.compress(
                if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                100, fileOutputStream
            )
            imageUri = Uri.fromFile(imageFile)
            MediaScannerConnection.scanFile(
                this, arrayOf(imageFile.absolutePath),
                null, null
            )
        }
        // Both branches leave fileOutputStream assigned, so it is flushed and closed once here for
        // either path.
        fileOutputStream.flush()
        fileOutputStream.close()
        return saveSuccess
    }





    /**
     * Passes the saved image's Uri with "way" set to "Poster"; imageUri is null if no save reached
     * the point of setting it.
     */
    private fun openShareScreen() {
        val intent = Intent(this, ShareImageActivity::class.java)
        intent.setData(imageUri)
        intent.putExtra("way", "Poster")
        startActivity(intent)
    }


    /**
     * Saves currentBackgroundBitmap to its own file and records that name as backgroundPath. If
     * currentBackgroundBitmap is null, fileName is null and backgroundPath becomes the string "null".
     */
    private fun saveDraft() {
        var database: TemplateDatabase? = null
        var templateData: TemplateData
        // The design is captured first so the thumbnail matches the canvas as it is now; it is
        // then scaled to the canvas size and saved through AdManager.saveImage.
        val designBitmap = captureView(binding.mainRel)
        val fileName = currentBackgroundBitmap?.let { saveBitmapToFile(it) }
        this.backgroundPath = fileName.toString()
        try {
            val cropBitmap = DimensionUtils.scaleBitmap(
                designBitmap,
                canvasWidth.toInt(), canvasHeight.toInt()
            )
            val savedPath = AdManager.saveImage(this, cropBitmap!!)
            // Only a non-empty thumbnail path creates a database row. The id returned by
            // insertTemplate keys every text and element row that collectStickers writes.
            if (savedPath != null && savedPath.isNotEmpty()) {
                templateData = TemplateData()
                templateData.setThumbnailPath(savedPath)
                templateData.setName(this.currentText)
                templateData.setTitle(this.currentText)
                templateData.setRatio(this.ratio)
                templateData.setFontFamily(this.fontFamily)
                templateData.setColorIndex(colorIndex.toString())
                templateData.setType("USER")
                templateData.setTemplatePath(this.backgroundPath)
                templateData.setTitle("")
                templateData.setHexColor(this.hexColor)
                templateData.setBackgroundImagePath(this.backgroundImagePath)
                templateData.setBackgroundAlpha(this.backgroundAlpha)
                templateData.setBlur(0)
                val db: TemplateDatabase = TemplateDatabase.getInstance(applicationContext)
                collectStickers(db.insertTemplate(templateData), db)
                database = db
            }
            if (database != null) {
                // Database is not null, perform the close operation
                database.close()
            }

        } catch (e: Exception) {
            // Any exception is swallowed after the loading dialog is dismissed; rows already
            // written before the failure remain.
            val loadingDialog: Dialog? =
                dialogHelper.dialog
            if (loadingDialog != null && loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * Clears the selection unless the TEXT tool is active, then closes the dialog.
     */
    private fun onAddTextCancel(activity: EditingActivity, dialog: AlertDialog, it: View) {
        if (activity.binding.designToolView.currentTool != EditorTab.TEXT) {
            activity.clearSelection()
        }
        dialog.dismiss()
    }

    private fun onEditTextCancel(activity: EditingActivity, dialog: AlertDialog, it: View) {
        if (activity.binding.designToolView.currentTool != EditorTab.TEXT) {
            activity.clearSelection()
        }
        dialog.dismiss()
    }

    /**
     * Builds a black, centred text sticker with size 80 in the bundled Poppins-Regular font from
     * the typed text, adds it, then shows the text panels and switches the tool to TEXT. Unlike
     * onTextConfirmed, blank text is not rejected.
     */
    private fun addTextSticker(
        activity: EditingActivity,
        fitEditText: FitEditText,
        dialog: AlertDialog,
        it: View
    ) {

        val binding = activity.binding
        if (binding.mainRel.stickers != null && binding.mainRel.stickers.size > 0) {
            val list = binding.mainRel.stickers
            // The new sticker is built from the last sticker in the list, taking one above its
            // order. The empty-canvas branch uses 0 instead.
            val topSticker = list[binding.mainRel.stickers.size - 1]

            val textInfo = TextInfo()
            textInfo.setText(fitEditText.text.toString())
            textInfo.setColor(Color.BLACK)
            textInfo.setOrder(topSticker.order + 1)
            textInfo.setSize(80.0f)
            textInfo.setFontName("Poppins-Regular.ttf")
            textInfo.setAlignment(2)
            textInfo.setScale(1.0f)
            textInfo.setOpacity(255)
            textInfo.setRotation(0.0f)
            textInfo.setLetterSpacing(0.0f)
            textInfo.setLineSpacing(1.0f)

            val textSticker = TextSticker(activity.applicationContext)
            textSticker.setText(textInfo.text)
            textSticker.setTypeface(activity.loadTypeface(textInfo.fontName))
            textSticker.setTextColor(textInfo.color)

            textSticker.setTextSize(textInfo.size)
            textSticker.setLetterSpacing(textInfo.letterSpacing)
            textSticker.setLineSpacing(textInfo.lineSpacing)
            textSticker.setTextScale(textInfo.scale)
            // An alignment other than 1, 2 or 3 leaves the sticker's alignment unchanged.
            when (textInfo.alignment) {
                1 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                2 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                3 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE)
            }
            textSticker.setTextInfo(textInfo)
            textSticker.relayout()
            activity.binding.mainRel.addTextSticker(textSticker)


        } else {

            val textInfo = TextInfo()
            textInfo.setText(fitEditText.text.toString())
            textInfo.setColor(Color.BLACK)
            textInfo.setOrder(0)
            textInfo.setSize(80.0f)
            textInfo.setFontName("Poppins-Regular.ttf")
            textInfo.setAlignment(2)
            textInfo.setScale(1.0f)
            textInfo.setOpacity(255)
            textInfo.setRotation(0.0f)
            textInfo.setLetterSpacing(0.0f)
            textInfo.setLineSpacing(1.0f)

            val textSticker = TextSticker(activity.applicationContext)
            textSticker.setText(textInfo.text)
            textSticker.setOrder(0)
            textSticker.setTypeface(activity.loadTypeface(textInfo.fontName))
            textSticker.setLetterSpacing(textInfo.letterSpacing)
            textSticker.setLineSpacing(textInfo.lineSpacing)
            textSticker.setTextColor(textInfo.color)
            textSticker.setTextSize(textInfo.size)
            textSticker.setTextScale(1.0f)
            when (textInfo.alignment) {
                1 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                2 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                3 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE)
            }
            textSticker.setTextInfo(textInfo)
            textSticker.relayout()
            activity.binding.mainRel.addTextSticker(textSticker)
        }
        // Swaps the lower panels from sticker editing to text editing, but only when the text row
        // is hidden.
        if (binding.hsvText.visibility == View.GONE) {
            binding.hsvText.visibility = View.VISIBLE
            binding.lvTextEditing.visibility = View.VISIBLE


            binding.hsvSticker.visibility = View.GONE
            binding.lvStickerEditing.visibility = View.GONE
        }
        if (binding.frameTools.visibility != View.VISIBLE) {
            binding.frameTools.startAnimation(activity.fadeInAnimation)
            binding.frameTools.visibility = View.VISIBLE
        }
        binding.designToolView.currentTool = EditorTab.TEXT
        dialog.dismiss()
    }

    /**
     * The flags are read when Save is tapped, so the last format and quality choices win. They
     * start as PNG and standard size.
     */
    private fun confirmSave(dialog: androidx.appcompat.app.AlertDialog, activity: EditingActivity, isHd: BooleanRef, isPng: BooleanRef, it: View) {
        dialog.dismiss()
        activity.saveDesign(isHd.element, isPng.element)
    }

    /**
     * Clears the HD flag, so saveDesign captures at the on-screen size.
     */
    private fun selectStandardOption(
        isHd: BooleanRef,
        originalButton: TextView,
        activity: EditingActivity,
        hdButton: TextView,
        it: View
    ) {
        isHd.element = false
        originalButton.setTextColor(ContextCompat.getColor(activity, R.color.white))
        hdButton.setTextColor(ContextCompat.getColor(activity, R.color.black))
        hdButton.background = ContextCompat.getDrawable(activity, R.drawable.app_pdf)
        originalButton.background = ContextCompat.getDrawable(activity, R.drawable.app_jpg)
    }

    /**
     * Sets the HD flag, so saveDesign resizes mainRel to the saveSize value before capturing, when
     * one was given.
     */
    private fun selectHdOption(
        isHd: BooleanRef,
        originalButton: TextView,
        activity: EditingActivity,
        hdButton: TextView,
        it: View
    ) {
        isHd.element = true
        originalButton.setTextColor(ContextCompat.getColor(activity, R.color.black))
        hdButton.setTextColor(ContextCompat.getColor(activity, R.color.white))
        originalButton.background = ContextCompat.getDrawable(activity, R.drawable.app_jpg_unselect)
        hdButton.background = ContextCompat.getDrawable(activity, R.drawable.app_pdf_select)
    }


    private var slideDownAnimation: Animation? = null
    private var slideUpAnimation: Animation? = null
    private var scaleFactor = 0f
    private var templateList: ArrayList<TemplateInfoUR>? = null
    private var categoryName: String? = null
    private var savedPath: String? = null
    private var isTemplateLoaded = false


    /**
     * A sticker with non-empty text is edited in place. One with empty text falls through to
     * creating a new text sticker with the same defaults as addTextSticker, including for blank
     * input.
     */
    private fun onTextConfirmed(
        newSticker: TextSticker,
        src: FitEditText,
        text: EditingActivity,
        dialog: AlertDialog,
        customBtn: View
    ) {
        val existingStickers: List<Sticker>
        if (newSticker.text != "") {
            // Existing sticker: only replace its text when the input is not blank
            if (src.text.toString().trim { it <= ' ' }.length > 0) {
                newSticker.setText(
                    src.text
                        .toString()
                )
                newSticker.relayout()
                text.binding.mainRel.postInvalidate()
            }
        } else {
            if (text.binding.mainRel.getStickers() != null && text.binding.mainRel.stickers.size > 0) {
                // New sticker is layered above the topmost existing one
                existingStickers = text.binding.mainRel.stickers
                val sticker = existingStickers[text.binding.mainRel.stickers.size - 1]
                val textInfo = TextInfo()
                textInfo.setText(src.text.toString())
                textInfo.setColor(Color.BLACK)
                // For example, if the last sticker's order is 4, the new text gets 5.
                textInfo.setOrder(sticker.order + 1)
                textInfo.setSize(80f)
                textInfo.setFontName("Poppins-Regular.ttf")
                textInfo.setAlignment(2)
                textInfo.setScale(1f)
                textInfo.setOpacity(255)
                textInfo.setRotation(0f)
                textInfo.setLetterSpacing(0f)
                textInfo.setLineSpacing(1f)
                val textSticker = TextSticker(text.applicationContext)
                textSticker.setText(textInfo.text)
                textSticker.setTypeface(text.loadTypeface(textInfo.fontName))
                textSticker.setTextColor(textInfo.color)
                textSticker.setTextSize(textInfo.size)
                textSticker.setLetterSpacing(textInfo.letterSpacing)
                textSticker.setLineSpacing(textInfo.lineSpacing)
                textSticker.setTextScale(textInfo.scale)
                // In this method relayout runs before setTextInfo, which is the reverse of
                // addTextSticker.
                if (textInfo.alignment == 2) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                } else if (textInfo.alignment == 1) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                } else if (textInfo.alignment == 3) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE)
                }
                textSticker.relayout()
                textSticker.setTextInfo(textInfo)
                text.binding.mainRel.addTextSticker(textSticker)
            } else {
                val textInfo = TextInfo()
                textInfo.setText(src.text.toString())
                textInfo.setColor(Color.BLACK)
                textInfo.setOrder(0)
                textInfo.setSize(80f)
                textInfo.setFontName("Poppins-Regular.ttf")
                textInfo.setAlignment(2)
                textInfo.setScale(1f)
                textInfo.setOpacity(255)
                textInfo.setRotation(0f)
                textInfo.setLetterSpacing(0f)
                textInfo.setLineSpacing(1f)
                val textSticker = TextSticker(text.applicationContext)
                textSticker.setText(textInfo.text)
                textSticker.setOrder(0)
                textSticker.setTypeface(text.loadTypeface(textInfo.fontName))
                textSticker.setLetterSpacing(textInfo.letterSpacing)
                textSticker.setLineSpacing(textInfo.lineSpacing)
                textSticker.setTextColor(textInfo.color)
                textSticker.setTextSize(textInfo.size)
                // Unlike the branch above, this sets 1f directly instead of reading textInfo.scale.
                textSticker.setTextScale(1f)
                if (textInfo.alignment == 2) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                } else if (textInfo.alignment == 1) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                } else if (textInfo.alignment == 3) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE)
                }
                textSticker.relayout()
                textSticker.setTextInfo(textInfo)
                text.binding.mainRel.addTextSticker(textSticker)
            }
        }
        if (text.binding.hsvText.getVisibility() == View.GONE) {
            text.binding.hsvText.setVisibility(View.VISIBLE)
            text.binding.lvTextEditing.setVisibility(View.VISIBLE)
            text.binding.hsvSticker.setVisibility(View.GONE)
            text.binding.lvStickerEditing.setVisibility(View.GONE)
        }
        if (!(text.binding.frameTools.getVisibility() == View.VISIBLE)) {
            text.binding.frameTools.startAnimation(text.fadeInAnimation)
            text.binding.frameTools.setVisibility(View.VISIBLE)
        }

        text.binding.designToolView.currentTool = EditorTab.TEXT
        dialog.dismiss()
    }




    /**
     * Besides choosing applyTextInfo's path, this gates textAlphaSeekBar. loadStickerMap sets it
     * true only for a category 0 template and false when loading ends, and syncControlsWithSticker
     * clears it on each sync.
     */
    internal var hasEdits: Boolean = false


    /**
     * Two paths depend on hasEdits. The edited path sizes text from size × scale and passes false
     * as the last argument to addStickerAt(). The other path measures the text, fixes the text
     * scale at 1f and passes true.
     */
    private fun applyTextInfo(info: TextInfo) {
        if (hasEdits) {
            val textSticker = TextSticker(this)
            textSticker.setTextInfo(info)

            textSticker.setText(info.text)
            textSticker.setLetterSpacing(info.letterSpacing)
            textSticker.setLineSpacing(info.lineSpacing)
            textSticker.setLineSpacing(info.lineSpacing, 1f)
            textSticker.setTextColor(info.color)
            // The stored size is scaled before conversion. For example, size 20 and scale 1.5
            // give 30 px, which is then passed to pxToSp.
            val textSizeSp = pxToSp(info.size * info.scale)

            textSticker.setTextSize(textSizeSp)

            textSticker.setTypeface(loadTypeface(info.fontName))
            when (info.alignment) {
                1 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                2 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                3 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE)
            }
            textSticker.setOrder(info.order)
            textSticker.setTextScale(info.scale)
            textSticker.setStrikeThrough(info.strike != 0)
            textSticker.setAlpha(info.opacity)
            textSticker.setUnderline(info.underline != 0)
            // Both flags set give BOLD_ITALIC. Any value other than 1 counts as unset.
            val fontType = when {
                info.bold == 1 && info.italic == 1 -> Typeface.BOLD_ITALIC
                info.italic == 1 -> Typeface.ITALIC
                info.bold == 1 -> Typeface.BOLD
                else -> Typeface.NORMAL
            }
            textSticker.setTextStyle(fontType)
            textSticker.setFontStyle(info.fontStyle)

            textSticker.setShadowColor(info.shadowColor)
            textSticker.setShadowRadius(info.shadowRadius)
            textSticker.setShadowOffset(info.shadowDx, info.shadowDy)
            textSticker.setAlpha(info.opacity)

            Log.e("data", "===" + textSticker.shadowAlpha)
            // locked is true for any lock other than 0 and 2. For example, 1 or 3 give true.
            textSticker.locked = info.lock != 2 && info.lock != 0
            textSticker.relayout()

            binding.mainRel.addStickerAt(
                textSticker,
                info.order,
                binding.mainRel.width.toFloat(),
                binding.mainRel.height.toFloat(),
                info.x,
                info.y,
                StickerDefaults.scale(),
                info.rotation,
                false
            )
            textSticker.setCurve(info.curve)
            binding.mainRel.invalidate()
        } else {
            val textSticker = TextSticker(this)
            textSticker.setTextInfo(info)
            textSticker.setOrder(info.order)
            textSticker.setTextScale(1f)
            textSticker.setText(info.text)
            textSticker.setLetterSpacing(info.letterSpacing)
            textSticker.setLineSpacing(info.lineSpacing, 1f)
            textSticker.setTextColor(info.color)
            val typeface = loadTypeface(info.fontName)
            val paint = TextPaint()
            // The measured value is passed to setTextSize as it is, without the sp conversion used in the
            // edited path.
            val measuredPx = measureTextSize(paint, info.width, info.text, info)
            textSticker.setTextSize(measuredPx)
            textSticker.setTypeface(typeface)
            when (info.alignment) {
                1 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                2 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                3 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE)
            }
            textSticker.setStrikeThrough(info.strike != 0)
            textSticker.setAlpha(info.opacity)
            textSticker.setUnderline(info.underline != 0)
            val fontType = when {
                info.bold == 1 && info.italic == 1 -> Typeface.BOLD_ITALIC
                info.italic == 1 -> Typeface.ITALIC
                info.bold == 1 -> Typeface.BOLD
                else -> Typeface.NORMAL
            }
            textSticker.setTextStyle(fontType)
            textSticker.setFontStyle(info.fontStyle)
            textSticker.setShadowColor(info.shadowColor)
            textSticker.setShadowRadius(info.shadowRadius)
            textSticker.setTextScale(1f)
            textSticker.locked = info.lock != 2 && info.lock != 0
            // The text box is fixed to the template's width and height; the same width served as
            // maxWidth in measureTextSize.
            textSticker.setBoxSize(info.width.toInt(), info.height.toInt())
            textSticker.relayout()

            binding.mainRel.addStickerAt(
                textSticker,
                info.order,
                binding.mainRel.width.toFloat(),
                binding.mainRel.height.toFloat(),
                info.x,
                info.y,
                StickerDefaults.scale(),
                info.rotation,
                true
            )
            binding.mainRel.invalidate()
        }

        // Every sticker added while loading ends up deselected.
        binding.mainRel.clearSelection()


    }

    /**
     * Used by the six lay_control buttons. For any other id the colours are reset and the method
     * returns without changing any panel.
     */
    private fun applyControlColors(controlId: Int) {
        val defaultColor = ContextCompat.getColor(this, R.color.white)
        val highlightColor = ContextCompat.getColor(this, R.color.colorAccent)

        // Reset every panel button to the default colour.
        binding.imgMasking.setColorFilter(defaultColor)
        binding.imgEdit.setColorFilter(defaultColor)
        binding.imgColor.setColorFilter(defaultColor)
        binding.imgZoom.setColorFilter(defaultColor)
        binding.imgRotate.setColorFilter(defaultColor)
        binding.imgOpacity.setColorFilter(defaultColor)

        binding.txtMasking.setTextColor(defaultColor)
        binding.txtEdit.setTextColor(defaultColor)
        binding.txtColor.setTextColor(defaultColor)
        binding.txtZoom.setTextColor(defaultColor)
        binding.txtRotate.setTextColor(defaultColor)
        binding.txtOpacity.setTextColor(defaultColor)

        // Highlight the button that matches controlId.
        when (controlId) {
            R.id.lay_controls_masking -> {
                binding.txtMasking.setTextColor(highlightColor)
                binding.imgMasking.setColorFilter(highlightColor)
                binding.maskingPanel.setVisibility(View.VISIBLE)
                binding.editPanel.setVisibility(View.GONE)
                binding.colorPanel.setVisibility(View.GONE)
                binding.zoomPanel.setVisibility(View.GONE)
                binding.rotatePanel.setVisibility(View.GONE)
            }

            R.id.lay_control_edit -> {
                binding.txtEdit.setTextColor(highlightColor)
                binding.imgEdit.setColorFilter(highlightColor)
                binding.maskingPanel.setVisibility(View.GONE)
                binding.editPanel.setVisibility(View.VISIBLE)
                binding.colorPanel.setVisibility(View.GONE)

                binding.zoomPanel.setVisibility(View.GONE)
                binding.rotatePanel.setVisibility(View.GONE)
            }

            R.id.lay_control_color -> {
                binding.txtColor.setTextColor(highlightColor)
                binding.imgColor.setColorFilter(highlightColor)
                binding.maskingPanel.setVisibility(View.GONE)
                binding.editPanel.setVisibility(View.GONE)
                binding.colorPanel.setVisibility(View.VISIBLE)

                binding.zoomPanel.setVisibility(View.GONE)
                binding.rotatePanel.setVisibility(View.GONE)
            }

            R.id.lay_control_zoom -> {
                binding.txtZoom.setTextColor(highlightColor)
                binding.imgZoom.setColorFilter(highlightColor)
                binding.maskingPanel.setVisibility(View.GONE)
                binding.editPanel.setVisibility(View.GONE)
                binding.colorPanel.setVisibility(View.GONE)

                binding.zoomPanel.setVisibility(View.VISIBLE)
                binding.rotatePanel.setVisibility(View.GONE)
            }

            R.id.lay_control_rotate -> {
                binding.txtRotate.setTextColor(highlightColor)
                binding.imgRotate.setColorFilter(highlightColor)
                binding.maskingPanel.setVisibility(View.GONE)
                binding.editPanel.setVisibility(View.GONE)
                binding.colorPanel.setVisibility(View.GONE)

                binding.zoomPanel.setVisibility(View.GONE)
                binding.rotatePanel.setVisibility(View.VISIBLE)
            }

            R.id.lay_control_opacity -> {
                binding.txtOpacity.setTextColor(highlightColor)
                binding.imgOpacity.setColorFilter(highlightColor)
                binding.maskingPanel.setVisibility(View.GONE)
                binding.editPanel.setVisibility(View.GONE)
                binding.colorPanel.setVisibility(View.GONE)

                binding.zoomPanel.setVisibility(View.GONE)
                binding.rotatePanel.setVisibility(View.GONE)
                binding.opacityPanel.setVisibility(View.VISIBLE)
                return // The opacity panel stays visible.
            }

            else -> return
        }

        // Every option except opacity hides the opacity panel.
        binding.opacityPanel.setVisibility(View.GONE)
    }


    /**
     * Builds a text sticker from a snapshot without placing it; LoadUndoStickersCoroutine later
     * positions it from textInfo x, y and rotation.
     */
    private fun createTextSticker(info: TextInfo): TextSticker {
        val textSticker = TextSticker(this)
        textSticker.setText(info.text)
        textSticker.setLetterSpacing(info.letterSpacing)
        textSticker.setTextColor(info.color)
        // This uses the same scaling as applyTextInfo. For example, scale 2 and size 12 give 24
        // px before pxToSp.
        val mSpx = pxToSp(info.scale * info.size)
        textSticker.setTextSize(mSpx)
        when (info.alignment) {
            1 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
            2 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
            3 -> textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE)
        }
        textSticker.setUnderline(info.underline != 0)
        val fontType = when {
            info.bold == 1 && info.italic == 1 -> Typeface.BOLD_ITALIC
            info.italic == 1 -> Typeface.ITALIC
            info.bold == 1 -> Typeface.BOLD
            else -> Typeface.NORMAL
        }
        textSticker.setTypeface(loadTypeface(info.fontName))
        textSticker.setTextStyle(fontType)
        textSticker.setFontStyle(info.fontStyle)
        textSticker.setOrder(info.order)
        textSticker.setTextInfo(info)
        textSticker.setStrikeThrough(info.strike != 0)
        textSticker.setAlpha(info.opacity)
        textSticker.setCurve(info.curve)
        textSticker.setTypeface(loadTypeface(info.fontName))
        textSticker.setShadow(info.shadowRadius, info.shadowColor)
        textSticker.setShadowOffset(info.shadowDx, info.shadowDy)
        textSticker.relayout()
        // Types 2 and 0 stay unlocked here too, as with image stickers.
        textSticker.locked = info.lock != 2 && info.lock != 0

        return textSticker
    }

    private fun applyAlignment(align: Int) {
        when (val sticker = binding.mainRel.getCurrentSticker()) {
            is TextSticker -> {
                // The numeric code stored through textInfo.setAlignment() and the layout alignment use the same 1
                // to 3 mapping as applyTextInfo, so they stay in step. For any other code neither
                // is changed, but the sticker is still refreshed and redrawn.
                when (align) {
                    1 -> {
                        sticker.textInfo.setAlignment(1)
                        sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                    }

                    2 -> {
                        sticker.textInfo.setAlignment(2)
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                    }

                    3 -> {
                        sticker.textInfo.setAlignment(3)
                        sticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE)
                    }
                }
                sticker.relayout()
                binding.mainRel.updateSticker(sticker)
                binding.mainRel.invalidate()
            }
        }
    }


    /* -------------------- LAUNCHERS -------------------- */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    private var templateInfoList: ArrayList<TemplateInfoUR>? = null
    private var selectedPath: String? = null
    private var selectedIndex = 0
    private var isEditing = false
    private var lastProgress = 0
    private var isTextSelected = false
    private var isStickerSelected = false

    /**
     * Must run after binding is inflated, the content view is set and paletteColors is assigned.
     * Otherwise findViewById returns null or the lateinit access throws.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {

        findViewById<ImageView>(R.id.img_shadow_controller_collaps).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_shadow_controller_expand).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_edit).setOnClickListener(this)
        // Each arrow repeats its action while held, as RepeatTouchListener drives it; every step
        // moves the selected sticker 2 px.
        findViewById<ImageView>(R.id.btn_left)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onMoveLeftClicked()
            })
        findViewById<ImageView>(R.id.btn_right)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onMoveRightClicked()
            })
        findViewById<ImageView>(R.id.btn_down)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onMoveDownClicked()
            })
        findViewById<ImageView>(R.id.btn_up)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onMoveUpClicked()
            })
        // The sticker arrows call the nudge helpers, which make the same 2 px moves as the text
        // arrows.
        findViewById<ImageView>(R.id.btn_left_sticker)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                nudgeLeft(v)
            })
        findViewById<ImageView>(R.id.btn_right_sticker)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                nudgeRight(v)
            })
        findViewById<ImageView>(R.id.btn_down_sticker)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                nudgeDown(v)
            })
        findViewById<ImageView>(R.id.btn_up_sticker)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                nudgeUp(v)
            })
        // The shadow arrows move the text shadow offset by 1 through nudgeTextShadow: left uses
        // direction 1, right 0, up 3 and down 2.
        findViewById<ImageView>(R.id.btn_left_shadow)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                moveShadowLeft(v)
            })
        findViewById<ImageView>(R.id.btn_right_shadow)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                moveShadowRight()
            })
        findViewById<ImageView>(R.id.btn_up_shadow)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                moveShadowUp()
            })
        findViewById<ImageView>(R.id.btn_down_shadow)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                moveShadowDown()
            })

        // Every entry of paletteColors must be a string Color.parseColor accepts, such as "#FF0000" or
        // "#80FF0000". Any other entry throws IllegalArgumentException and stops binding. An empty
        // array gives the sliders an empty color list.
        val length = paletteColors.size
        val colorIntArray = IntArray(length)
        for (index in 0 until length) {
            colorIntArray[index] = Color.parseColor(paletteColors[index])
        }
        binding.colorSliderThree.setColors(colorIntArray)
        binding.colorSliderTwo.setColors(colorIntArray)
        binding.colorSliderOne.setColors(colorIntArray)
        binding.colorSliderOne.setOnColorChangedListener { v -> onSliderOneChanged(v) }
        binding.colorSliderTwo.setOnColorChangedListener { v -> onSliderTwoChanged(v) }
        binding.colorSliderThree.setOnColorChangedListener { v -> onSliderThreeChanged(v) }
        //clicks listener
        findViewById<ImageView>(R.id.img_add_color).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_add_shadow_color).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_remove_color).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_add_sticker_color).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_minus_sticker).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_plus_sticker).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_plus).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_minus).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_plus_opacity).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_minus_opacity).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_minus_zoom).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_plus_zoom).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_rotation_clock).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_rotation_anticlock).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_rotation_sticker_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_rotation_sticker_right).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_plus_sticker_opacity).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_minus_sticker_opacity).setOnClickListener(this)

        // Progress starts at 360, the zero point of progressToCurve.
        val curveValue = findViewById<TextView>(R.id.txt_curveValue)
        binding.curveSeekBar.progress = 360
        binding.curveSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
                // snap to 360 while the progress is between 350 and 370
                if (seekBar.progress > 350 && seekBar.progress < 370) {
                    seekBar.progress = 360
                    val angle = progressToCurve(360f)
                    // Only user drags change the sticker. The snap's own setProgress call
                    // re-enters this listener with fromUser false and is ignored.
                    if (b) {
                        curveValue.text = "" + angle
                        // setTextSize sets the selected text sticker's curve, not its size.
                        setTextSize(angle)
                    }
                } else {
                    val angle = progressToCurve(seekBar.progress.toFloat())
                    if (b) {
                        curveValue.text = "" + angle
                        setTextSize(angle)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // setStickerLetterSpacing receives 0 to 50 here, not the default 0 to 100.
        binding.opacitySeekbar.max = 50
        // This bar drives line spacing: its progress from 0 to 100 is passed as the spacing value
        // on every change.
        binding.stickerScaleSeekBar.max = 100
        binding.stickerScaleSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
                setStickerLineSpacing(progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The view is refreshed once per drag, not on every line-spacing step.
                refreshLayerList(this@EditingActivity)
            }
        })
        binding.opacitySeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, alpha: Int, b: Boolean) {
                setStickerLetterSpacing(alpha.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        binding.shadowZoomSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Zoom follows the bar only while shadowZoomChangesEnabled holds. The flag is set
                // again on every change, whether or not the zoom was applied.
                if (shadowZoomChangesEnabled) zoomStickerTo(progress.toFloat())
                shadowZoomChangesEnabled = true
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })


        binding.zoomSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Same as the shadow zoom bar, but gated by zoomChangesEnabled.
                if (zoomChangesEnabled) zoomStickerTo(progress.toFloat())
                zoomChangesEnabled = true
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        binding.scaleSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The sticker zooms one step in when the bar moved up from the last progress kept
                // in scale, and one step out otherwise.
                zoomStickerStep(scale <= seekBar.progress)
                // setScale stores the progress after the step, so the next change compares against
                // it. For example, a stored 10 and a progress of 11 zoom in, and an equal value
                // also zooms in.
                setScale(this@EditingActivity, binding.scaleSeekBar.progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                setScale(this@EditingActivity, seekBar.progress.toFloat())
            }
        })

        binding.rotationSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
                // Same rule as the scale bar, but compared against the last progress kept in
                // rotation.
                zoomStickerStep(rotation <= seekBar.progress)
                setRotation(this@EditingActivity, binding.rotationSeekbar.progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                setRotation(this@EditingActivity, seekBar.progress.toFloat())
            }
        })

        binding.stickerAlphaSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, alpha: Int, b: Boolean) {
                // The first change that arrives while stickerAlphaChangesEnabled is false is
                // skipped. Then the flag is set, so every later change reaches setStickerAlpha.
                if (stickerAlphaChangesEnabled) setStickerAlpha(alpha)
                stickerAlphaChangesEnabled = true
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        binding.rotationStickerSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, angle: Int, b: Boolean) {
                // The selected image sticker turns about its centre to the bar's angle.
                val sticker = binding.mainRel.currentSticker as? DrawableSticker ?: return
                val centre = sticker.center
                // postRotate turns by the difference between the target and the current rotation,
                // so a sticker at 30 with the bar at 45 turns by 15.
                sticker.matrix.postRotate(angle - sticker.rotation, centre.x, centre.y)
                binding.mainRel.invalidate()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        binding.textAlphaSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, alpha: Int, b: Boolean) {
                // Same pattern with hasEdits: one change is skipped while it is false, and later
                // changes apply.
                if (hasEdits) setStickerAlpha(alpha)
                hasEdits = true
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        binding.cornerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, radius: Int, b: Boolean) {
                // The shadow radius follows the bar only while shadowRadiusChangesEnabled holds.
                // The flag is set again on every change.
                if (shadowRadiusChangesEnabled) setStickerShadowRadius(radius)
                shadowRadiusChangesEnabled = true
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })


        // fonts_array holds the font names shown in the horizontal list; picking one calls
        // applyFont with the name and its typeface.
        binding.fontRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val fonts = resources.getStringArray(R.array.fonts_array)
        // Both the font name and the typeface may be null when they reach applyFont.
        fontAdapter = FontAdapter(fonts, this, object : FontSelectCallback {
            override fun onFontSelected(fontName: String?, typeface: Typeface?) {
                applyFont(fontName, typeface)
            }
        })
        binding.fontRecyclerView.adapter = fontAdapter
        // All eight action buttons route their taps to onClick.
        binding.firstActionButton.setOnClickListener(this)
        binding.secondActionButton.setOnClickListener(this)
        binding.thirdActionButton.setOnClickListener(this)
        binding.fourthActionButton.setOnClickListener(this)
        binding.fifthActionButton.setOnClickListener(this)
        binding.sixthActionButton.setOnClickListener(this)
        binding.seventhActionButton.setOnClickListener(this)
        binding.eighthActionButton.setOnClickListener(this)
        // The tool bars start hidden and appear when a sticker is selected or added.
        hideBottomBars()
    }



    private var stickerList: ArrayList<TextInfo> = ArrayList()

    /**
     * A loaded ad is kept, and its dismiss callback clears it again. showInterstitialAd later
     * replaces that callback. A failed load leaves interstitialAd null, so saving goes straight to
     * the share screen.
     */
    private fun loadInterstitialAd() {
        InterstitialAd.load(
            this,
            AdManager.interstitialAdId(),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            interstitialAd = null
                        }
                    })
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.i("CreatePosterActivityNew", loadAdError.message)
                    interstitialAd = null
                }
            })
    }

    /**
     * Decodes the effect drawable and draws it over the background at backgroundAlpha. On
     * OutOfMemoryError it decodes again with a sample size.
     */
    private fun applyBackgroundEffect(effectRes: Int) {
        try {
            binding.mainRel.setEffect(true)
            binding.mainRel.setBackgroundEffect(
                BitmapFactory.decodeResource(
                    resources,
                    effectRes
                )
            )
            binding.mainRel.setBackgroundEffectAlpha(backgroundAlpha)
            binding.mainRel.invalidate()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            // Retry with a downsampled bitmap sized to the smaller side of the layout.
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            BitmapFactory.decodeResource(resources, effectRes, bounds)
            val sampling = BitmapFactory.Options()
            sampling.inSampleSize = DimensionUtils.calculateInSampleSize(
                bounds.outWidth,
                bounds.outHeight,
                binding.mainRel.width.coerceAtMost(binding.mainRel.height)
            )
            bounds.inJustDecodeBounds = false
            binding.mainRel.setEffect(true)
            binding.mainRel.setBackgroundEffect(
                BitmapFactory.decodeResource(resources, effectRes, sampling)
            )
            binding.mainRel.setBackgroundEffectAlpha(backgroundAlpha)
            binding.mainRel.invalidate()
        }
    }

    /**
     * Moves the selected sticker 2 px right; the other nudge helpers differ only in direction.
     */
    private fun nudgeRight(e: View?) {
        binding.mainRel.nudge(2f, 0f)
        binding.mainRel.invalidate()
    }

    /**
     * A null list in the snapshot keeps the previously applied list, so a snapshot without texts
     * reuses the last texts. The canvas is then rebuilt from both lists.
     */
    private fun applyTemplateInfo(template: TemplateInfoUR) {
        template.textInfoArrayList?.let { stickerList = it }
        template.elementInfoArrayList?.let { stickerItems = it }
        refreshStickerMap()
    }

    private fun nudgeLeft(e: View?) {
        binding.mainRel.nudge(-2f, 0f)
        binding.mainRel.invalidate()
    }

    /**
     * Category 0 reads a saved USER template from the database by templateId. Any other category
     * builds infos from posterContent, with positions given as percentages of mainRel. Both kinds
     * go into one map keyed by order, so when a text and an element share an order only the
     * element, added second, survives.
     */
    private fun loadStickerMap(templateId: Int) {
        AsyncRunner.executeAsyncTask(
            lifecycleScope,
            {},
            {
                val textInfoList: MutableList<TextInfo> = mutableListOf<TextInfo>()
                val stickerInfoList: MutableList<ElementInfo> = mutableListOf<ElementInfo>()
                val db = TemplateDatabase.getInstance(applicationContext)
                if (categoryId == 0) {
                    setReady(this@EditingActivity, true)
                    textInfoList.addAll(db.getTextInfoLists(templateId))
                    stickerInfoList.addAll(
                        db.getComponentInfoLists(
                            templateId,
                            "STICKER"
                        )
                    )
                } else {
                    val posterDir = StoragePaths.getInternalTempPicDir(this@EditingActivity)

                    posterContent?.let { content ->
                        for (sticker in content.stickerInfo) {
                            Log.e("data", "=" + posterDir.path + "/" + sticker.st_image)
                            // Sticker files sit in the temp picture folder under their bare names,
                            // so the "upload/sticker/" prefix is removed from st_image.
                            val path = posterDir.path + "/" + sticker.st_image.replace(
                                "upload/sticker/",
                                ""
                            )
                            stickerInfoList.add(
                                ElementInfo(
                                    stickerIndex,
                                    percentToWidth(sticker.st_x_pos.toFloat()),
                                    percentToHeight(sticker.st_y_pos.toFloat()),
                                    percentToWidth(sticker.st_width.toFloat())
                                        .toInt(),
                                    percentToHeight(sticker.st_height.toFloat())
                                        .toInt(),
                                    if (sticker.st_rotation != "") sticker.st_rotation.toFloat() else 0f,
                                    0f,
                                    "",
                                    "STICKER",
                                    sticker.st_order.toInt(),
                                    0,
                                    255,
                                    0,
                                    0,
                                    0,
                                    0,
                                    path,
                                    "colored",
                                    0,
                                    0,
                                    sticker.st_field2,
                                    "",
                                    "",
                                    null,
                                    null,
                                    0
                                )
                            )
                        }
                        // Style values are read from the template's text list at the same position.
                        for ((index, text) in content.textInfo.withIndex()) {
                            val stickerIdx: Int = stickerIndex
                            val order: Int = text.txt_order.toInt()
                            val textValue: String = text.text
                            // Only an empty text_size falls back to 0. The other numeric fields
                            // are parsed directly, so an empty or non-numeric value throws
                            // NumberFormatException.
                            val textSize =
                                if (text.text_size == "") 0f else text.text_size.toFloat()
                            val fontStyle: Int = text.fontstyle.toInt()
                            val bold: Int = text.bold.toInt()
                            val italic: Int = text.italic.toInt()
                            val strick: Int = text.strick.toInt()
                            val underline: Int = text.underline.toInt()
                            val lockUnlock: Int = text.lockUnlock.toInt()
                            val xPos: Float = percentToWidth(text.txt_x_pos.toFloat())
                            val yPos: Float = percentToHeight(text.txt_y_pos.toFloat())
                            val width: Float = percentOfWidth(0f, text.txt_width.toFloat())
                            val height: Float = percentOfHeight(0f, text.txt_height.toFloat())
                            // textInfos must have at least as many entries as content.textInfo, or
                            // get(index) throws.
                            val rotation: Float = textInfos!!.get(index).getTxt_rotation().toFloat()
                            val fontName: String =
                                textInfos!!.get(index).getFont_family()
                            // txt_color is stored without '#', so "ff0000" is parsed as "#ff0000".
                            // An empty shadow colour falls back to black.
                            val parseColor =
                                Color.parseColor("#" + textInfos!!.get(index).getTxt_color())
                            val shadowColor =
                                Color.parseColor(if (textInfos!!.get(index)
                                        .getShadow_color() == ""
                                ) "#000000"
                                else "#" + textInfos!!.get(index).getShadow_color())
                            val progress: Int =
                                if (textInfos!!.get(index).getShadow_progress() == "")
                                    0 else textInfos!!.get(index).getShadow_progress().toInt()
                            val verticalSpacing: Float = if (textInfos!!.get(index)
                                    .getVertical_spacing() == ""
                            )
                                1f
                            else textInfos!!.get(index).getVertical_spacing().toFloat()
                            val letterSpacing = if (textInfos!!.get(index)
                                    .getLetter_spacing() == ""
                            )
                                0f
                            else textInfos!!.get(index).getLetter_spacing().toFloat()
                            val align: Int = textInfos!!.get(index).getAlignment().toInt()
                            textInfoList.add(
                                TextInfo(
                                    stickerIdx, order, textValue, textSize, fontStyle, bold, italic, strick,
                                    underline, lockUnlock, 255, xPos, yPos, width, height,
                                    rotation, fontName, parseColor, shadowColor, progress,
                                    verticalSpacing, letterSpacing, align
                                )
                            )
                        }
                    }
                }
                // Texts and stickers share one map keyed by their layer order.
                val map = HashMap<Int, Any>()
                for (text in textInfoList) {
                    map[text.getOrder()] = text
                }
                for (element in stickerInfoList) {
                    map[element.order] = element
                }
                map
            }, { stickerObject ->
                val sorted = ArrayList(stickerObject.keys)
                sorted.sort()
                for (position in sorted) {
                    when (val item: Any? = stickerObject[position]) {
                        is ElementInfo -> {
                            val path: String? = item.path
                            // Elements without a path are skipped and do not advance offsetX.
                            if (path.isNullOrBlank()) {
                                continue
                            }
                            addStickerFromInfo(item)
                        }
                        is TextInfo -> applyTextInfo(item)
                        else -> continue
                    }
                    // offsetX grows by one for each text or element added.
                    setSelectedTool(offsetX + 1)
                }
                // offsetX carries over between loads, so the shake plays when the running count
                // equals the map size, e.g. after a first load in which every item was added.
                if (stickerObject.size == offsetX) {
                    YoYo.with(Techniques.Shake)
                        .duration(700)
                        .repeat(1)
                        .playOn(binding.mainRel)
                }
                refreshLayerList(this@EditingActivity)
                val dialog = dialogHelper.dialog
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                // From now on, finishing a drag refreshes the layer list.
                isTemplateLoaded = true
                setReady(this@EditingActivity, false)
            })
    }

    private fun nudgeUp(e: View?) {
        binding.mainRel.nudge(0f, -2f)
        binding.mainRel.invalidate()
    }

    /**
     * Looks up the given keys in order on the IO dispatcher, skipping keys with no entry, then
     * adds the items on the main thread.
     */
    private fun loadUndoData(history: ArrayList<Int>, textMap: HashMap<Int, Any>) {
        val items = ArrayList<Any>()
        lifecycleScope.launch(Dispatchers.IO) {
            for (key in history) {
                textMap[key]?.let { items.add(it) }
            }
            withContext(Dispatchers.Main) {
                for (item in items) {
                    when (item) {
                        is ElementInfo -> addStickerFromInfo(item)
                        is TextInfo -> applyTextInfo(item)
                    }
                }
            }
        }
    }

    private fun nudgeDown(e: View?) {
        binding.mainRel.nudge(0f, 2f)
        binding.mainRel.invalidate()
    }

    /**
     * Rebuilds the whole canvas from stickerList and stickerItems. The order-keyed map is sorted,
     * then LoadUndoDataCoroutine builds the stickers and LoadUndoStickersCoroutine replaces every
     * sticker on the canvas.
     */
    private fun refreshStickerMap() {
        AsyncRunner.executeAsyncTask(lifecycleScope, {}, {
            val map = HashMap<Int, Any>()
            for (text in stickerList) {
                map[text.getOrder()] = text
            }
            for (element in stickerItems) {
                map[element.order] = element
            }
            map
        }, { stickerObject ->
            val items = ArrayList(stickerObject.keys)
            items.sort()
            lifecycleScope.launch(Dispatchers.IO) { LoadUndoDataCoroutine(items, stickerObject, this@EditingActivity, ArrayList()).run() }
        })
    }

    private fun moveShadowLeft(target: View?) {
        nudgeTextShadow(1)
    }




    /**
     * Reloads the USER template at templatePosition. An out-of-range position throws in the
     * background block, and a null stickerText, fileName, fontName or position throws at its !!.
     */
    private fun loadUserTemplates() {
        AsyncRunner.executeAsyncTask(
            lifecycleScope,
            {},
            action = {
                val dh = TemplateDatabase.getInstance(applicationContext)
                userTemplates = dh.getTemplateListDes("USER")

                Log.e(
                    "position",
                    "==" + templatePosition
                )
                val list = userTemplates[templatePosition.toInt()]
                list?.let {
                    setCurrentTemplateId(it.templateId)
                    currentText = it.stickerText!!
                    setBackgroundPath(it.templatePath)
                    selectedFileName = it.fileName!!
                    setSelectedFont(this@EditingActivity, it.fontName!!)
                    setBackgroundColor(this@EditingActivity, it.hexColor)
                    setOverlayName(this@EditingActivity, it.overlayName)
                    setAlpha(this@EditingActivity, it.alpha)
                    selectedPosition = it.position!!.toInt()
                }

                list
            },
            onComplete = { template ->
                if (template != null) {
                    // Only a template with a file name gets a background. With "created", its
                    // stickers are loaded once the background is set, and templatePath is loaded
                    // as the image when no hexColor is set.
                    template.fileName?.let {
                        applyBackground(
                            it, template.templatePath,
                            "created"
                        )
                    }
                }
            })

    }

    private fun onSliderTwoChanged(value: Int) {
        setTextShadowColor(value)
    }

    private fun onSliderOneChanged(value: Int) {
        setTextStickerColor(value)
    }

    /**
     * Forwards the alignment code 1, 2 or 3 to applyAlignment.
     */
    private fun applyToolIndex(index: Int) {
        applyAlignment(index)
    }

    private fun onSliderThreeChanged(value: Int) {
        setStickerColor(value)
    }

    private fun moveShadowRight() {
        nudgeTextShadow(0)

    }

    private fun moveShadowDown() {
        nudgeTextShadow(2)

    }

    private fun moveShadowUp() {
        nudgeTextShadow(3)
    }

    // -- Handle Sticker Edit Function --
    private fun updateToolPanel(sticker: Sticker) {
        // Any sticker selection closes the effect tool frame first.
        if (binding.frameToolss.visibility == View.VISIBLE) {
            binding.frameToolss.startAnimation(fadeOutAnimation)
            binding.frameToolss.visibility = View.GONE
        }
        // The two branches differ in order: a TextSticker sticker returns before any panel swap when TEXT
        // is already current, while a DrawableSticker sticker always swaps to the sticker panels before
        // checking for ART.
        when (sticker) {
            is TextSticker -> {
                if (binding.designToolView.currentTool == EditorTab.TEXT) return
                if (binding.hsvText.visibility == View.GONE) {
                    binding.hsvText.visibility = View.VISIBLE
                    binding.lvTextEditing.visibility = View.VISIBLE

                    binding.hsvSticker.visibility = View.GONE
                    binding.lvStickerEditing.visibility = View.GONE
                }
                // When frameTools is already visible this returns before setCurrentTool, so the
                // tool stays unchanged for TextSticker.
                if (binding.frameTools.visibility == View.VISIBLE) return
                binding.frameTools.startAnimation(fadeInAnimation)
                binding.imageView.startAnimation(fadeInAnimation)
                binding.frameTools.visibility = View.VISIBLE
                binding.imageView.visibility = View.VISIBLE

                binding.designToolView.currentTool = EditorTab.TEXT
            }

            is DrawableSticker -> {
                if (binding.hsvSticker.visibility == View.GONE) {
                    binding.hsvText.visibility = View.GONE
                    binding.lvTextEditing.visibility = View.GONE
                    binding.hsvSticker.visibility = View.VISIBLE
                    binding.lvStickerEditing.visibility = View.VISIBLE
                }
                if (binding.designToolView.currentTool == EditorTab.ART) return
                if (binding.frameTools.visibility != View.VISIBLE) {
                    binding.frameTools.startAnimation(fadeInAnimation)
                    binding.imageView.startAnimation(fadeInAnimation)
                    binding.frameTools.visibility = View.VISIBLE
                    binding.imageView.visibility = View.VISIBLE
                }
                binding.designToolView.currentTool = EditorTab.ART
            }
        }
    }


    private fun hideLayerList() {
        // containerLayout lives in the companion and must be set before this runs, or the !!
        // throws.
        containerLayout!!.visibility = View.GONE
    }

    /**
     * Keeps the sticker's current multiplier and stores the new spacing in textInfo, so snapshots
     * and drafts keep it.
     */
    fun setStickerLineSpacing(value: Float) {
        val sticker = binding.mainRel.currentSticker
        if (sticker is TextSticker) {
            // A locked sticker keeps its spacing and nothing is redrawn.
            if (sticker.locked) return
            sticker.setLineSpacing(value, sticker.lineSpacingMultiplier)
            sticker.textInfo.setLineSpacing(value)
            sticker.relayout()
            binding.mainRel.updateSticker(sticker)
            binding.mainRel.invalidate()
        }
    }

    private fun applyBoldItalicStyle(style: Int) {
        if (binding.mainRel.currentSticker is TextSticker) {
            val sticker = binding.mainRel.currentSticker as TextSticker?
            sticker?.let {
                // The style maps to the bold/italic pair as 1 to (1,0), 2 to (0,1), 3 to (1,1); any
                // other value, 0 included, gives (0,0).
                when (style) {
                    1 -> {
                        it.textInfo.setBold(1)
                        it.textInfo.setItalic(0)

                    }

                    2 -> {
                        it.textInfo.setBold(0)
                        it.textInfo.setItalic(1)
                    }

                    3 -> {
                        it.textInfo.setBold(1)
                        it.textInfo.setItalic(1)
                    }

                    else -> {
                        it.textInfo.setBold(0)
                        it.textInfo.setItalic(0)
                    }
                }
                // The raw style is passed on even when it fell into the else branch.
                it.setTextStyle(style)

                binding.mainRel.invalidate()
            }
        }
    }

    fun setStickerAlpha(alpha: Int) {
        val sticker = binding.mainRel.currentSticker
        when (sticker) {
            is TextSticker -> {
                sticker.setAlpha(alpha)
            }
            is DrawableSticker -> {
                sticker.setAlpha(alpha)
            }

            else -> {
                // No redraw is requested when there is no TextSticker or DrawableSticker sticker selected.
                return
            }
        }
        binding.mainRel.invalidate()
    }

    /**
     * Sets an absolute zoom on the selected sticker; the two zoom bars use this.
     */
    fun zoomStickerTo(scale: Float) {
        binding.mainRel.zoomCurrentTo(scale)
        binding.mainRel.invalidate()
    }

    /**
     * One zoom step in or out; the plus and minus buttons and the scale and rotation bars use
     * this.
     */
    fun zoomStickerStep(zoomIn: Boolean) {
        binding.mainRel.zoomCurrent(zoomIn)
        binding.mainRel.invalidate()
    }

    /**
     * Non-text selections are ignored. Unlike line and letter spacing, textInfo is not updated
     * here.
     */
    fun setStickerShadowRadius(radius: Int) {
        val sticker = binding.mainRel.currentSticker
        if (sticker is TextSticker) {
            sticker.setShadowRadius(radius)
            binding.mainRel.invalidate()
        }
    }

    /**
     * Handlers for the text arrows; they make the same 2 px moves as the nudge helpers.
     */
    private fun onMoveLeftClicked() {
        binding.mainRel.nudge(-2.0f, 0.0f)
        binding.mainRel.invalidate()
    }

    private fun onMoveRightClicked() {
        binding.mainRel.nudge(2.0f, 0.0f)
        binding.mainRel.invalidate()
    }

    private fun onMoveUpClicked() {
        binding.mainRel.nudge(0.0f, -2.0f)
        binding.mainRel.invalidate()
    }

    private fun onMoveDownClicked() {
        binding.mainRel.nudge(0.0f, 2.0f)
        binding.mainRel.invalidate()
    }

    fun getLayerListFragment(): LayerListFragment? {
        return layerListFragment
    }

    fun getFontAdapter(): FontAdapter? {
        return fontAdapter
    }

    fun getCategoryId(): Int {
        return categoryId
    }


    /**
     * BGImageActivity returns either an image Uri or a "hex" colour. An image clears hexColor,
     * sets fontFamily to "Temp_Path" and is scaled in as a nonCreated background, so no template
     * stickers reload. A colour switches mainRel to COLOR style at the current alpha.
     */
    private val bgImageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                binding.designToolView.currentTool = EditorTab.NONE
                // The !! throws if RESULT_OK arrives without an intent.
                val data = result.data!!
                val selectedImageUri: Uri? = data.data
                if (selectedImageUri != null) {

                    fontFamily = "Temp_Path"
                    hexColor = ""
                    Glide.with(applicationContext).asBitmap().apply(
                        RequestOptions().override(Target.SIZE_ORIGINAL).skipMemoryCache(true)
                    ).load(selectedImageUri).into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            applyScaledBackground(backgroundPath, "", resource, "nonCreated")
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                } else {
                    // A missing extra becomes the string "null", which is not empty, so parseColor
                    // receives it and throws.
                    hexColor = data.getStringExtra("hex").toString()
                    if (hexColor != "") {
                        binding.mainRel.setBackgroundStyle(StickerView.BackgroundStyle.COLOR)
                        binding.mainRel.setBgColor(Color.parseColor(hexColor))
                        binding.mainRel.setBgOpacity(alpha)
                    }
                }
            }
            if (binding.designToolView.currentTool != EditorTab.NONE) {
                clearSelection()
            }
        }

    /**
     * Scales the bitmap to the canvas and hands it to setBackgroundBitmap. Only "created" loads
     * template stickers; any other value is passed on as "nonCreated". A null from scaleBitmap
     * skips both.
     */
    private fun applyScaledBackground(
        data: String,
        category: String,
        bitmap: Bitmap,
        stickerValue: String
    ) {
        val croppedBitmap = DimensionUtils.scaleBitmap(
            bitmap,
            canvasWidth.toInt(), canvasHeight.toInt()
        )

        if (stickerValue == "created") {
            croppedBitmap?.let {
                setBackgroundBitmap(it, "created")
            }
        } else {
            croppedBitmap?.let {
                setBackgroundBitmap(it, "nonCreated")
            }
        }
    }

    /**
     * Looks first in assets under font/, so "Poppins-Regular.ttf" resolves to
     * font/Poppins-Regular.ttf, and then in the internal font folder. It returns null when both
     * fail, and callers pass that null straight to setTypeface.
     */
    private fun loadTypeface(fileName: String?): Typeface? {
        var typeface: Typeface? = null
        try {
            typeface = Typeface.createFromAsset(this.assets, "font/$fileName")
        } catch (e: Exception) {
            try {
                typeface = Typeface.createFromFile(
                    StoragePaths.getInternalFontDir(this)
                        .toString() + "/" + fileName
                )
            } catch (e2: Exception) {
                typeface = null
            }
            Log.e("CreatePosterActivityNew", "setTextFont: ")
        }
        return typeface
    }




    private var pendingIndex: Int = 0
    /**
     * Passed as the first argument of every ElementInfo and TextInfo that loadStickerMap builds
     * from a poster template.
     */
    var stickerIndex: Int = 0
        private set

    /**
     * Closes the effect frame, then clears the selection, which also hides the bottom bars.
     */
    fun hideToolPanel() {

        if (binding.frameToolss.visibility == View.VISIBLE) {
            binding.frameToolss.startAnimation(fadeOutAnimation)
            binding.frameToolss.visibility = View.GONE
        }
        clearSelection()
    }

    /**
     * Deselects on the canvas, resets the bottom tool and hides the tool bars; many handlers call
     * it after returning from another screen.
     */
    fun clearSelection() {
        binding.mainRel.clearSelection()
        binding.designToolView.resetTool()
        hideBottomBars()
    }

    /**
     * Clears the effect name and image path, so later snapshots and drafts record no effect.
     */
    override fun onRemoveEffect() {
        drawableName = ""
        backgroundImagePath = ""
        binding.mainRel.setEffect(false)
        binding.mainRel.invalidate()
    }

    override fun onAddText() {
        showAddTextDialog("")
    }

    /**
     * Builds the format and quality dialog. Any active tool is cleared first, so no selection
     * frame is drawn into the capture.
     */
    override fun onSave() {
        if (binding.designToolView.currentTool != EditorTab.NONE) clearSelection()

        val rootView = findViewById<ViewGroup>(android.R.id.content)
        val view = LayoutInflater.from(this).inflate(R.layout.alert_savedialog, rootView, false)
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)

        // The view with id txt_jpg acts as the PNG choice and txt_pdf as the JPG choice.
        val txtPng = view.findViewById<TextView>(R.id.txt_jpg)
        val txtJpg = view.findViewById<TextView>(R.id.txt_pdf)
        val txtOriginal = view.findViewById<TextView>(R.id.txt_original)
        val txtHd = view.findViewById<TextView>(R.id.txt_hd)
        val button = view.findViewById<Button>(R.id.btn_submit)
        val alertDialog = builder.create()
        alertDialog.setView(view)
        // Both flags are BooleanRef objects, so the click lambdas and confirmSave share and change
        // the same values; isPng starts true and isHd false.
        val isPng = Ref.BooleanRef().apply { this.element = true }

        val isHd = Ref.BooleanRef()

        txtPng.setOnClickListener {
            selectPngFormat(isPng, txtPng, this, txtJpg, it)
        }
        txtJpg.setOnClickListener {
            selectJpgFormat(isPng, txtPng, this, txtJpg, it)
        }
        txtOriginal.setOnClickListener {
            selectStandardOption(isHd, txtOriginal, this, txtHd, it)
        }
        txtHd.setOnClickListener {
            selectHdOption(isHd, txtOriginal, this, txtHd, it)
        }
        button.setOnClickListener {
            confirmSave(alertDialog, this, isHd, isPng, it)
        }
        alertDialog.show()
    }

    /**
     * The chosen background comes back through bgImageLauncher.
     */
    override fun onBackground() {
        val intent = Intent(this, BGImageActivity::class.java)
        intent.putExtra("isRatio", ratio)
        intent.putExtra("isActivityResult", true)
        bgImageLauncher.launch(intent)

        binding.designToolView.currentTool= EditorTab.BACKGROUND
    }

    /**
     * Keeps the alpha for effects chosen later and updates the current effect only when one is on.
     */
    override fun onEffectAlpha(alpha: Int) {
        backgroundAlpha = alpha
        if (binding.mainRel.getEffect()) {
            binding.mainRel.setBackgroundEffectAlpha(backgroundAlpha)
            binding.mainRel.invalidate()
        }
    }

    /**
     * The picked image comes back through onStickerPicked.
     */
    override fun onArt() {
        val intent = Intent(this, StickerImageActivity::class.java)
        stickerPickerLauncher.launch(intent)
        binding.designToolView.currentTool= EditorTab.ART
    }


    /**
     * Handles the request codes used with startActivityForResult: 9072 (gallery) and 9062 (camera)
     * open MaskImageAc for the selected image sticker, and 9093 brings back the masked file.
     * Results that arrive once finishing has started are dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (isFinishing) return
        if (resultCode == RESULT_OK && requestCode == 9072) {
            // A picked image replaces the selected image sticker through the mask editor
            val data = intent!!.data
            // Without a selected image sticker the picked image is dropped.
            if (binding.mainRel.currentSticker != null && data != null && binding.mainRel.currentSticker is DrawableSticker) {
                val maskIntent = Intent(this, MaskImageAc::class.java)
                maskIntent.data = data
                maskIntent.putExtra(
                    "str_image",
                    (binding.mainRel.currentSticker as DrawableSticker).elementInfo.path
                )
                maskIntent.putExtra(
                    "width",
                    (binding.mainRel.currentSticker as DrawableSticker).drawnWidth
                )
                maskIntent.putExtra(
                    "height",
                    (binding.mainRel.currentSticker as DrawableSticker).drawnHeight
                )
                startActivityForResult(maskIntent, 9093)
            }
        } else if (resultCode == RESULT_OK && requestCode == 9062) {
            // This branch reads the URI kept in cameraPhotoUri instead of the result intent, and any
            // exception while building the mask request is only logged.
            try {
                if (binding.mainRel.currentSticker != null && cameraPhotoUri != null && binding.mainRel.currentSticker is DrawableSticker) {
                    val maskIntent = Intent(this, MaskImageAc::class.java)
                    maskIntent.data = cameraPhotoUri
                    maskIntent.putExtra(
                        "str_image",
                        (binding.mainRel.currentSticker as DrawableSticker).elementInfo.path
                    )
                    maskIntent.putExtra(
                        "width",
                        (binding.mainRel.currentSticker as DrawableSticker).drawnWidth
                    )
                    maskIntent.putExtra(
                        "height",
                        (binding.mainRel.currentSticker as DrawableSticker).drawnHeight
                    )
                    startActivityForResult(maskIntent, 9093)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == 9093 && resultCode == RESULT_OK) {
            // Result of the mask editor: store the new image on the selected sticker
            val maskedPath = intent!!.getStringExtra("str")
            if (maskedPath != "" && binding.mainRel.currentSticker != null && binding.mainRel.currentSticker is DrawableSticker) {
                (binding.mainRel.currentSticker as DrawableSticker).elementInfo.path = maskedPath
                replaceCurrentImageSticker("", (binding.mainRel.currentSticker as DrawableSticker).elementInfo, null)
            }
            if (binding.designToolView.currentTool != EditorTab.NONE) {
                clearSelection()
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Back unwinds in layers: the fragment back stack first, then the active tool, then an open
     * layer list, and only then the leave dialog.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
            return
        }

        if (binding.designToolView.currentTool != EditorTab.NONE) {
            clearSelection()
            return
        }

        // containerLayout must be set before back is pressed here, or the non-null assertion throws.
        if (containerLayout!!.visibility == View.VISIBLE) {
            containerLayout!!.visibility = View.VISIBLE
            containerLayout!!.animate()
                .translationX(-containerLayout!!.right.toFloat())
                .setDuration(200)
                .setInterpolator(AccelerateInterpolator())
                .start()
            // hideLayerList runs after the 200 ms slide has finished.
            Handler(mainLooper).postDelayed({ hideLayerList() }, 200)
            return
        }

        showLeaveDialog()

    }




    /* ======================= SIMPLE FIELDS ======================= */

    private var lastTextColor = 0


    private var lastStickerTintColor = 0

    private var canvasRotation = 0f


    private var stickerPosition = 0




    private var minScale = 0


    private var redoDrawableName: String? = null
    private var cloudTemplates: ArrayList<TemplateInfoUR>? = null
    private var previousUR: PosterContent? = null

    /* ======================= CLICK LISTENER ======================= */

    override fun onClick(view: View) {
        // Ids with no branch here do nothing.
        when (view.id) {
            R.id.btnBoldFont ->{
                // The icon is flipped first, and then the combined style is rebuilt from both
                // toggles through applyStyleFromToggles.
                binding.boldFontButton.setIconEnabled(!binding.boldFontButton.isChecked())
                applyStyleFromToggles()
            }
            R.id.btnItalicFont ->{
                binding.italicFontButton.setIconEnabled(!binding.italicFontButton.isChecked())
                applyStyleFromToggles()
            }
            R.id.txt_replace->{
                showImagePickerDialog()
            }
            // The icon flips from its checked state and the sticker follows, with 0 clearing and 1
            // setting the line.
            R.id.btnStrickFont -> {
                if(binding.strikeFontButton.isChecked()){
                    binding.strikeFontButton.setIconEnabled(false)
                    setStickerStrikeThrough(0)
                } else {
                    binding.strikeFontButton.setIconEnabled(true)
                    setStickerStrikeThrough(1)
                }
            }
            R.id.btnUnderlineFont -> {
                if(binding.underlineFontButton.isChecked()){
                    binding.underlineFontButton.setIconEnabled(false)
                    setStickerUnderline(0)
                } else {
                    binding.underlineFontButton.setIconEnabled(true)
                    setStickerUnderline(1)
                }
            }

            R.id.btn_edit -> {
                // The cast requires a text sticker to be selected.
                editCurrentStickerText(binding.mainRel.currentSticker as TextSticker)
            }

            R.id.img_center_alignment -> {
                binding.leftAlignmentButton.setIconEnabled(false)
                binding.centerAlignmentButton.setIconEnabled(true)
                binding.rightAlignmentButton.setIconEnabled(false)
                applyToolIndex(2)
            }
            // Removes the tint in three places: a transparent tint, colour 0 in the info so
            // rebuilt stickers clear their filter, and the drawable's filter itself.
            R.id.img_remove_color -> {
                try {
                    if (binding.mainRel.getCurrentSticker() is DrawableSticker) {
                        val currentImageSticker =
                            binding.mainRel.getCurrentSticker() as DrawableSticker
                        currentImageSticker.setTint(Color.TRANSPARENT)
                        currentImageSticker.elementInfo.color = 0
                        currentImageSticker.drawable.mutate().clearColorFilter()
                        binding.mainRel.invalidate()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.img_right_alignment -> {
                binding.leftAlignmentButton.setIconEnabled(false)
                binding.centerAlignmentButton.setIconEnabled(false)
                binding.rightAlignmentButton.setIconEnabled(true)
                applyToolIndex(3)
            }
            R.id.layRemove -> {
                hideLayerListAnimated()
                clearSelection()
                binding.designToolView.currentTool = EditorTab.NONE
            }
            R.id.imageView -> {
                clearSelection()
                binding.designToolView.currentTool = EditorTab.NONE
            }
            R.id.lay_zoom_control -> updateToolSelection(view.id)
            // Shadow plus and minus step shadowSeekbar by 1; setProgress clamps the value to the
            // bar's range, so steps past either end change nothing.
            R.id.btn_plus -> {
                binding.shadowSeekbar.setProgress(binding.shadowSeekbar.progress + 1)
            }

            R.id.btn_minus -> {
                binding.shadowSeekbar.setProgress(binding.shadowSeekbar.progress - 1)
            }

            // Collapse shows the shadow colour row and hides the offset controller, and expand
            // does the reverse; each acts only when its target is not already visible.
            R.id.img_shadow_controller_collaps -> {
                if (binding.lvShadowColor.visibility != View.VISIBLE) {
                    binding.lvShadowColor.startAnimation(quickFadeOutAnimation)
                    binding.lvShadowColor.visibility = View.VISIBLE
                    binding.lvTextShadowController.visibility = View.GONE
                }
            }

            R.id.img_shadow_controller_expand -> {
                if (binding.lvTextShadowController.visibility != View.VISIBLE) {
                    binding.lvTextShadowController.startAnimation(shadowExpandAnimation)
                    binding.lvTextShadowController.visibility = View.VISIBLE
                    binding.lvShadowColor.visibility = View.GONE
                }
            }

            R.id.lay_rotation,
            R.id.lay_shadow_control -> updateToolSelection(view.id)

            // The rotation buttons wrap around: anticlockwise from 1 or 0 jumps to 360, and
            // clockwise from 360 jumps to 0.
            R.id.btn_rotation_anticlock -> {
                if (binding.rotationSeekbar.progress > 1) {
                    binding
                        .rotationSeekbar
                        .setProgress(binding.rotationSeekbar.progress - 1)
                } else {
                    binding.rotationSeekbar.setProgress(360)
                }
            }
            // btn_rotation_sticker_right decreases and btn_rotation_sticker_left increases the
            // sticker bar, with the same wrapping.
            R.id.btn_rotation_sticker_right -> {
                if (binding.rotationStickerSeekbar.progress > 1) {
                    binding
                        .rotationStickerSeekbar
                        .setProgress(binding.rotationStickerSeekbar.progress - 1)
                } else {
                    binding.rotationStickerSeekbar.setProgress(360)
                }
            }
            R.id.btn_rotation_clock -> {
                if (binding.rotationSeekbar.progress < 360) {
                    binding
                        .rotationSeekbar
                        .setProgress(binding.rotationSeekbar.progress + 1)
                } else {
                    binding.rotationSeekbar.setProgress(0)
                }
            }
            R.id.btn_rotation_sticker_left -> {
                if (binding.rotationStickerSeekbar.progress < 360) {
                    binding
                        .rotationStickerSeekbar
                        .setProgress(binding.rotationStickerSeekbar.progress + 1)
                } else {
                    binding.rotationStickerSeekbar.setProgress(0)
                }
            }
            R.id.img_action_redo -> redoTemplate()
            R.id.img_action_undo ->undoTemplate()


            // Sticker opacity is stepped through stickerAlphaSeekBar, whose listener applies the
            // alpha.
            R.id.btn_plus_sticker_opacity -> {
                binding.stickerAlphaSeekBar.setProgress(binding.stickerAlphaSeekBar.progress + 1)
            }

            R.id.btn_minus_sticker_opacity -> {
                binding.stickerAlphaSeekBar.setProgress(binding.stickerAlphaSeekBar.progress - 1)
            }

            // opacitySeekbar drives letter spacing, so these buttons step the spacing by 1.
            R.id.btn_plus_opacity -> {
                binding.opacitySeekbar.setProgress(binding.opacitySeekbar.progress + 1)
            }
            // The zoom buttons zoom one step at a time rather than setting an absolute zoom.
            R.id.btn_plus_zoom,
            R.id.btn_plus_sticker-> {
                zoomStickerStep(true)
            }
            R.id.btn_minus_zoom,
            R.id.btn_minus_sticker -> {
                zoomStickerStep(false)
            }
            R.id.lay_colors_control,
            R.id.lay_controls_control ->  updateToolSelection(view.id)
            R.id.btn_minus_opacity -> {
                binding.opacitySeekbar.setProgress(binding.opacitySeekbar.progress - 1)
            }
            R.id.lay_fonts_Spacing,
            R.id.lay_fonts_alginment,
            R.id.lay_fonts_control,
            R.id.lay_fonts_curve_control,
            R.id.lay_fonts_opacity -> updateToolSelection(view.id)
            R.id.img_left_alignment -> {
                binding.leftAlignmentButton.setIconEnabled(true)
                binding.centerAlignmentButton.setIconEnabled(false)
                binding.rightAlignmentButton.setIconEnabled(false)
                applyToolIndex(1)
            }

            R.id.lay_control_color,
            R.id.lay_control_edit,
            R.id.lay_control_opacity,
            R.id.lay_control_rotate,
            R.id.lay_control_zoom,
            R.id.lay_controls_masking -> applyControlColors(view.id)
            R.id.img_layers -> {
                // The layers panel slides in only from GONE, and its list is refreshed first.
                // layerListFragment must be assigned before this button is tapped, or the !! throws.
                if (containerLayout!!.getVisibility() == View.GONE) {
                    layerListFragment!!.refreshLayers()
                    containerLayout!!.setVisibility(View.VISIBLE)
                    containerLayout!!.animate()
                        .translationX(containerLayout!!.getLeft().toFloat())
                        .setDuration(200).setInterpolator(DecelerateInterpolator())
                        .start()
                } else {
                    containerLayout!!.setVisibility(View.VISIBLE)
                    containerLayout!!.animate()
                        .translationX(-containerLayout!!.getRight().toFloat())
                        .setDuration(200).setInterpolator(AccelerateInterpolator())
                        .start()

                    // The 200 ms delay matches the slide-out duration, so the layer list is hidden
                    // only after the panel has left the screen.
                    Handler(Looper.getMainLooper()).postDelayed({ hideLayerList() }, 200)
                }            }
            R.id.lay_dupliText -> {
                // The copy is built on the IO dispatcher and added on the main thread at the
                // original's order, position and rotation, taken from its text info.
                lifecycleScope.launch(Dispatchers.IO) {
                    if(binding.mainRel.getCurrentSticker() is TextSticker){
                        // toTextInfo reads the selected sticker's current state, so the copy
                        // starts with the same text, style, shadow and lock.
                        val textInfo = (binding.mainRel.getCurrentSticker() as TextSticker).toTextInfo()
                        Log.e("data","===$textInfo")
                        val copy = TextSticker(this@EditingActivity)
                        copy.setText(textInfo.text)
                        copy.setLetterSpacing(textInfo.letterSpacing)
                        copy.setTextColor(textInfo.color)
                        // The product of the two stored values is converted once. For example, 2 × 10
                        // passes 20 to pxToSp.
                        val textSize = pxToSp(textInfo.size * textInfo.scale)
                        copy.setTextSize(textSize)
                        when (textInfo.alignment) {
                            1 -> copy.setTextAlign(Layout.Alignment.ALIGN_NORMAL)
                            2 -> copy.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                            3 -> copy.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE)
                        }
                        val underline = if (textInfo.underline == 0) false else true
                        copy.setUnderline(underline)
                        val style: Int = if (textInfo.bold == 1 && textInfo.italic == 1) {
                            Typeface.BOLD_ITALIC
                        } else if (textInfo.italic == 1) {
                            Typeface.ITALIC
                        } else if (textInfo.bold == 1) {
                            Typeface.BOLD
                        } else {
                            Typeface.NORMAL
                        }
                        copy.setTypeface(loadTypeface(textInfo.fontName))
                        copy.setTextStyle(style)
                        copy.setFontStyle(textInfo.fontStyle)
                        copy.setOrder(textInfo.order)
                        copy.setTextInfo(textInfo)
                        // As above, any nonzero value counts as set.
                        val strikeThrough = textInfo.strike != 0
                        copy.setStrikeThrough(strikeThrough)
                        copy.setAlpha(textInfo.opacity)
                        copy.setCurve(textInfo.curve.toFloat())
                        copy.setTypeface(loadTypeface(textInfo.fontName))
                        copy.setShadow(textInfo.shadowRadius, textInfo.shadowColor)
                        copy.setShadowOffset(textInfo.shadowDx, textInfo.shadowDy)
                        copy.relayout()
                        val locked: Boolean
                        locked =
                            if (textInfo.lock == 2 || textInfo.lock == 0) {
                                false
                            } else {
                                true
                            }
                        copy.locked = locked
                        withContext(Dispatchers.Main) {
                            StickerRefreshCoroutine(this@EditingActivity, copy, textInfo).run()
                        }
                    }
                }
            }
            R.id.img_add_sticker_color -> {
                // lastStickerTintColor is the dialog's starting colour. It changes only on OK, so cancelling
                // keeps both the field and the sticker as they were.
                val dialog = AmbilWarnaDialog(
                    this, lastStickerTintColor,
                    object : AmbilWarnaDialog.OnAmbilWarnaListener {
                        override fun onOk(
                            dialog: AmbilWarnaDialog,
                            color: Int
                        ) {
                            setLastStickerTintColor(color)
                            setStickerColor(color)
                        }

                        override fun onCancel(dialog: AmbilWarnaDialog) {
                        }

                    })
                dialog.show()
            }
            R.id.img_add_shadow_color -> {
                // OK stores the colour as lastShadowColor and applies it as the text shadow;
                // cancelling changes nothing.
                val dialog = AmbilWarnaDialog(
                    this, shadowColor,
                    object : AmbilWarnaDialog.OnAmbilWarnaListener {
                        override fun onOk(
                            dialog: AmbilWarnaDialog,
                            color: Int
                        ) {
                            setLastShadowColor(color)
                            setTextShadowColor(color)
                        }

                        override fun onCancel(dialog: AmbilWarnaDialog) {
                        }

                    })
                dialog.show()
            }
            R.id.img_add_color -> {
                // lastTextColor is the starting colour of the text colour dialog. Cancelling
                // changes nothing.
                val dialog = AmbilWarnaDialog(
                    this, lastTextColor,
                    object : AmbilWarnaDialog.OnAmbilWarnaListener {
                        override fun onOk(
                            dialog: AmbilWarnaDialog,
                            color: Int
                        ) {
                            setLastTextColor(color)
                            setTextStickerColor(color)
                        }

                        override fun onCancel(dialog: AmbilWarnaDialog) {
                        }

                    })
                dialog.show()
            }
            // Flips the grid on mainRel and shows its state on imgFontOpacity's icon.
            R.id.img_grid -> if (binding.mainRel.isGridShown) {
                binding.mainRel.setGridShown(false)

                binding.imgFontOpacity
                    .setImageResource(R.drawable.ic_baseline_grid_off_24)
            } else {
                binding.mainRel.setGridShown(true)

                binding.imgFontOpacity
                    .setImageResource(R.drawable.ic_baseline_grid_on_24)
            }

            // Flips mainRel's lock state and shows it on imgFontTypeface's icon.
            R.id.img_lock -> if (binding.mainRel.isLocked) {
                binding.mainRel.setLocked(false)

                binding.imgFontTypeface
                    .setImageResource(R.drawable.ic_baseline_lock_open_24)
            } else {
                binding.mainRel.setLocked(true)

                binding.imgFontTypeface
                    .setImageResource(R.drawable.ic_baseline_lock_24)
            }


        }
    }





    /**
     * Running count used by loadStickerMap's shake check. setSelectedTool is its only setter, and
     * every call adds 1.
     */
    var offsetX = 0

    /**
     * Raw text fields of a poster template, indexed in step with posterContent's text list in
     * loadStickerMap.
     */
    var textInfos: ArrayList<Text_info>? = ArrayList()



    private var lastShadowColor = 0
    private var effectTool: EffectFragment? = null

    /**
     * Effect alpha, saved in drafts and passed to EffectFragment; it starts at 1 until
     * onEffectAlpha replaces it.
     */
    private var backgroundAlpha = 1

    private var fontAdapter: FontAdapter? = null


    /**
     * Sets up the views, reads the intent, defers background and template loading until mainRel
     * has a size, and wires the sticker listener, layer list and controls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PosterDesignBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Published to the companion, so getInstance and the layer list reach this screen.
        stickerView = binding.mainRel
        binding.toolbar.setTitle("")
        ConstraintSet()
        ConstraintSet()

        // Must be set before showLayerList runs and before any back press or layer toggle, since
        // those use it with !!.
        containerLayout = findViewById(R.id.layerListView)
        PreferenceHelper(this)

        // The interstitial is loaded only when AdManager allows it and the config type is 1.
        if (AdManager.isNetworkAvailable(this)) {
            AdManager.adConfig?.let {
                if (it.interstitialStatus == 1){
                    loadInterstitialAd()
                }
            }
        }

        // Decoding without density scaling keeps bitmaps at their pixel size.
        decodeOptions = BitmapFactory.Options().apply {
            this.inScaled = false
        }

        run {
            setSupportActionBar(binding.toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setTitle(R.string.taxt_edit)
            AdManager.styleToolbar(binding.toolbar, this@EditingActivity)

            shadowExpandAnimation =
                AdManager.loadShadowExpandAnimation(this@EditingActivity)
            quickFadeOutAnimation =
                AdManager.loadQuickFadeOutAnimation(this@EditingActivity)
            fadeInAnimation = AdManager.loadFadeInAnimation(this@EditingActivity)
            fadeOutAnimation = AdManager.loadFadeOutAnimation(this@EditingActivity)

        }


        // cat_id 0 means a user's saved template; any other value means a poster category whose
        // content comes in the extras.
        categoryId = intent.getIntExtra("cat_id", 0)
        intent.getIntExtra("cat_id", 0)
        maxScale = intent.getIntExtra("pos_id", 0)


        binding.layRemove.setOnClickListener(this)

        if (categoryId != 0) {
            // Only the first PosterContent of the list is used.
            posterContents = intent.getParcelableArrayListExtra("template")
            textInfos = intent.getParcelableArrayListExtra("text")
            intent.getParcelableArrayListExtra<Sticker_info>("sticker")
            fontFamily = intent.getStringExtra("profile").toString()
            if (intent.hasExtra("saveSize")) {
                currentFileName = intent.getStringExtra("saveSize")
            }

            val list = posterContents
            if (list != null) {
                setPosterContent(
                    list[0]
                )

                val template = posterContent
                if (template != null) {
                    this.textInfos = template.textInfo
                    this.setStickers(template.stickerInfo)
                    this.setCurrentTemplateId(template.postId)
                    this.setBackgroundPath(
                        StoragePaths
                            .getInternalTempPicDir(
                                this
                            ).path
                                + "/" + template.backImage
                    )
                    Log.e("temp", "===" + this.backgroundPath)
                    ratio = template.ratio
                }
            }
            // The wait dialog stays open until loadStickerMap finishes.
            dialogHelper.show(this, resources.getString(R.string.plzwait))

        } else {
            if (intent.hasExtra("saveSize")) {
                currentFileName = intent.getStringExtra("saveSize")
            }
            // getStringExtra returns null for a missing extra, which toString turns into the text
            // "null".
            ratio = intent.getStringExtra("ratio").toString()
            fontFamily = intent.getStringExtra("profile") ?: "null"
            if (intent.hasExtra("saveSize")) {
                currentFileName = intent.getStringExtra("saveSize")
            }
            if (intent.hasExtra("hex")) {
                hexColor = intent.getStringExtra("hex").toString()
                if (hexColor.isEmpty()) {
                    hexColor = ""
                }
            }
            // Stored as a string and parsed back in loadUserTemplates.
            templatePosition = intent.getIntExtra("position", 0).toString()
        }

        // Gives mainRels the template's dimension ratio string.
        ConstraintSet().apply {
            clone(binding.layRemove)

            setDimensionRatio(binding.mainRels.id, this@EditingActivity.ratio)
            connect(binding.layRemove.id, ConstraintSet.TOP, binding.layRemove.id, ConstraintSet.TOP, 0)
            connect(binding.layRemove.id, ConstraintSet.START, binding.layRemove.id, ConstraintSet.START, 0)
            connect(binding.layRemove.id, ConstraintSet.BOTTOM, binding.layRemove.id, ConstraintSet.BOTTOM, 0)

            applyTo(binding.layRemove)
        }


        val mainRel = binding.mainRel
        // The canvas size is needed before any background is scaled, so loading waits for the
        // first layout when mainRel has none yet. The listener removes itself so loading runs
        // once.
        if (ViewCompat.isLaidOut(mainRel) && !mainRel.isLayoutRequested) {
            setCanvasWidth(binding.mainRel.width.toFloat())
            setCanvasHeight(binding.mainRel.height.toFloat())
            if (categoryId != 0) {
                loadBackgroundImage(fontFamily, currentFileName.toString(), "created")

            }else{
                // loadUserFrame starts from a background only; otherwise the USER template at
                // templatePosition is reloaded.
                if (intent.getBooleanExtra("loadUserFrame",false)){
                    applyBackground(currentFileName.toString(), fontFamily, "nonCreated")
                }else{
                    loadUserTemplates()
                }

            }
        } else {
            mainRel.addOnLayoutChangeListener(object :
                android.view.View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: android.view.View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    view!!.removeOnLayoutChangeListener(this)
                    setCanvasWidth(binding.mainRel.width.toFloat())
                    setCanvasHeight(binding.mainRel.height.toFloat())
                    if (categoryId != 0) {
                        loadBackgroundImage(fontFamily, currentFileName.toString(), "created")
                    }else{

                        if (intent.getBooleanExtra("loadUserFrame", false)){

                            applyBackground(currentFileName.toString(), fontFamily, "nonCreated")
                        }else{

                            loadUserTemplates()
                        }
                    }
                }
            })
        }

        // Created once with the current effect alpha and shown by onEffectSelected.
        effectTool = EffectFragment.newInstance(backgroundAlpha)
        binding.layControlsMasking.setOnClickListener(this)
        binding.layControlEdit.setOnClickListener(this)
        binding.layControlColor.setOnClickListener(this)
        binding.layControlZoom.setOnClickListener(this)
        binding.layControlRotate.setOnClickListener(this)
        binding.layControlOpacity.setOnClickListener(this)
        binding.layControlsControl.setOnClickListener(this)
        binding.layControlStyle.setOnClickListener(this)



        binding.layFontsControl.setOnClickListener(this)
        binding.layFontsAlignment.setOnClickListener(this)
        binding.layFontsSpacing.setOnClickListener(this)
        binding.layFontsOpacity.setOnClickListener(this)
        binding.layRotation.setOnClickListener(this)
        binding.layShadowControl.setOnClickListener(this)



        binding.layHint.setOnClickListener(this)
        binding.layFontsCurveControl.setOnClickListener(this)
        binding.imageView.setOnClickListener(this)
        binding.imgFontSpacing.setOnClickListener(this)
        binding.imgFontOpacity.setOnClickListener(this)
        binding.imgFontTypeface.setOnClickListener(this)

        binding.imgActionUndo.setOnClickListener(this)
        binding.imgActionRedo.setOnClickListener(this)

        // The bottom tool bar calls back into onAddText, onSave, onBackground, onArt and
        // onEffectSelected.
        binding.designToolView.setBottomToolListener(this)

        binding.mainRel.setLocked(false)
        binding.mainRel.setFrameShown(true)
        binding.mainRel.setDispatchToChild(false)
        // The onStickerAdded and onStickerSelected callbacks dereference the sticker with !!, so a
        // null sticker there throws.
        binding.mainRel.setStickerListener(object : StickerView.StickerListener {
            // A new sticker refreshes the layer list, pushes its values into the controls and
            // opens its tool panels.
            override fun onStickerAdded(sticker: Sticker?) {
                refreshLayerList(this@EditingActivity)
                syncControlsWithSticker()
                updateToolPanel(sticker!!)
            }

            override fun onStickerZoomFinished(sticker: Sticker?) {
                refreshLayerList(this@EditingActivity)
            }

            override fun c(sticker: Sticker?) {
                refreshLayerList(this@EditingActivity)
            }

            // Double-tapping a text sticker opens its edit dialog.
            override fun onStickerDoubleTapped(sticker: Sticker?) {
                if (sticker is TextSticker) {
                    editCurrentStickerText(sticker)
                }
            }

            // Drags finished while a template is still loading do not refresh the layer list.
            override fun onStickerDragFinished(sticker: Sticker?) {
                if(isTemplateLoaded){
                    refreshLayerList(this@EditingActivity)
                }
            }

            override fun onStickerDeleted(sticker: Sticker?) {
                refreshLayerList(this@EditingActivity)
                if (binding.designToolView.currentTool != EditorTab.NONE) {
                    this@EditingActivity.clearSelection()
                }

            }

            // Clearing the selection and selecting a sticker each push an undo snapshot, so undo
            // steps follow selection changes.
            override fun onSelectionCleared() {
                this@EditingActivity.clearSelection()
                pushUndoSnapshot(this@EditingActivity)
                binding.mainRel.invalidate()
            }

            override fun onStickerAdjusted(sticker: Sticker?) {
                refreshLayerList(this@EditingActivity)
            }

            // Syncs the controls before the panels change, then records the state.
            override fun onStickerSelected(sticker: Sticker?) {
                syncControlsWithSticker()

                this@EditingActivity.updateToolPanel(sticker!!)
                pushUndoSnapshot(this@EditingActivity)
            }

            override fun onStickerTouchedDown(sticker: Sticker?) {
            }

        })
        // showLayerList needs containerLayout set, and bindListeners needs the content view set
        // and the animations loaded.
        showLayerList()
        bindListeners()
    }

    /**
     * Bitmaps and caches are released before the base class tears down.
     */
    override fun onDestroy() {
        releaseBitmaps()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }


    override fun onResume() {
        super.onResume()
        binding.mainRel.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

    }

    /**
     * Stores the template that onCreate reads right after calling this.
     */
    fun setPosterContent(template: PosterContent?) {
        this.posterContent = template
    }

    fun setLastStickerTintColor(lastStickerTintColor: Int) {
        this.lastStickerTintColor = lastStickerTintColor
    }


    /**
     * Resolves the name among the app's drawable resources and applies that drawable as the
     * background effect.
     */
    override fun onDrawableSelected(drawableName: String?) {
        if (drawableName != null) {
            this.drawableName = drawableName
            val resId = resources.getIdentifier(this.drawableName, "drawable", packageName)
            applyBackgroundEffect(resId)
        }
    }


    /**
     * Only text stickers are changed; other sticker types are left as they are. An undo snapshot
     * is taken after the change.
     */
    fun setTextStickerColor(color: Int) {
        try {
            if (binding.mainRel.currentSticker is TextSticker) {
                val sticker: TextSticker? = binding.mainRel.currentSticker as TextSticker
                sticker?.let {
                    it.textInfo.setColor(color)
                    it.setTextColor(sticker.textInfo.color)
                    binding.mainRel.invalidate()
                    saveUndoSnapshot()
                }
            }
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }






    fun setCanvasHeight(canvasHeight: Float) {
        this.canvasHeight = canvasHeight
    }

    /**
     * Unlike setTextStickerColor, no undo snapshot is taken.
     */
    fun setTextShadowColor(color: Int) {
        try {
            if (binding.mainRel.currentSticker is TextSticker) {
                val sticker: TextSticker? = binding.mainRel.currentSticker as TextSticker
                sticker?.let {
                    it.textInfo.setShadowColor(color)
                    it.setShadowColor(color)
                    binding.mainRel.invalidate()
                }
            }
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }

    }
    fun setStickers(arrayList: ArrayList<Sticker_info>?) {
    }



    fun setCanvasWidth(canvasWidth: Float) {
        this.canvasWidth = canvasWidth
    }

    override fun onEffectSelected() {
        clearSelection()
        binding.designToolView.currentTool = EditorTab.EFFECT
        replaceToolFragment(this.effectTool)
        if (binding.frameToolss.visibility == View.GONE) {

            binding.frameToolss.startAnimation(fadeInAnimation)

            binding.frameToolss.visibility = View.VISIBLE
        }
    }

    /**
     * 0 removes the tint; any other value paints the image in that colour with SRC_IN. Text
     * stickers and an empty selection are ignored.
     */
    fun setStickerColor(colorIndex: Int) {
        try {
            if (binding.mainRel.currentSticker is DrawableSticker) {
                val sticker: DrawableSticker? =
                    binding.mainRel.currentSticker as DrawableSticker?
                if (sticker != null) {
                    sticker.setTint(colorIndex)
                    if (colorIndex == 0) {
                        sticker.drawable.mutate().clearColorFilter()
                    } else {
                        sticker.drawable.mutate().setColorFilter(colorIndex, PorterDuff.Mode.SRC_IN)
                    }
                    binding.mainRel.invalidate()
                }
            }
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    fun setLastShadowColor(lastShadowColor: Int) {
        this.lastShadowColor = lastShadowColor
    }

    /**
     * Stores the running count used by loadStickerMap's shake check.
     */
    fun setSelectedTool(offsetX: Int) {
        this.offsetX = offsetX
    }

    /**
     * Applies the curve bar's value as the selected text sticker's curve and relays it out; other
     * selections are ignored.
     */
    fun setTextSize(textSize: Float) {
        if (binding.mainRel.currentSticker != null) {

            if (binding.mainRel.currentSticker is TextSticker) {
                val sticker: TextSticker = binding.mainRel.currentSticker as TextSticker
                sticker.setCurve(textSize)
                sticker.relayout()
                binding.mainRel.postInvalidate()

            }
        }
    }














    private lateinit var languageSelectedName: String

    fun setBackgroundPath(value: String) {
        this.backgroundPath = value
    }


    /**
     * Stores the font name in the text info so snapshots keep it, applies the typeface, then
     * reapplies the stored alignment, which relays and redraws once more.
     */
    fun applyFont(fontName: String?, typeface: Typeface?) {
        val sticker =
            binding.mainRel.currentSticker as? TextSticker
        if (binding.mainRel.currentSticker is TextSticker) {
            if (sticker != null) {
                sticker.textInfo.setFontName(fontName)
                sticker.setTypeface(typeface)
                sticker.relayout()
                binding.mainRel.updateSticker(sticker)
                binding.mainRel.invalidate()
                applyAlignment(sticker.textInfo.alignment)
            }
        }
    }

    // Style index from the toggles: 1 bold, 2 italic, 3 both, 0 none.
    fun applyStyleFromToggles() {

        var mode = 0
        if (binding.boldFontButton.isChecked()) {
            if (binding.italicFontButton.isChecked()) {
                mode = 3
                applyBoldItalicStyle(mode)
                return
            }
        }
        mode = if (binding.italicFontButton.isChecked()) 2 else if (binding.boldFontButton.isChecked()) 1 else 0
        applyBoldItalicStyle(mode)
    }

    fun setCurrentTemplateId(value: Int) {
        currentTemplateId = value
    }

    fun setLastTextColor(value: Int) {
        lastTextColor = value
    }

    fun setStickerLetterSpacing(progress: Float) {
        val sticker =
            binding.mainRel.currentSticker as? TextSticker
        // The spacing is left unchanged while the sticker is locked.
        if (binding.mainRel.currentSticker is TextSticker && sticker != null && !sticker.locked) {
            sticker.setLetterSpacing(progress)
            sticker.textInfo.setLetterSpacing(progress)
            sticker.relayout()
            binding.mainRel.updateSticker(sticker)
            binding.mainRel.invalidate()
        }
    }



    /*
     * Resets the colours of every editing control to white, highlights the
     * control for the chosen tool in the accent colour, and shows only the
     * matching panel.
     */
    private fun updateToolSelection(id: Int) {
        // The reset to normalColor must run before the when below. Otherwise the control chosen last
        // time would stay highlighted alongside the new one.
        val normalColor = ContextCompat.getColor(this, R.color.white)
        val accentColor = ContextCompat.getColor(this, R.color.colorAccent)
        binding.imgRotate.setColorFilter(normalColor)
        binding.imgAddShadowColor.setColorFilter(normalColor)
        binding.imgFontCurveControl.setColorFilter(normalColor)
        binding.imgColor.setColorFilter(normalColor)
        binding.imgFontAlign.setColorFilter(normalColor)
        binding.imgEdit.setColorFilter(normalColor)
        binding.imgOpacity.setColorFilter(normalColor)
        binding.imgRemoveColor.setColorFilter(normalColor)
        binding.imgMasking.setColorFilter(normalColor)
        binding.imgColorControl.setColorFilter(normalColor)

        // Icons are reset through a colour filter and labels through text colour. A view given
        // accentColor in a branch must also be reset here, or it keeps the accent after another tool
        // is picked.
        binding.txtFontsSpacing.setTextColor(normalColor)
        binding.textView.setTextColor(normalColor)
        binding.txtControlEdit.setTextColor(normalColor)
        binding.txtFontsOpacity.setTextColor(normalColor)
        binding.txtControlColor.setTextColor(normalColor)
        binding.txtFontsControl.setTextColor(normalColor)
        binding.txtCurveValue.setTextColor(normalColor)
        binding.txtFontsRotation.setTextColor(normalColor)
        binding.txtReplace.setTextColor(normalColor)
        binding.txtFontsAlignment.setTextColor(normalColor)

        // Each branch sets all nine panels from editConstraintLayout to rotationConstraintLayout.
        // A new panel needs a GONE line in every branch and a VISIBLE line in its own. Each call
        // gives accentColor to exactly one label and one icon.
        when (id) {
            R.id.lay_colors_control -> {
                binding.textView.setTextColor(accentColor)
                binding.imgAddShadowColor.setColorFilter(accentColor)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.VISIBLE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE

            }
            R.id.lay_controls_control -> {
                binding.txtFontsSpacing.setTextColor(accentColor)
                binding.imgRotate.setColorFilter(accentColor)
                binding.editConstraintLayout.visibility = View.VISIBLE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE
            }
            R.id.lay_rotation -> {
                binding.txtFontsAlignment.setTextColor(accentColor)
                binding.imgMasking.setColorFilter(accentColor)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility =View.VISIBLE
            }
            R.id.lay_zoom_control -> {
                binding.txtReplace.setTextColor(accentColor)
                binding.imgRemoveColor.setColorFilter(accentColor)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.VISIBLE
                binding.rotationConstraintLayout.visibility = View.GONE
            }
            R.id.lay_fonts_Spacing -> {
                binding.txtFontsControl.setTextColor(accentColor)
                binding.imgFontAlign.setColorFilter(accentColor)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.VISIBLE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE
            }
            R.id.lay_fonts_alginment -> {
                binding.txtControlColor.setTextColor(accentColor)
                binding.imgColor.setColorFilter(accentColor)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.VISIBLE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE
            }
            R.id.lay_fonts_control -> {
                binding.txtControlEdit.setTextColor(accentColor)
                binding.imgFontCurveControl.setColorFilter(accentColor)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.VISIBLE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE
            }
            // The curve panel sits outside the nine panels reset in every branch, and this branch
            // returns early so the final line does not hide it again.
            R.id.lay_fonts_curve_control -> {
                binding.txtFontsOpacity.setTextColor(accentColor)
                binding.imgColorControl.setColorFilter(accentColor)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE
                binding.curveConstraintLayout.visibility = View.VISIBLE
                return
            }
            R.id.lay_fonts_opacity -> {
                binding.txtCurveValue.setTextColor(accentColor)
                binding.imgEdit.setColorFilter(accentColor)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.VISIBLE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE
            }
            else -> {
                binding.txtFontsRotation.setTextColor(accentColor)
                binding.imgOpacity.setColorFilter(accentColor)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.VISIBLE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE
            }
        }
        // Every branch except the curve one hides the curve panel here.
        binding.curveConstraintLayout.visibility = View.GONE
    }


    /**
     * Called by the layer list: makes the row's sticker the selected one and shows its tools.
     */
    fun selectSticker(sticker: Sticker) {
        binding.mainRel.currentSticker = sticker
        binding.mainRel.invalidate()
        syncControlsWithSticker()
        updateToolPanel(sticker)
    }

    /**
     * Called by the layer list's delete icon.
     */
    fun removeSticker(sticker: Sticker) {
        binding.mainRel.remove(sticker)
        binding.mainRel.invalidate()
    }

    /**
     * Called by the layer list's eye icon, which has already flipped the sticker's visible flag.
     */
    fun setStickerVisibility(sticker: Sticker) {
        binding.mainRel.invalidate()
    }

    /**
     * Rebuilds the layer list after a sticker changes, while the layer panel is open.
     */
    private fun refreshLayerList(activity: EditingActivity) {
        if (containerLayout?.visibility == View.VISIBLE) {
            activity.layerListFragment?.refreshLayers()
        }
    }

    /**
     * Whether the ad closes or fails to show, the ad is dropped, so it is not shown again, and the
     * share screen opens.
     */
    private class AdDismissCallback(private val act: EditingActivity) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            act.interstitialAd = null
            act.openShareScreen()
            Log.d("CreatePosterActivityNew", "The ad was dismissed.")
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            // Called when fullscreen content failed to show.
            act.interstitialAd = null
            act.openShareScreen()
            Log.d("CreatePosterActivityNew", "The ad failed to show.")
        }

        override fun onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            Log.d("CreatePosterActivityNew", "The ad was shown.")
        }
    }

    /**
     * Builds stickers in key order on the IO dispatcher, skipping elements with a blank path, then
     * hands the list to LoadUndoStickersCoroutine on the main thread.
     */
    private class LoadUndoDataCoroutine(
        private val undoStickers: ArrayList<Int>,
        private val elementInfo: HashMap<Int, Any>,
        private val act: EditingActivity,
        private val stickersToProcess: ArrayList<Any?>
    ) {
        suspend fun run() {
            for (j in undoStickers) {
                val value = elementInfo[j]
                when (value) {
                    is ElementInfo -> {
                        val stickerPath = value.path
                        if (stickerPath.isNullOrBlank()) continue
                        val sticker = act.createStickerFromInfo(value)
                        stickersToProcess.add(sticker)
                    }

                    is TextInfo -> {
                        val sticker = act.createTextSticker(value)
                        stickersToProcess.add(sticker)
                    }

                    else -> continue
                }
            }
            withContext(Dispatchers.Main) { LoadUndoStickersCoroutine(act, stickersToProcess).run() }
        }
    }

    /**
     * Replaces every sticker on the canvas with the rebuilt list.
     */
    internal class LoadUndoStickersCoroutine(
        private val act: EditingActivity,
        private val stickersToProcess: ArrayList<Any?>
    ) {
        fun run() {
            val binding = act.binding

            binding.mainRel.removeAllStickers()

            // Each sticker takes its list index as order, so orders become 0, 1, 2 even if the
            // snapshot's orders had gaps.
            for ((i, sticker) in stickersToProcess.withIndex()) {
                when (sticker) {
                    is DrawableSticker -> {
                        binding.mainRel.addStickerAt(
                            sticker,
                            i,
                            binding.mainRel.width.toFloat(),
                            binding.mainRel.height.toFloat(),
                            sticker.elementInfo.positionX,
                            sticker.elementInfo.positionY,
                            StickerDefaults.scale(),
                            sticker.elementInfo.angle,
                            false
                        )
                    }

                    is TextSticker -> {
                        binding.mainRel.addStickerAt(
                            sticker,
                            i,
                            binding.mainRel.width.toFloat(),
                            binding.mainRel.height.toFloat(),
                            sticker.textInfo.x,
                            sticker.textInfo.y,
                            StickerDefaults.scale(),
                            sticker.textInfo.rotation,
                            false
                        )
                    }
                }
            }
            act.setSelectedTool(act.offsetX + 1)
            binding.mainRel.clearSelection()
            binding.mainRel.invalidate()
            // The layer list is refreshed after 200 ms, and only if it is open.
            EditingActivity.containerLayout?.let { layout ->
                if (layout.visibility == View.VISIBLE) {
                    Handler(act.mainLooper).postDelayed({
                        act.layerListFragment?.refreshLayers()
                    }, 200)
                }
            }
        }
    }

    /**
     * Sets mainRel's width from the activity's rotation field and its height from its scale field,
     * clears its left and top margins and redraws.
     */
    private class ResizeStickerViewRunnable(
        private val stickerView: View,
        private val activity: EditingActivity
    ) : Runnable {
        override fun run() {
            val binding = activity.binding

            val stickerLayoutParams =
                binding.mainRel.layoutParams as FrameLayout.LayoutParams

            // Set the new width and height
            stickerLayoutParams.width = activity.rotation.toInt()
            stickerLayoutParams.height = activity.scale.toInt()

            // Reset the margins
            stickerLayoutParams.leftMargin = 0
            stickerLayoutParams.topMargin = 0

            // Apply the new layout parameters
            binding.mainRel.layoutParams = stickerLayoutParams

            // Redraw the sticker view
            binding.mainRel.invalidate()
        }
    }

    /**
     * Names the file "Photo_" plus the current milliseconds with .png or .jpg and writes it
     * through saveBitmap. It then waits one second before returning the result, and an IOException
     * propagates.
     */
    private class SaveBitmapTask(
        private val isPng: Boolean,
        private val act: EditingActivity,
        private val bitmap: Bitmap
    ) : () -> Boolean {
        override fun invoke(): Boolean {
            val ext = if (isPng) ".png" else ".jpg"
            val filename = "Photo_" + System.currentTimeMillis() + ext
            val result = saveBitmapFor(act, bitmap, filename, isPng)
            Thread.sleep(1000L)
            return result
        }
    }

    /**
     * Captures mainRel after the next layout and saves it as JPEG. It removes itself first, so it
     * fires once.
     */
    private class SaveOnLayoutListener(
        private val act: EditingActivity
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            view.removeOnLayoutChangeListener(this)
            val binding = act.binding
            val bmp = act.captureBitmap(binding.mainRel)
            if (bmp != null) {
                saveAndShareFor(act, bmp, false)
            }
        }
    }

    /**
     * Places a prepared text sticker at the info's order and at its own text info's position and
     * rotation, then deselects and redraws.
     */
    internal class StickerRefreshCoroutine(
        private val act: EditingActivity,
        private val swl: TextSticker,
        private val item: TextInfo,
    ) {
        fun run() {
            val binding = act.binding

            val w = binding.mainRel.width.toFloat()
            val h = binding.mainRel.height.toFloat()

            binding.mainRel.addStickerAt(
                swl,
                item.order,
                w,
                h,
                swl.textInfo.x,
                swl.textInfo.y,
                StickerDefaults.scale(),
                swl.textInfo.rotation,
                false,
            )

            binding.mainRel.clearSelection()
            binding.mainRel.invalidate()
        }
    }

    private object NoOpAction : () -> Unit {
        override fun invoke() {
            // no-op
        }
    }
}
