package com.calsaren.businesscardmaker.activity.editingactivity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.text.TextPaint
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.model.TemplateInfoUR
import com.calsaren.businesscardmaker.model.Text_info
import com.calsaren.businesscardmaker.view.BottomToolView
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import com.xiaopo.flying.sticker.f_2
import dialog.LoadingDialogHolder
import app.adapter.FontAdapter
import app.binding.PosterDesignBinding
import listener.FontPickListener
import layers.EffectTool
import layers.LayerListFragment
import poster.PosterContent
import elements.ElementInfo
import items.FontItem
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

class EditingActivity : BaseActivity(), View.OnClickListener, FontPickListener,
    BottomToolView.BottomToolListener {

    /**
     * These static helpers let code outside this class set private fields and call private methods
     * on a given instance. The bitmaps and views held here are shared by every instance, so one
     * activity's cleanup also clears them for any other instance.
     */
    companion object {
        private var savedBitmap: Bitmap? = null
        private var cachedBitmap: Bitmap? = null
        /**
         * The sticker view is kept statically and must be replaced when a new activity builds its
         * layout, or it keeps the old activity alive.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var stickerView: StickerView
        private var frameLayout: FrameLayout? = null
        private val idCounter = AtomicInteger(0)

        @JvmStatic
        fun applyBitmap(editingActivity: EditingActivity, bitmap: Bitmap, isBackground: Boolean) {
            editingActivity.uploadBitmap(bitmap, isBackground)
        }

        @JvmStatic
        fun refreshTools(editingActivity: EditingActivity) {
            editingActivity.saveTemplate()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun saveBitmapFor(editingActivity: EditingActivity, bitmap: Bitmap, templateName: String, isThumbnail: Boolean): Boolean {
            return editingActivity.saveBitmap(bitmap, templateName, isThumbnail)
        }

        @JvmStatic
        fun continueAfterAd(editingActivity: EditingActivity) {
            editingActivity.exportDesignImage()
        }

        @JvmStatic
        fun setAlpha(editingActivity: EditingActivity, alpha: Int) {
            editingActivity.alpha = alpha
        }

        @JvmStatic
        fun setRotation(editingActivity: EditingActivity, rotation: Float) {
            editingActivity.rotation = rotation
        }

        @JvmStatic
        fun setScale(editingActivity: EditingActivity, scale: Float) {
            editingActivity.scale = scale
        }

        @JvmStatic
        fun setBackgroundColor(editingActivity: EditingActivity, color: String) {
            editingActivity.hexColor = color
        }

        @JvmStatic
        fun setReady(editingActivity: EditingActivity, isReady: Boolean) {
            editingActivity.hasEdits = isReady
        }

        @JvmStatic
        fun setTemplateName(editingActivity: EditingActivity, templateName: String) {
            editingActivity.drawableName = templateName
        }

        @JvmStatic
        fun setSelectedFont(editingActivity: EditingActivity, font: String) {
            editingActivity.fontFamily = font
        }
    }
    /**
     * Launchers are registered as property initializers because registerForActivityResult must run
     * before the activity reaches STARTED.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        ignoreResult(result)
    }
    private var bgImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onPickImageResult(this, result)
        }
    private var cropLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onStickerPicked(this, result)
        }
    private var adShown: Boolean = true
    private var bgSetting: LayerListFragment? = null
    private var categoryId: Int = 0
    private var currentMode: Int = 0
    private var imageUri2: Uri? = null
    private var maxScale: Int = 0
    private var selectedPosition: Int = 0
    private var currentText: String = ""
    private var textInfos = ArrayList<Text_info>()
    private var stickerList = ArrayList<f_2>()
    private var templateName: String = ""
    private var templates = ArrayList<TemplateInfoUR>()
    private var templateInfos = ArrayList<TemplateInfoUR>()
    private var backgroundBitmap: Bitmap? = null
    private var stickerItems = ArrayList<ElementInfo>()
    private var stickerItems2: ArrayList<PosterContent>? = null
    private val dialogHelper = LoadingDialogHolder()
    private var imageUri: Uri? = null
    private var canMoveUp: Boolean = true
    private var canMoveRight: Boolean = true
    private var canMoveLeft: Boolean = true
    private var interstitialAd: InterstitialAd? = null
    private var hasEdits: Boolean = false
    private lateinit var binding: PosterDesignBinding

    private var isDirty: Boolean = false
    private var canvasWidth: Float = 0f
    private var canvasHeight: Float = 0f

    private var bottomBarHelper: PosterContent? = null
    private var currentFont: FontAdapter? = null

    private var decodeOptions: BitmapFactory.Options? = null
    private var effectTool: EffectTool? = null
    private var currentFileName: String? = null
    private var backgroundImagePath: String = ""
    private var drawableName = ""
    /**
     * 255 is fully opaque. 127 is just under half of that.
     */
    private var alpha: Int = 255
    private var halfAlpha: Int = 127
    private var rotation: Float = 0f
    private var scale: Float = 0f
    private var isSnapEnabled: Boolean = true
    private var fontFamily: String = ""
    private var colorIndex: Int = 90
    private var alphaText: String = "0"
    /**
     * As ARGB ints, -0xffff01 is 0xFF0000FF (opaque blue) and -0x1000000 is 0xFF000000 (opaque
     * black).
     */
    private var color2: Int = -0xffff01
    private var textColor: Int = -0x1000000
    private var shadowColor: Int = -0x1000000
    private var ratio: String = ""
    private var hexColor: String = ""
    private var fontList = ArrayList<FontItem>()
    private var fontNames: Array<String> = arrayOf(
        "#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000",
        "#ffee90", "#ffd700", "#daa520", "#b8860b",
        "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
        "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666",
        "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"
    )

    private var animVisible: Animation? = null
    private var fadeInAnimation: Animation? = null
    private var animGone: Animation? = null
    private var shadowExpandAnimation: Animation? = null

    /**
     * Converts pixels to scale-independent units using the user's font scale. For example, 48 px
     * at scaledDensity 3 gives 16 sp.
     */
    private fun pxToSp(pixels: Float): Float {
        val scaledDensity = this.resources.displayMetrics.scaledDensity
        return pixels / scaledDensity
    }

    private fun hideBottomBars() {
        // The visibility checks keep the hide animation from replaying when the bars are already
        // hidden.
        if (this.binding.frameTools.visibility != View.INVISIBLE) {
            this.binding.frameTools.startAnimation(animGone)
            this.binding.imageView.startAnimation(animGone)
            this.binding.frameTools.visibility = View.INVISIBLE
            this.binding.imageView.visibility = View.GONE
        }
        if (this.binding.frameToolss.visibility != View.GONE) {
            this.binding.frameToolss.startAnimation(animGone)
            this.binding.frameToolss.visibility = View.GONE
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // File.createTempFile appends random digits after this prefix, so two captures in the same
        // second still get distinct files. If getExternalFilesDir returns null, the file goes to
        // the system temp directory.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)
        image.absolutePath
        return image
    }

    private fun redoTemplate() {
        // The redo icon shows whether more than one redo step is left
        if (this.templateInfos.size > 1) {
            // The icon is chosen from the size before the pop below.
            this.binding.imgActionRedo.setImageResource(2131231192)
        } else {
            this.binding.imgActionRedo.setImageResource(2131231193)
        }
        if (this.templateInfos.size > 0) {
            // The last redo entry is applied and moved back onto the undo list, so repeated undo
            // and redo walk the same states.
            val templateInfo = this.templateInfos[this.templateInfos.size - 1]
            applyTemplateInfo(templateInfo)
            this.templates.add(this.templateInfos[this.templateInfos.size - 1])
            this.templateInfos.remove(this.templateInfos[this.templateInfos.size - 1])
        }
        updateUndoRedoIcons()
    }

    private fun showInterstitialAd() {
        val interstitialAd = interstitialAd
        // With no ad loaded, the share screen opens directly so the user is never blocked.
        if (interstitialAd != null) {
            interstitialAd.show(this)
        } else {
            openShareScreen()
        }
    }

    private fun updateBlurBackground(editingActivity: EditingActivity, imageView: ImageView) {
        applyMode(currentMode)
    }

    private fun openCamera() {
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        // This avoids launching the intent when no camera app can handle it.
        if (intent.resolveActivity(packageManager) != null) {
            try {
                val photoFile = createImageFile()
                // The authority must match a FileProvider declared for this package. Otherwise
                // getUriForFile throws IllegalArgumentException.
                val photoURI =
                    FileProvider.getUriForFile(
                        this,
                        applicationContext.packageName + ".provider",
                        photoFile
                    )
                // The URI is kept because the camera writes the photo to it and returns no image
                // data when an output URI is given. If the file cannot be created, the camera is
                // not launched.
                imageUri2 = photoURI
                intent.putExtra("output", photoURI)
                startActivityForResult(intent, 9062)
            } catch (ex: IOException) {
            }
        }
    }

    private fun showLeaveDialog() {
        a8.b_2.b_3(this).g("Leave?")
            .c("Are you sure want to Leave this editing?\nYour current work will be lost.")
            .b(true)
            .f("No", R.drawable.ic_bus_card) { dialog, which -> dismissDialog(dialog, which) }
            .e("Yes", R.drawable.ic_close_24) { dialog, which -> dismissAndFinish(this, dialog, which) }
            .a()
            .b()
    }

    private fun loadBackgroundImage(title: String, category: String, actionText: String) {
        // Nothing loads when the path does not exist on disk.
        if (File(templateName).exists()) {
            Glide.with(applicationContext).asBitmap()
                .apply(RequestOptions().l0(true))
                .load(templateName)
                .apply(RequestOptions().Y(if (canvasWidth > canvasHeight) canvasWidth.toInt() else canvasHeight.toInt()))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        saveTemplateBridge(this@EditingActivity, title, category, resource, actionText)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }

    private fun dismissDialog(dialog: b8.a_2, which: Int) {
        dialog.dismiss()
    }

    private fun applyBackground(title: String, description: String, actionText: String) {
        // An empty hexColor means the background is an image loaded from description. Otherwise
        // the color is used, and Color.parseColor throws IllegalArgumentException on malformed
        // strings.
        if (hexColor.isEmpty() || hexColor == "") {
            Glide.with(applicationContext).asBitmap()
                .apply(
                    RequestOptions().l0(true)
                )
                .load(description)
                .apply(RequestOptions().Y(Target.SIZE_ORIGINAL))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        saveTemplateBridge(this@EditingActivity, title, "Background", resource, actionText)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } else {
            binding.backgroundImg.setBackgroundColor(Color.parseColor(hexColor))
            // The blur layer is refreshed only when the action is "created".
            if (actionText == "created") {
                updateBlurBackground(this, this.binding.backgroundBlur)
            }
        }
    }

    private fun dismissAndFinish(editingActivity: EditingActivity, dialog: b8.a_2, which: Int) {
        dialog.dismiss()
        editingActivity.finish()
    }

    private fun releaseBitmaps() {
        // Each bitmap is recycled and then nulled so later code cannot draw a recycled bitmap.
        backgroundBitmap?.recycle()
        backgroundBitmap = null
        cachedBitmap?.recycle()
        cachedBitmap = null
        savedBitmap?.recycle()
        savedBitmap = null
        try {
            // clearGlideCache runs on a separate thread, so it does not block the main thread.
            Thread { clearGlideCache(this) }.start()
            Glide.get(this).c()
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

    private fun moveCurrentSticker(direction: Int) {
        // Only text stickers move. Other stickers and an empty selection are ignored.
        if (binding.mainRel.currentSticker is TextSticker) {
            val currentSticker = binding.mainRel.currentSticker as TextSticker
            when (direction) {
                // Direction 0 adds 1 to the first value passed to T0, and 1 subtracts 1. Direction
                // 2 adds 1 to the second value, and any other direction subtracts 1.
                0 -> (binding.mainRel.currentSticker as TextSticker).T0(
                    currentSticker.q0() + 1.0f,
                    currentSticker.r0()
                )
                1 -> (binding.mainRel.currentSticker as TextSticker).T0(
                    currentSticker.q0() - 1.0f,
                    currentSticker.r0()
                )
                2 -> (binding.mainRel.currentSticker as TextSticker).T0(
                    currentSticker.q0(),
                    currentSticker.r0() + 1.0f
                )
                else -> (binding.mainRel.currentSticker as TextSticker).T0(
                    currentSticker.q0(),
                    currentSticker.r0() - 1.0f
                )
            }
            // The view is redrawn so the change shows at once.
            this.binding.mainRel.invalidate()
        }
    }

    private fun showLayerList() {
        bgSetting = LayerListFragment()
        val bgSettingFragment = bgSetting as LayerListFragment
        supportFragmentManager.beginTransaction().q(R.id.layerListView, bgSettingFragment, "fragment").h()
    }

    private fun clearGlideCache(activity: EditingActivity) {
        try {
            Glide.get(activity).b()
            Thread.sleep(100)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    private fun setStickerFlip(direction: Int) {
        if (binding.mainRel.currentSticker is TextSticker) {
            val textSticker = binding.mainRel.currentSticker as? TextSticker
            if (textSticker != null) {
                // 0 turns the setting off, and any other value turns it on. Non-text stickers are
                // left alone.
                if (direction == 0) {
                    textSticker.J().g0(0)
                    textSticker.Y0(false)
                } else {
                    textSticker.J().g0(1)
                    textSticker.Y0(true)
                }
                this.binding.mainRel.invalidate()
            }
        }
    }

    private fun showImagePickerDialog() {
        val dialog = Dialog(this, R.style.ThemeWithCorners)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.image_pic_dialog)
        val txtTitle = dialog.findViewById<TextView>(R.id.txtTitle)
        val permissionDescription = dialog.findViewById<TextView>(R.id.permission_des)
        val ivGallery = dialog.findViewById<ImageView>(R.id.iv_gallery)
        val ivCamera = dialog.findViewById<ImageView>(R.id.iv_camera)
        permissionDescription.typeface = textTypeface()
        txtTitle.typeface = titleTypeface()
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

    private fun captureView(view: View): Bitmap {
        // The view must already be laid out, because createBitmap throws IllegalArgumentException
        // on a zero width or height. ARGB_8888 uses 4 bytes per pixel, so 1000×600 takes 2.4 MB.
        val createBitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(createBitmap))
        return createBitmap
    }

    private fun setStickerOutline(direction: Int) {
        if (binding.mainRel.currentSticker is TextSticker) {
            val textSticker = binding.mainRel.currentSticker as? TextSticker
            if (textSticker != null) {
                // 0 turns the outline setting off, and any other value turns it on. Non-text
                // stickers are left alone.
                if (direction == 0) {
                    textSticker.J().n0(0)
                    textSticker.e1(false)
                } else {
                    textSticker.J().n0(1)
                    textSticker.e1(true)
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
        // The last entry in templates is the state on screen. At least one entry must stay, so
        // undo needs two entries. It applies the second-to-last entry and moves the last one to
        // the redo list.
        if (templates.size > 1) {
            val templateInfo = this.templates[this.templates.size - 2]
            applyTemplateInfo(templateInfo)
            this.templateInfos.add(this.templates[this.templates.size - 1])
            this.templates.remove(this.templates[this.templates.size - 1])
        }
        updateUndoRedoIcons()
    }

    private fun onCameraOptionClicked(
        editingActivity: EditingActivity,
        dialog: Dialog,
        view: View
    ) {
        editingActivity.requestStoragePermission()
        dialog.dismiss()
    }

    private fun measureTextSize(
        textView: TextPaint,
        maxWidth: Float,
        text: String,
        textInfo: f_2
    ): Float {
        textView.setTypeface(loadTypeface(textInfo.g()))
        // Codes 1, 2 and 3 set left, center and right alignment. Any other code keeps the paint's
        // current alignment.
        when (textInfo.h()) {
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
        // The text size is scaled so the joined text just fills maxWidth, then converted to sp.
        // For example, maxWidth 300, a measured width of 150, textSize 40 px and scaledDensity 2
        // give 300/150*40/2 = 40.
        return (maxWidth / textView.measureText(joinMultilineText(text))) * textView.textSize / this.resources.displayMetrics.scaledDensity
    }

}
