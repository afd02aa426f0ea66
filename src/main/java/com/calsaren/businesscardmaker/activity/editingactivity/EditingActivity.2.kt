package com.calsaren.businesscardmaker.activity.editingactivity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.animation.Animation
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.calsaren.businesscardmaker.EditorTab
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.view.BottomToolView
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.g_2
import app.binding.PosterDesignBinding
import fragment.ToolFragment
import listener.FontPickListener
import model.ElementInfo
import tool.ColorToolListener
import util.Matrices

class EditingActivity : BaseActivity(), View.OnClickListener, FontPickListener,
    BottomToolView.BottomToolListener {

    private lateinit var binding: PosterDesignBinding
    private var selectedFileName: String? = null
    private var fadeInAnimation: Animation? = null
    /**
     * Starts at -2, outside any list index, so it cannot match a real position at startup.
     */
    private var selectedPosition = -2
    private var suppressShadowEvents: Boolean = false
    private var suppressAlphaEvents: Boolean = false
    private var TabIndex: Int = 0
    private var suppressSeekEvents: Boolean = false
    private var Adshowed: Boolean = false
    private var stickerItems = ArrayList<ElementInfo>()
    private var catpos = 0
    private val pickImageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    private var fontList: ArrayList<ColorToolListener>? = null

    private fun onSettingsClicked(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        openAppSettings()
    }

    private fun requestStoragePermission() {
        Dexter.withContext(this)
            .withPermissions(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA"
            )
            .withListener(object : MultiplePermissionsListener {
                // The two checks are independent. If a permission is denied but not permanently,
                // neither branch runs and the user gets no feedback.
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        saveDesignBridge(this@EditingActivity)
                    }
                    if (report.isAnyPermissionPermanentlyDenied) {
                        refreshBridge(this@EditingActivity)
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continues straight to the system prompt without showing a custom rationale
                    // first.
                    token.continuePermissionRequest()
                }
            })
            .withErrorListener { showPermissionRequestError(this, it) }
            .onSameThread()
            .check()
    }

    private fun showPermissionRequestError(activity: EditingActivity, error: DexterError) {
        Toast.makeText(activity.applicationContext, "Error occurred! ", Toast.LENGTH_SHORT).show()
    }

    private fun requestGalleryPermission() {
        Dexter.withContext(this)
            .withPermissions(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA"
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.action = "android.intent.action.GET_CONTENT"
                        // The result comes back through onActivityResult with request code 9072,
                        // not through an ActivityResultLauncher.
                        startActivityForResult(
                            Intent.createChooser(intent, getString(R.string.select_picture)),
                            9072
                        )
                    }
                    if (report.isAnyPermissionPermanentlyDenied) {
                        refreshBridge(this@EditingActivity)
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
     * The positive button cancels the dialog and then opens this app's settings page.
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
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        // Builds a package: URI for this app, so the settings screen opens on this app's details
        // page.
        val uri = Uri.fromParts("package", packageName, null as String?)
        intent.data = uri
        // The settings screen goes through pickImageLauncher, whose callback is empty, so coming
        // back from settings does not re-run any permission check.
        pickImageLauncher.launch(intent)
    }

    /**
     * The selection is cleared whenever a tool other than NONE is active, whatever the result
     * code.
     */
    private fun onStickerPicked(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                // A null extra adds nothing, but the selection is still cleared below.
                addImageSticker("", data.getStringExtra("sticker"), null)
            }
            if (binding.bottomToolView.currentTool != EditorTab.NONE) {
                clearSelection()
            }
        }
        if (binding.bottomToolView.currentTool != EditorTab.NONE) {
            clearSelection()
        }
    }

    /**
     * Returns one and a half times a percentage of the canvas height, taken as (height - width)
     * percent. With mainRel.height 1000, width 10 and height 30: 1000 * 20 / 100 = 200, plus 100
     * gives 300.
     */
    private fun percentOfHeight(width: Float, height: Float): Float {
        val value = binding.mainRel.height * (height - width) / 100
        // Scaled height plus half of it again
        return value + value / 2
    }

    /**
     * Same percentage as percentOfHeight but of the canvas width, with no extra half. With
     * mainRel.width 800, width 10 and height 30: 800 * 20 / 100 = 160.
     */
    private fun percentOfWidth(width: Float, height: Float): Float {
        return binding.mainRel.width * (height - width) / 100
    }

    private fun restoreImageSticker(current: String, pos: ElementInfo?, tagid: Void?) {

        var baseBitmap: Bitmap
        val bg: BitmapDrawable
        // Nothing happens unless an element is given and the current sticker is a DrawableSticker.
        // Text stickers and an empty selection are ignored.
        if (pos != null && binding.mainRel.currentSticker != null) {
            if (binding.mainRel.currentSticker is DrawableSticker) {
                val bfOptions = BitmapFactory.Options()
                baseBitmap = BitmapFactory.decodeFile(pos.path(), bfOptions)
                bg = BitmapDrawable(resources, baseBitmap)
                val stickerViewText =
                    binding.mainRel.currentSticker as DrawableSticker
                val elementInfo: ElementInfo = stickerViewText.u()
                val mNewStickerText1: DrawableSticker =
                    DrawableSticker(
                        bg,
                        elementInfo.width().toInt(),
                        elementInfo.height().toInt()
                    )
                // Reusing the stored order keeps the rebuilt sticker at the same layer as the one
                // it replaces.
                mNewStickerText1.W(elementInfo.order.toInt())
                mNewStickerText1.R(elementInfo)

                // The flag is true for every element type except 0 and 2.
                mNewStickerText1.r = (elementInfo.type() != 2 && elementInfo.type() != 0)
                // A stored color of 0 means no tint, so any filter is removed instead of tinting
                // with color 0. BlendModeColorFilter needs API 29 (Q), so older devices fall back
                // to the PorterDuff overload with the same SRC_IN mode.
                if (elementInfo.color() == 0) {
                    mNewStickerText1.s().mutate().clearColorFilter()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mNewStickerText1.s().mutate().colorFilter =
                        BlendModeColorFilter(elementInfo.color(), BlendMode.SRC_IN)
                } else {
                    mNewStickerText1.s().mutate().setColorFilter(
                        elementInfo.color(),
                        PorterDuff.Mode.SRC_IN
                    )
                }
                mNewStickerText1.e0(elementInfo.angle().toFloat())
                mNewStickerText1.Q(elementInfo.angle().toFloat())
                var x = elementInfo.PosX()
                var y = elementInfo.PosY()

                // Swap the current sticker for the rebuilt one at the same order
                binding.mainRel.L(
                    binding.mainRel.currentSticker,
                )
                // The rebuilt sticker is placed at the saved position, with the canvas size and an
                // identity matrix, and keeps the saved locked state.
                binding.mainRel.b(
                    mNewStickerText1,
                    elementInfo.order.toInt(),
                    binding.mainRel.width.toFloat(),
                    binding.mainRel.height.toFloat(),
                    x, y, Matrices.identity(),
                    elementInfo.locked(), false
                )

                binding.mainRel.invalidate()
            }
        }
    }

    private fun refreshCurrentSticker(sticker: g_2?) {
        // The argument is ignored and the dialog opens for the current sticker. The cast requires
        // the current sticker to be a g_2 or null.
        val curSticker = binding.mainRel.currentSticker as g_2?
        if (curSticker != null) {
            showEditStickerTextDialog(curSticker)
        }
    }

    private fun updateToolIcons(sticker: Sticker?) {
        try {
            if (sticker is g_2) {
                // Alignment 1, 2 and 3 map to left, center and right. Any other value leaves the
                // three switches as they were.
                when (sticker.textInfo.getAlignment()) {
                    1 -> {
                        binding.alignLeftSwitch.setIconEnabled(true)
                        binding.alignCenterSwitch.setIconEnabled(false)
                        binding.alignRightSwitch.setIconEnabled(false)
                    }
                    2 -> {
                        binding.alignLeftSwitch.setIconEnabled(false)
                        binding.alignCenterSwitch.setIconEnabled(true)
                        binding.alignRightSwitch.setIconEnabled(false)
                    }
                    3 -> {
                        binding.alignLeftSwitch.setIconEnabled(false)
                        binding.alignCenterSwitch.setIconEnabled(false)
                        binding.alignRightSwitch.setIconEnabled(true)
                    }
                }
                // Underline and strike count as on for any non-zero value, but bold and italic
                // only for exactly 1.
                binding.underlineSwitch.setIconEnabled(sticker.textInfo.getUnderline() != 0)
                if (sticker.textInfo.getBold() == 1 && sticker.textInfo.getItalic() == 1) {
                    binding.boldSwitch.setIconEnabled(true)
                    binding.italicSwitch.setIconEnabled(true)
                } else if (sticker.textInfo.getItalic() != 1) {
                    if (sticker.textInfo.getBold() == 1) {
                        binding.boldSwitch.setIconEnabled(true)
                    } else {
                        binding.boldSwitch.setIconEnabled(false)
                    }
                    binding.italicSwitch.setIconEnabled(false)
                } else {
                    binding.boldSwitch.setIconEnabled(false)
                    binding.italicSwitch.setIconEnabled(true)
                }
                binding.strikeSwitch.setIconEnabled(sticker.textInfo.getStrike() != 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pushes the selected sticker's state into the controls. Text stickers update font, mode, tab,
     * style icons, shadow, opacity, scale and line spacing. Drawable stickers update only opacity,
     * tab index and the sticker seek bar. Nothing changes when no sticker is selected.
     */
    private fun syncControlsWithSticker() {
        if (binding.mainRel.currentSticker != null) {
            if (binding.mainRel.currentSticker is g_2) {
                val curSticker =
                    binding.mainRel.currentSticker as g_2? ?: return
                if (getImageStore() != null) {
                    getImageStore()!!.R(curSticker.textInfo.fonT_NAME)
                }
                if (binding.mainRel.currentSticker != null) {
                    setPreviousMode(curSticker.textInfo.getMode())
                }
                if (binding.mainRel.currentSticker != null) {
                    setTabIndex(curSticker.textInfo.getTabIndex())
                }
                updateToolIcons(curSticker)
                // Only the two shadow seek bars sit inside the try, so a failure there still lets
                // opacity, scale and spacing update.
                try {
                    suppressSeekEvents = false
                    binding.shadowSeekBar.setProgress(
                        curSticker.s0().toInt()
                    )
                    setReady(false)
                    binding.shadowAlphaSeekBar.progress =
                        curSticker.o0().toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                suppressShadowEvents = false
                binding.opacitySeekBar.setProgress(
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
                    suppressAlphaEvents = false
                    if (binding.mainRel.currentSticker is DrawableSticker) {
                        val cSticker =
                            binding.mainRel.currentSticker as DrawableSticker
                        binding.opacitySeekBar.setProgress(
                            cSticker.I().toInt()
                        )
                        TabIndex = cSticker.b0()
                        Adshowed = false
                        binding.stickerSeekBar.setProgress(
                            cSticker.a0()
                        )
                    }
                }
            }
        }
    }

    /**
     * The fragment must not be null; the !! throws before any transaction starts. A failing commit
     * is printed rather than thrown, so the tool panel may simply not change.
     */
    private fun replaceToolFragment(editToolsFragment: ToolFragment?) {
        editToolsFragment!!.isCreated()
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.p(R.id.frame_toolss, editToolsFragment)
        beginTransaction.t(editToolsFragment)

        try {
            beginTransaction.i()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The canvas is resized to the bitmap's pixel size before the image is set, so the background
     * fills it one-to-one.
     */
    private fun setBackgroundBitmap(bitmap: Bitmap, type: String) {
        binding.mainRel.layoutParams.width = bitmap.width
        binding.mainRel.layoutParams.height = bitmap.height
        binding.mainRel.postInvalidate()
        binding.mainRel.requestLayout()
        binding.backgroundImg.setImageBitmap(bitmap)

        backgroundBitmap2 = bitmap

        // Only a background of type "created" refreshes the blur view. Other types keep the
        // existing blur.
        if (type == "created") {
            updateBlurBackground(this, binding.backgroundBlur)
        }

    }
}
