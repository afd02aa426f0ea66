package com.calsaren.businesscardmaker.activity.editingactivity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isLaidOut
import app.adapter.FontAdapter
import app.binding.PosterDesignBinding
import com.calsaren.businesscardmaker.EditorTab
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.model.Sticker_info
import com.calsaren.businesscardmaker.model.TemplateInfoUR
import com.calsaren.businesscardmaker.model.Text_info
import com.calsaren.businesscardmaker.view.BottomToolView
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import layers.EffectFragment
import listeners.FontPickListener
import poster.DataHolder
import poster.PosterContent
import tools.ColorToolListener
import utils.AdManager
import utils.LoadingDialogHolder
import utils.PreferenceHelper
import utils.StoragePaths
import java.util.ArrayList

class EditingActivity : BaseActivity(), View.OnClickListener, FontPickListener,
    BottomToolView.BottomToolListener {

    private lateinit var binding: PosterDesignBinding
    var categoryId = 0
    private var canvasWidth = 0f
    private var canvasHeight = 0f
    private var maxScale = 0

    private var pageIndex = 0

    var offsetX = 0

    private var fontNames: Array<String>? = null
    private var isSnapEnabled = false
    private var fontList: ArrayList<ColorToolListener>? = null
    private var fontFamily: String? = null
    private var drawableName: String? = null
    var textInfos: ArrayList<Text_info>? = ArrayList()
    private var templateInfos: ArrayList<TemplateInfoUR>? = null
    private var stickerItems2: ArrayList<PosterContent>? = null
    private var bottomBarHelper: PosterContent? = null
    private var hasEdits = false
    private var ratio: String? = null
    private var decodeOptions: BitmapFactory.Options? = null
    private var currentFileName: String? = null

    private var hexColor: String? = null
    private val dialogHelper = LoadingDialogHolder()
    private var isDirty = false

    private var alphaText: String? = null
    var rotation = 0f

    private var imageUri: Uri? = null
    private var tabIndex = 0
    var colorIndex = 0
    private var effectTool: EffectFragment? = null
    private var backgroundBitmap: Bitmap? = null
    private var imageUri2: Uri? = null

    private var backgroundAlpha = 1
    private var fadeInAnimation: Animation? = null
    private var fadeOutAnimation: Animation? = null
    var adShown = false

    private var fontAdapter: FontAdapter? = null
    private var shadowExpandAnimation: Animation? = null
    private var fadeOutAnimation2: Animation? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PosterDesignBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStickerView(binding.mainRel)
        binding.toolbar.setTitle("")
        ConstraintSet()
        ConstraintSet()

        // This assigns the shared container before showLayerList runs at the end of onCreate.
        containerLayout = findViewById(R.id.layerListView)
        PreferenceHelper(this)

        // The interstitial is shown only when AdManager allows it and the config type is 1.
        if (AdManager.shouldShow(this)) {
            AdManager.adConfig?.let {
                if (it.type == 1){
                    showInterstitialAd()
                }
            }
        }

        // With inScaled off, decoded bitmaps keep their pixel size instead of being scaled to the
        // screen density.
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
            fadeOutAnimation2 =
                AdManager.loadFadeOutAnimation2(this@EditingActivity)
            fadeInAnimation = AdManager.loadFadeInAnimation(this@EditingActivity)
            fadeOutAnimation = AdManager.loadFadeOutAnimation(this@EditingActivity)

        }
        DataHolder<Any>()


        categoryId = intent.getIntExtra("cat_id", 0)
        intent.getIntExtra("cat_id", 0)
        maxScale = intent.getIntExtra("pos_id", 0)


        binding.layRemove.setOnClickListener(this)

        // A non-zero cat_id means a stored template is opened from the intent extras. Zero means a
        // new design, whose ratio, hex colour and position come from the extras.
        if (categoryId != 0) {
            stickerItems2 = intent.getParcelableArrayListExtra("template")
            textInfos = intent.getParcelableArrayListExtra("text")
            intent.getParcelableArrayListExtra<Sticker_info>("sticker")
            // If the extra is absent, toString() on a null String gives the text "null", not null.
            fontFamily = intent.getStringExtra("profile").toString()
            if (intent.hasExtra("saveSize")) {
                currentFileName = intent.getStringExtra("saveSize")
            }

            val list = stickerItems2
            if (list != null) {
                // Only the first template is used. An empty list would throw here.
                setTemplate(
                    list[0]
                )

                val template = getTemplate()
                if (template != null) {
                    this.setTextInfos(template.textInfo)
                    this.setStickers(template.stickerInfo)
                    this.setBackgroundColor(template.postId)
                    this.setCurrentText(
                        StoragePaths
                            .getInstance(
                                this
                            ).path
                                + "/" + template.backImage
                    )
                    Log.e("temp", "===" + this.getFileName())
                    ratio = template.ratio
                }
            }
            // The wait dialog is opened only for the template path.
            dialogHelper.show(this, resources.getString(R.string.plzwait))

        } else {
            if (intent.hasExtra("saveSize")) {
                currentFileName = intent.getStringExtra("saveSize")
            }
            // As with profile, a missing ratio extra becomes the string "null" and is then passed
            // to setDimensionRatio below.
            ratio = intent.getStringExtra("ratio").toString()
            fontFamily = intent.getStringExtra("profile").toString()
            if (intent.hasExtra("saveSize")) {
                currentFileName = intent.getStringExtra("saveSize")
            }
            if (intent.hasExtra("hex")) {
                hexColor = intent.getStringExtra("hex").toString()
                if (hexColor!!.isEmpty()) {
                    hexColor = ""
                }
            }
            alphaText = intent.getIntExtra("position", 0).toString()
        }

        ConstraintSet().apply {
            clone(binding.layRemove)

            // The ratio comes from the template in the template path and from the intent
            // otherwise. It stays null if the template path found no template.
            setDimensionRatio(binding.mainRels.id, this@EditingActivity.ratio)
            val parentId2 = binding.layRemove.id
            connect(parentId2, 3, binding.layRemove.id, 3, 0)

            val parentId22 = binding.layRemove.id
            connect(parentId22, 6, binding.layRemove.id, 6, 0)

            val parentId3 = binding.layRemove.id
            connect(parentId3, 4, binding.layRemove.id, 4, 0)

            applyTo(binding.layRemove)
        }


        val mainRel = binding.mainRel
        // The canvas size can only be read once mainRel has been measured. If layout is already
        // done, the load runs at once; otherwise it waits for the first layout pass.
        if (mainRel.isLaidOut && !mainRel.isLayoutRequested) {
            setCanvasWidth(binding.mainRel.width.toFloat())
            setCanvasHeight(binding.mainRel.height.toFloat())
            if (categoryId != 0) {
                saveFileBridge(this, getProfileName(this), getSaveSize(this), "created")

            }else{
                if (intent.getBooleanExtra("loadUserFrame",false)){
                    loadUserFrameBridge(this, getProfileName(this), getSaveSize(this),"nonCreated")
                }else{
                    startTemplateLoad(this)
                }

            }
        } else {
            mainRel.addOnLayoutChangeListener(object :
                android.view.View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: android.view.View?,
                    n: Int,
                    n2: Int,
                    n3: Int,
                    n4: Int,
                    n5: Int,
                    n6: Int,
                    n7: Int,
                    n8: Int,
                ) {
                    val view2 = view
                    // The listener removes itself first, so later layout passes, such as those
                    // caused by the loaded content, don't start a second load.
                    view2!!.removeOnLayoutChangeListener(this)
                    setCanvasWidth(binding.mainRel.width.toFloat())
                    setCanvasHeight(binding.mainRel.height.toFloat())
                    if (categoryId != 0) {
                        saveFileBridge(this@EditingActivity, getProfileName(this@EditingActivity), getSaveSize(this@EditingActivity), "created")
                    }else{

                        if (intent.getBooleanExtra("loadUserFrame", false)){

                            loadUserFrameBridge(this@EditingActivity, getProfileName(this@EditingActivity), getSaveSize(this@EditingActivity), "nonCreated")
                        }else{

                            startTemplateLoad(this@EditingActivity)
                        }
                    }
                }
            })
        }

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

        binding.designToolView.setDesignToolViewListener(this)

        binding.mainRel.X(false)
        binding.mainRel.V(true)
        binding.mainRel.setDispatchToChild(false)
        // The a and i callbacks dereference p0 with !!, so a null sticker there throws.
        binding.mainRel.Y(object : StickerView.e_2 {
            override fun a(p0: com.xiaopo.flying.sticker.d_2?) {
                refreshView(this@EditingActivity)
                finishBridge(this@EditingActivity)
                onStickerSelected(this@EditingActivity, p0!!)
            }

            override fun b(p0: com.xiaopo.flying.sticker.d_2?) {
                refreshView(this@EditingActivity)
            }

            override fun c(p0: com.xiaopo.flying.sticker.d_2?) {
                refreshView(this@EditingActivity)
            }

            override fun d(p0: com.xiaopo.flying.sticker.d_2?) {
                if (p0 is TextSticker) {
                    updateTextBridge(this@EditingActivity, p0)
                }
            }

            override fun e(p0: com.xiaopo.flying.sticker.d_2?) {
                if(isSaved()){
                    refreshView(this@EditingActivity)
                }
            }

            override fun f(p0: com.xiaopo.flying.sticker.d_2?) {
                refreshView(this@EditingActivity)
                // The selection is cleared only while a tool panel is open.
                if (binding.designToolView.currentTool != EditorTab.NONE) {
                    this@EditingActivity.clearSelection()
                }

            }

            override fun g() {
                this@EditingActivity.clearSelection()
                refreshTools(this@EditingActivity)
                binding.mainRel.invalidate()
            }

            override fun h(p0: com.xiaopo.flying.sticker.d_2?) {
                refreshView(this@EditingActivity)
            }

            override fun i(p0: com.xiaopo.flying.sticker.d_2?) {
                finishBridge(this@EditingActivity)

                this@EditingActivity.onStickerSelected(this@EditingActivity, p0!!)
                refreshTools(this@EditingActivity)
            }

            override fun j(p0: com.xiaopo.flying.sticker.d_2?) {
            }

        })
        showLayerList()
        bindListeners()
    }

    /**
     * Bitmaps are released before the superclass tears down the activity.
     */
    override fun onDestroy() {
        releaseBitmaps()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The toolbar home button goes through the same back handling as the system back key.
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }


    override fun onResume() {
        super.onResume()
        // The layer type is set again on every resume, not only once in onCreate.
        binding.mainRel.setLayerType(1, null)

    }

    /**
     * This stores the template that getTemplate is read from right after setTemplate in onCreate.
     */
    fun setTemplate(template: PosterContent?) {
        this.bottomBarHelper = template
    }

    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }


    /**
     * getIdentifier returns 0 when no drawable has that name, and that 0 is still passed on.
     */
    override fun onDrawableSelected(drawableName: String?) {
        if (drawableName != null) {
            this.drawableName = drawableName
            applyBackground(drawableName)
            val resId = resources.getIdentifier(this.drawableName, "drawable", packageName)
            applyDrawableResource(resId)
        }
    }


    /**
     * Only text stickers are changed; other sticker types are left as they are. The template is
     * saved after the change, so the new opacity is persisted.
     */
    fun setStickerOpacity(opacity: Int) {
        try {
            if (binding.mainRel.currentSticker is TextSticker) {
                val txtView: TextSticker? = binding.mainRel.currentSticker as TextSticker?
                txtView?.let {
                    it.J().k0(opacity)
                    it.c1(txtView.J().B())
                    binding.mainRel.invalidate()
                    saveTemplate()
                }
            }
        } catch (e2: ClassCastException) {
            e2.printStackTrace()
        }
    }






    fun setCanvasHeight(canvasHeight: Float) {
        this.canvasHeight = canvasHeight
    }

    /**
     * This acts only on text stickers. A ClassCastException is logged and the change is skipped.
     */
    fun setStickerShadow(progress: Int) {
        try {
            if (binding.mainRel.currentSticker is TextSticker) {
                val txtView: TextSticker? = binding.mainRel.currentSticker as TextSticker?
                txtView?.let {
                    it.J().c0(progress)
                    it.U0(progress)
                    binding.mainRel.invalidate()
                }
            }
        } catch (e2: ClassCastException) {
            e2.printStackTrace()
        }

    }
    fun setStickers(arrayList: ArrayList<Sticker_info>?) {
    }



    fun setCanvasWidth(canvasWidth: Float) {
        this.canvasWidth = canvasWidth
    }

    /**
     * The selection is cleared before switching to the effect tool. The fade-in plays only when
     * the panel is hidden, so an open panel doesn't animate again.
     */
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
     * The value is used as a colour int. 0 (fully transparent) means "no tint" and clears the
     * filter. Any other value tints the drawable with SRC_IN.
     */
    fun setStickerColor(colorIndex: Int) {
        try {
            if (binding.mainRel.currentSticker is com.xiaopo.flying.sticker.b_2) {
                val imageView: com.xiaopo.flying.sticker.b_2? =
                    binding.mainRel.currentSticker as com.xiaopo.flying.sticker.b_2?
                if (imageView != null) {
                    imageView.f0(colorIndex)
                    if (colorIndex == 0) {
                        // mutate() gives this sticker its own drawable state, so the filter
                        // doesn't spread to other users of the same drawable.
                        imageView.s().mutate().clearColorFilter()
                    } else {
                        imageView.s().mutate().setColorFilter(colorIndex, PorterDuff.Mode.SRC_IN)
                    }
                    binding.mainRel.invalidate()
                }
            }
        } catch (e2: ClassCastException) {
            e2.printStackTrace()
        }
    }

    fun setTabIndex(tabIndex: Int) {
        this.tabIndex = tabIndex
    }

    fun setSelectedTool(offsetX: Int) {
        this.offsetX = offsetX
    }

    /**
     * This applies only to text stickers. postInvalidate schedules the redraw and may be called
     * from any thread.
     */
    fun setTextSize(textSize: Float) {
        if (binding.mainRel.currentSticker != null) {

            if (binding.mainRel.currentSticker is TextSticker) {
                val txt: TextSticker = binding.mainRel.currentSticker as TextSticker
                txt.I0(textSize)
                txt.F0()
                binding.mainRel.postInvalidate()

            }
        }
    }

    companion object {
        /**
         * This is shared by all instances, and each onCreate overwrites it with that activity's
         * layer list view.
         */
        var containerLayout: FrameLayout? = null
    }









}
