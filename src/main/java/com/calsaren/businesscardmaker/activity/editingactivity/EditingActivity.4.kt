package com.calsaren.businesscardmaker.activity.editingactivity

import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Layout
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.PosterDesignBinding
import component.EditorComponent
import database.StickerData
import database.TemplateDatabase
import element.ElementInfo
import com.calsaren.businesscardmaker.EditorTab
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.activity.shareactivity.ShareImageActivity
import com.calsaren.businesscardmaker.model.TemplateInfoUR
import com.calsaren.businesscardmaker.view.BottomToolView
import com.calsaren.businesscardmaker.view.FitEditText
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.g_2
import kotlin.jvm.internal.Ref.BooleanRef
import listener.FontPickListener
import module.EditorModule
import poster.PosterContent
import utils.AdManager
import utils.DialogHelper
import utils.DimensionUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

    class EditingActivity : BaseActivity(), View.OnClickListener, FontPickListener,
        BottomToolView.BottomToolListener {
        private lateinit var binding: PosterDesignBinding

        private var offsetX: Float = 0.0f
        private var scale: Float = 0.0f

        private lateinit var stickerItems: ArrayList<ElementInfo>
        private var canMoveUp = false

        var currentText: String = ""

        var templates = arrayListOf<TemplateInfoUR>()
        var templateInfos = arrayListOf<TemplateInfoUR>()

        var bottomBarHelper: PosterContent? = null

        var backgroundBitmap3: Bitmap? = null
        var backgroundImagePath: String? = null


        private var fadeOutAnimation: Animation? = null
        private var fadeInAnimation: Animation? = null
        private var fadeOutAnimation2: Animation? = null

        private var fontFamily: String? = null
        private var imageUri: Uri? = null
        private var drawableName: String? = null

        private var editorComponent: EditorComponent? = null
        private var editorModule: EditorModule? = null
        private var position = 0
        private var index = 0
        private var count = 0
        private val dialogHelper = DialogHelper(this)
        private var names: Array<String>? = null
        private var stickerDataList: ArrayList<StickerData>? = null
        private var colorIndex = 0
        private var ratio: String? = null
        private var currentFileName: String? = null
        private var hexColor: String? = null
        private var backgroundAlpha = 0


        companion object {

            /**
             * Kept in the companion, so it is shared by every EditingActivity instance and must be
             * set before hideToolPanel runs or the !! throws.
             */
            private var containerLayout: FrameLayout? = null
            private var backgroundBitmap2: Bitmap? = null
            private fun hideToolPanelNow() {
                containerLayout!!.visibility = View.GONE
            }

        }

        /**
         * Converts a percentage of mainRel's current height to pixels, e.g. a height of 1200 and
         * f1 = 25 give 300. It returns 0 before layout.
         */
        private fun heightPercent(f1: Float): Float {
            return binding.mainRel.height * f1 / 100
        }

        private var templateName: String? = null
        private var canvasWidth = 0f
        private var canvasHeight = 0f

        /**
         * The panel slides left by its own right edge over 250 ms. It is set to GONE only after
         * the same 250 ms, so the slide stays visible. Calling this while hidden does nothing.
         */
        private fun hideToolPanel() {
            if (containerLayout!!.visibility == View.VISIBLE) {
                val animator: ViewPropertyAnimator = containerLayout!!.animate()
                animator.translationX((-containerLayout!!.right).toFloat()).setDuration(250L)
                    .setInterpolator(AccelerateInterpolator())
                    .start()
                // hide the panel once the slide-out animation has finished
                Handler(Looper.getMainLooper()).postDelayed({ hideToolPanelNow() }, 250L)
            }
        }

        /**
         * Undo is enabled only when templates holds more than one entry, e.g. size 1 keeps it
         * greyed out. Redo is enabled as soon as templateInfos has any entry.
         */
        private fun updateUndoRedoIcons() {
            if (templates.size > 1) {
                binding.imgActionUndo.isClickable = true
                binding.imgActionUndo.setImageResource(R.drawable.ic_baseline_undo_visible_24)
            } else {
                binding.imgActionUndo.isClickable = false
                binding.imgActionUndo.setImageResource(R.drawable.ic_baseline_undo_24)
            }
            if (templateInfos.size > 0) {
                binding.imgActionRedo.isClickable = true
                binding.imgActionRedo.setImageResource(R.drawable.ic_baseline_redo_visible_24)
                return
            }
            binding.imgActionRedo.isClickable = false
            binding.imgActionRedo.setImageResource(R.drawable.ic_baseline_redo_24)
        }

        private fun showAddTextDialog(initialText: String) {
            val builder = AlertDialog.Builder(this)
            val inflater = this.layoutInflater
            val view = inflater.inflate(R.layout.add_text_popup, null)
            builder.setView(view)
            // Not cancelable, so only the two buttons close the dialog and each of them dismisses
            // it.
            builder.setCancelable(false)
            val dialog = builder.create()
            val textView = view.findViewById<TextView>(R.id.txtTitle)
            val fitEditText = view.findViewById<FitEditText>(R.id.auto_fit_edit_text)
            val btnCancel = view.findViewById<Button>(R.id.btnCancelDialog)
            val btnAdd = view.findViewById<Button>(R.id.btnAddTextSDialog)

            fitEditText.setText(initialText)
            textView.typeface = titleFont
            fitEditText.typeface = currentFont
            btnCancel.typeface = currentFont
            btnAdd.typeface = currentFont

            btnCancel.setOnClickListener { onAddTextCancel(this, dialog, it) }
            btnAdd.setOnClickListener { addTextSticker(this, fitEditText, dialog, it) }
            dialog.show()
        }



        /**
         * Uses the same popup layout as adding text, pre-filled with textSticker.t0(), and hands
         * the sticker to onTextConfirmed.
         */
        private fun showEditStickerTextDialog(textSticker: g_2) {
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

            fitEditText.setText(textSticker.t0())
            textView.typeface = titleFont
            fitEditText.typeface = currentFont
            btnCancel.typeface = currentFont
            btnAdd.typeface = currentFont

            btnCancel.setOnClickListener { onEditTextCancel(this, dialog, it) }
            btnAdd.setOnClickListener { onTextConfirmed(textSticker, fitEditText, this, dialog, it) }
            dialog.show()
        }


        /**
         * Writes the bitmap at quality 100 to the shared DCIM/BusinessCardMaker folder and sets
         * imageUri to the result, so openShareScreen depends on this running first. PNG ignores
         * the quality value. Returns what Bitmap.compress returned.
         */
        @Throws(IOException::class)
        private fun saveBitmap(
            bitmap: Bitmap,
            fileName: String,
            isPng: Boolean
        ): Boolean {
            var fileOutputStream: OutputStream?
            var saveSuccess: Boolean
            var fileName = fileName


            // Android 10+ writes through MediaStore, older versions write into DCIM directly
            if (Build.VERSION.SDK_INT >= 29) {
                val contentResolver: ContentResolver = this.contentResolver
                val contentValues = ContentValues()
                // The extension is appended only in the pre-29 branch; here the bare fileName is
                // the display name and the MIME type tells MediaStore the format.
                contentValues.put("_display_name", fileName)
                contentValues.put("mime_type", if (isPng) "image/png" else "image/jpg")
                contentValues.put("relative_path", "DCIM/BusinessCardMaker")
                val insertedUri: Uri? = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
                // If insert returns null, fileOutputStream stays null and the !! below throws
                // NullPointerException instead of returning false.
                fileOutputStream = insertedUri?.let { contentResolver.openOutputStream(it) }
                saveSuccess = bitmap.compress(
                    if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                    100, fileOutputStream!!
                )
                imageUri = insertedUri
            } else {
                val imagesDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .toString() + File.separator + "BusinessCardMaker"
                val folder = File(imagesDir)
                if (!folder.exists()) {
                    // mkdir creates only the last folder, so this relies on the DCIM directory
                    // already existing.
                    folder.mkdir()
                }
                fileName += if (isPng) ".png" else ".jpg"
                val imageFile = File(imagesDir, fileName)
                fileOutputStream = FileOutputStream(imageFile)
                saveSuccess = bitmap.compress(
                    if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                    100, fileOutputStream
                )
                imageUri = Uri.fromFile(imageFile)
                // Without a MediaStore insert, the scan is what makes the new file show up in
                // gallery apps.
                MediaScannerConnection.scanFile(
                    this, arrayOf(imageFile.absolutePath),
                    null as Array<String?>?, null as MediaScannerConnection.OnScanCompletedListener?
                )
            }
            // Both branches leave an open stream here, so one flush and close covers either path.
            fileOutputStream.flush()
            fileOutputStream.close()
            return saveSuccess
        }





        /**
         * imageUri must already be set by saveBitmap; a null value starts ShareImageActivity
         * without data.
         */
        private fun openShareScreen() {
            val intent = Intent(this, ShareImageActivity::class.java)
            intent.setData(imageUri)
            intent.putExtra("way", "Poster")
            startActivity(intent)
        }


        /**
         * Saves backgroundBitmap2 to its own file and records that name as templateName. If
         * backgroundBitmap2 is null, fileName is null and templateName becomes the string "null".
         */
        private fun exportDesignImage() {
            var database: TemplateDatabase? = null
            var stickerData: StickerData
            val stickerView: StickerView = binding.mainRel
            val designBitmap = captureView(stickerView)
            val capturedBitmap = backgroundBitmap2
            val fileName = capturedBitmap?.let { saveBitmapToFile(it) }
            this.templateName = fileName.toString()
            try {
                // The captured view is scaled to the canvas size truncated to whole pixels, e.g.
                // 1050.7 becomes 1050.
                val cropBitmap = DimensionUtils.resizeBitmap(
                    designBitmap,
                    canvasWidth.toInt(), canvasHeight.toInt()
                )
                val savedPath = AdManager.saveImage(this, cropBitmap!!)
                // A row is inserted only when saveImage returns a non-empty path; otherwise
                // database stays null and nothing is closed.
                if (savedPath != null && savedPath.isNotEmpty()) {
                    stickerData = StickerData()
                    stickerData.setThumbnailPath(savedPath)
                    stickerData.setName(this.currentText)
                    stickerData.setTitle(this.currentText)
                    stickerData.setRatio(this.ratio)
                    stickerData.setFontFamily(this.fontFamily)
                    stickerData.setColorIndex(colorIndex.toString())
                    stickerData.setType("USER")
                    stickerData.setTemplatePath(this.templateName)
                    // This later call overwrites the title set from currentText, so the stored
                    // title is empty while the name keeps currentText.
                    stickerData.setTitle("")
                    stickerData.setHexColor(this.hexColor)
                    stickerData.setBackgroundImagePath(this.backgroundImagePath)
                    stickerData.setBackgroundAlpha(this.backgroundAlpha)
                    stickerData.setBlur(0)
                    val database2: TemplateDatabase = TemplateDatabase.getInstance(applicationContext)
                    collectStickers(database2.insertTemplate(stickerData), database2)
                    database = database2
                }
                if (database != null) {
                    // Database is not null, perform the close operation
                    database.close()
                }

            } catch (e: Exception) {
                // Any failure in resizing, saving or inserting ends here. The loading dialog is
                // dismissed if showing, and the exception is not rethrown.
                val loadingDialog: Dialog? =
                    dialogHelper.getDialog()
                if (loadingDialog != null && loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
        }

        /**
         * Selection is cleared only outside the text tool, so a text sticker stays selected while
         * text editing is active.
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
                // H() value. The empty-canvas branch uses 0 instead.
                val p = list[binding.mainRel.stickers.size - 1]

                val textInfo = com.xiaopo.flying.sticker.f_2()
                textInfo.i0(fitEditText.text.toString())
                textInfo.k0(Color.BLACK)
                textInfo.X(p.H() + 1)
                textInfo.W(80.0f)
                textInfo.M("Poppins-Regular.ttf")
                textInfo.N(2)
                textInfo.K(1.0f)
                textInfo.j0(255)
                textInfo.b0(0.0f)
                textInfo.R(0.0f)
                textInfo.S(1.0f)

                val next = g_2(activity.applicationContext)
                next.Z0(textInfo.z())
                next.f1(activity.loadTypeface(textInfo.g()))
                next.c1(textInfo.B())

                next.O0(textInfo.n())
                next.P0(textInfo.n())
                next.K0(textInfo.l())
                next.N0(textInfo.m())
                next.X(textInfo.e())
                // An h() value other than 1, 2 or 3 leaves the sticker's alignment unchanged.
                when (textInfo.h()) {
                    1 -> next.a1(Layout.Alignment.ALIGN_NORMAL)
                    2 -> next.a1(Layout.Alignment.ALIGN_CENTER)
                    3 -> next.a1(Layout.Alignment.ALIGN_OPPOSITE)
                }
                next.Y(textInfo)
                next.F0()
                next.F0()
                activity.binding.mainRel.f(next)


            } else {

                val textInfo = com.xiaopo.flying.sticker.f_2()
                textInfo.i0(fitEditText.text.toString())
                textInfo.k0(Color.BLACK)
                textInfo.X(0)
                textInfo.W(80.0f)
                textInfo.M("Poppins-Regular.ttf")
                textInfo.N(2)
                textInfo.K(1.0f)
                textInfo.j0(255)
                textInfo.b0(0.0f)
                textInfo.R(0.0f)
                textInfo.S(1.0f)

                val next = g_2(activity.applicationContext)
                next.Z0(textInfo.z())
                next.W(0)
                next.f1(activity.loadTypeface(textInfo.g()))
                next.K0(textInfo.l())
                next.N0(textInfo.m())
                next.c1(textInfo.B())
                next.O0(textInfo.n())
                next.P0(textInfo.n())
                next.X(1.0f)
                when (textInfo.h()) {
                    1 -> next.a1(Layout.Alignment.ALIGN_NORMAL)
                    2 -> next.a1(Layout.Alignment.ALIGN_CENTER)
                    3 -> next.a1(Layout.Alignment.ALIGN_OPPOSITE)
                }
                next.Y(textInfo)
                next.F0()
                next.F0()
                activity.binding.mainRel.f(next)
            }
            // Swaps the sticker toolbars for the text toolbars only when the text row is hidden,
            // so repeated adds don't reset the panels.
            if (binding.hsvText.visibility == View.GONE) {
                binding.hsvText.visibility = View.VISIBLE
                binding.frameToolss.visibility = View.VISIBLE


                binding.hsvSticker.visibility = View.GONE
                binding.lvStickerEditing.visibility = View.GONE
            }
            // The fade-in runs only when frameTools was not already visible, so it doesn't replay
            // on every add.
            if (binding.frameTools.visibility != View.VISIBLE) {
                binding.frameTools.startAnimation(activity.fadeInAnimation)
                binding.frameTools.visibility = View.VISIBLE
            }
            binding.designToolView.currentTool = EditorTab.TEXT
            dialog.dismiss()
        }

        /**
         * The dialog closes before saving starts. The BooleanRef values are read at click time, so
         * the last HD or PNG choice wins.
         */
        private fun confirmSave(dialog: androidx.appcompat.app.a_2, activity: EditingActivity, isHd: BooleanRef, isPng: BooleanRef, it: View) {
            dialog.dismiss()
            activity.saveDesign(isHd.element, isPng.element)
        }

        /**
         * Shares the isHd BooleanRef with confirmSave; setting it false here selects standard
         * output and swaps the two buttons' colours and backgrounds.
         */
        private fun selectStandardOption(
            isHd: BooleanRef,
            hdButtonText: TextView,
            activity: EditingActivity,
            jpgButtonText: TextView,
            it: View
        ) {
            isHd.element = false
            hdButtonText.setTextColor(ContextCompat.getColor(activity, R.color.white))
            jpgButtonText.setTextColor(ContextCompat.getColor(activity, R.color.black))
            jpgButtonText.background = ContextCompat.getDrawable(activity, R.drawable.app_pdf)
            hdButtonText.background = ContextCompat.getDrawable(activity, R.drawable.app_jpg)
        }

        /**
         * Mirror of selectStandardOption: sets isHd to true and gives the HD button the selected
         * styling.
         */
        private fun selectHdOption(
            isHd: BooleanRef,
            hdButtonText: TextView,
            activity: EditingActivity,
            jpgButtonText: TextView,
            it: View
        ) {
            isHd.element = true
            hdButtonText.setTextColor(ContextCompat.getColor(activity, R.color.black))
            jpgButtonText.setTextColor(ContextCompat.getColor(activity, R.color.white))
            hdButtonText.background = ContextCompat.getDrawable(activity, R.drawable.app_jpg_unselect)
            jpgButtonText.background = ContextCompat.getDrawable(activity, R.drawable.app_pdf_select)
        }

    }
