/*
 * Loads an image into a SimpleCropView crop view once the storage permission is granted. The user
 * can choose a crop shape or ratio, rotate, or pick another image. On Done it crops the image,
 * saves it as a PNG in the cache directory, and hands the Uri and a ratio label to the host
 * BGImageActivity. onViewCreated reads the newInstance arguments, wires the buttons, then starts
 * the load; sourceUri, cropRect and ratio are shared by the load, the click handler and the save.
 * Instance state goes both into the outgoing Bundle and into SharedViewModel, which feeds it back
 * through restoreState, and all Rx work is gathered in one CompositeDisposable cleared with the
 * view.
 */
package app.crop

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.isseiaoki.simplecropview.CropImageView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.backgroundactivity.BGImageActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import app.binding.CropImageBinding
import utils.LoadingDialogHolder
import app.viewmodel2.SharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CropFragment : Fragment() {

    lateinit var binding: CropImageBinding
    /**
     * Frame rect restored from saved state; passed as the initial frame when an image loads, so a
     * restored crop area reappears.
     */
    private var cropRect: RectF? = null
    /**
     * Image being cropped; set by requestSaveImage before each load and read by cropAndSave.
     */
    private var sourceUri: Uri? = null
    private var isResultActivity = false
    private var rxPermissions: RxPermissions? = null
    private val disposables = CompositeDisposable()
    private val outputFormat = Bitmap.CompressFormat.PNG
    /**
     * Optional fixed ratio in "W:H" form; when non-empty, setupCropView locks the crop to it and
     * hides the ratio tabs.
     */
    private var ratioString: String? = ""
    /**
     * Label passed to onImageReady; only the ratio buttons change it, so FREE, circle and fit
     * modes keep the last ratio chosen, starting from 1:1.
     */
    private var ratio = "1:1"
    private val viewModel: SharedViewModel by viewModel()
    private var progressHelper: LoadingDialogHolder = LoadingDialogHolder()
    companion object Factory {
        // Stores the Uri as a string and the ratio under the key "isRatioString"; onViewCreated
        // and restoreState read the same keys.
        fun newInstance(uri: Uri, isResultActivity: Boolean, ratioString: String?): CropFragment {
            val fragment = CropFragment()
            val args = Bundle()
            args.putString("uri", uri.toString())
            args.putString("isRatioString", ratioString)
            args.putBoolean("isResultActivity", isResultActivity)
            fragment.arguments = args
            return fragment
        }
    }
    private val cropDirPath: String
        get() {
            val storageDir = File(requireActivity().filesDir.path + "/simplecropview")
            // Creates the folder under the app's internal files directory on first access; the
            // path is returned only when it is writable.
            if (!storageDir.exists()) storageDir.mkdirs()
            return if (storageDir.canWrite()) storageDir.path else ""
        }
    /**
     * Evaluated on each access, so every save gets a new file name.
     */
    private val defaultOutputUri: Uri
        get() = createOutputUri(outputFormat)

    private fun getFormatExtension(format: Bitmap.CompressFormat?): String {
        val ext: String
        // Maps JPEG to "jpeg" and every other format, null included, to "png".
        ext = when (format) {
            Bitmap.CompressFormat.JPEG -> "jpeg"
            else -> "png"
        }
        return ext
    }

    /**
     * Records uri as sourceUri, asks for the write-storage permission and, only if it is granted,
     * loads the image as a thumbnail with cropRect as its starting frame. A denial is filtered
     * out, so the stream completes and nothing is loaded; a load error shows a toast. The returned
     * Disposable must go into disposables so it is cancelled with the view.
     */
    private fun requestSaveImage(uri: Uri?): Disposable {
        sourceUri = uri
        return rxPermissions!!.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .filter { granted: Boolean -> granted }
            .flatMapCompletable {
                binding.cropImageView.load(uri)
                    .useThumbnail(true)
                    .initialFrameRect(cropRect)
                    .executeAsCompletable()
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ }) { throwable: Throwable? ->
                Toast.makeText(requireContext(), "Error occurred! ", Toast.LENGTH_SHORT).show()
            }
    }

    /**
     * Copies the saved frame rect, source Uri, flag and ratio string back into the fields; a null
     * bundle leaves them unchanged.
     */
    private fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            cropRect = bundle.getParcelable("FrameRect")
            sourceUri = bundle.getParcelable("SourceUri")
            isResultActivity = bundle.getBoolean("isResultActivity")
            ratioString = bundle.getString("isRatioString")
        }
    }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is started.
     */
    private val imagePicker =
        registerForActivityResult(ActivityResultContracts.GetContent(
        )
    ) {                 uri ->
        uri?.let {
            disposables.add(
                requestSaveImage(it)
            ) }
    }

    private fun pickImage() {
        imagePicker.launch("image/*")
    }

    private fun showProgress() {
        progressHelper.show(requireContext(), "Please Wait...")
        // Not cancelable, so the dialog stays up until hideProgress runs in cropAndSave's
        // doFinally.
        progressHelper.dialog?.setCancelable(false)
    }
    private fun setupCropView() {
        // ratioString must be two integers joined by a colon; "3:2" splits into "3" and "2" and
        // becomes setCustomRatio(3, 2). A non-numeric part makes toInt throw
        // NumberFormatException, and a string without a colon makes parts[1] throw.
        if(!ratioString.isNullOrEmpty()){
            binding.tabLayout.visibility = View.GONE
            val parts = ratioString!!.split(":")
            val first = parts[0]
            val second = parts[1]
            binding.cropImageView.setCustomRatio(first.toInt(), second.toInt())
        }

        // Every button shares clickListener, which dispatches on the view id.
        binding.buttonDone.setOnClickListener(clickListener)
        binding.buttonFitImage.setOnClickListener(clickListener)
        binding.btnRatio1_1.setOnClickListener(clickListener)
        binding.btnRatio2_3.setOnClickListener(clickListener)
        binding.btnRatio3_2.setOnClickListener(clickListener)
        binding.btnRatio3_4.setOnClickListener(clickListener)
        binding.btnRatio4_3.setOnClickListener(clickListener)
        binding.btnRatio9_16.setOnClickListener(clickListener)
        binding.btnRatio16_9.setOnClickListener(clickListener)
        binding.buttonFree.setOnClickListener(clickListener)
        binding.buttonPickImage.setOnClickListener(clickListener)
        binding.buttonRotateLeft.setOnClickListener(clickListener)
        binding.buttonRotateRight.setOnClickListener(clickListener)
        binding.buttonCustom.setOnClickListener(clickListener)
        binding.buttonCircle.setOnClickListener(clickListener)
        binding.buttonShowCircleButCropAsSquare.setOnClickListener(clickListener)
    }
    /**
     * Each fixed-ratio button sets both the crop mode and the matching ratio label, so the label
     * handed to onImageReady follows the last ratio button tapped.
     */
    private val clickListener =
        View.OnClickListener { view ->
            when (view.id) {
                R.id.button1_1 -> {
                    binding.cropImageView.setCropMode(CropImageView.CropMode.SQUARE)
                    ratio = "1:1"
                }
                R.id.button3_4 -> {binding.cropImageView.setCropMode(
                    CropImageView.CropMode.RATIO_3_4)
                    ratio = "3:4"
                }
                R.id.button4_3 -> {binding.cropImageView.setCropMode(
                    CropImageView.CropMode.RATIO_4_3)
                    ratio = "4:3"

                }
                R.id.button9_16 -> {binding.cropImageView.setCropMode(
                    CropImageView.CropMode.RATIO_9_16)
                    ratio = "9:16"
                }
                R.id.button16_9 -> {binding.cropImageView.setCropMode(
                    CropImageView.CropMode.RATIO_16_9)
                    ratio = "16:9"
                }
                R.id.buttonFree -> binding.cropImageView.setCropMode(CropImageView.CropMode.FREE)
                R.id.buttonPickImage -> pickImage()
                // Each Done tap starts a separate crop and save; its Disposable is kept so that
                // clearing cancels it.
                R.id.buttonDone -> disposables.add(cropAndSave())
                R.id.buttonRotateLeft -> binding.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D)
                R.id.buttonRotateRight -> binding.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D)
                R.id.buttonCustom -> {
                    // 7:5 has no predefined CropMode, so it goes through setCustomRatio, as 2:3
                    // and 3:2 do.
                    binding.cropImageView.setCustomRatio(7, 5)
                    ratio = "7:5"
                }
                R.id.buttonCircle -> {   binding.cropImageView.setCropMode(CropImageView.CropMode.CIRCLE)
                }            R.id.buttonShowCircleButCropAsSquare ->
                    binding.cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE)
                R.id.buttonFitImage -> binding.cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE)
                R.id.button2_3 -> {
                    binding.cropImageView.setCustomRatio(2, 3)
                    ratio = "2:3"
                }
                R.id.button3_2 -> {
                    binding.cropImageView.setCustomRatio(3,2)
                    ratio = "3:2"
                }
                else -> {
                }
            }
        }

    /**
     * Returns a Uri for a new PNG file in the activity cache directory, named SampleCropImage plus
     * the current time in milliseconds.
     */
    private fun createOutputUri(format: Bitmap.CompressFormat?): Uri {

        val currentTimeMillis = System.currentTimeMillis()
        val now = Date(currentTimeMillis)
        val date = SimpleDateFormat("yyyyMMdd_HHmmss")
            .format(now)
        val folder = cropDirPath
        val mimeType = "image/" + getFormatExtension(format)
        val imageFileName = "scv" + date + "." + getFormatExtension(format)
        val path = "$folder/$imageFileName"
        val imageFile = File(path)
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.TITLE, date)
            put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.DATA, path)
            // MediaStore date columns are in seconds, so the milliseconds are divided by 1000;
            // 12,345 ms gives 12.
            put(MediaStore.Images.Media.DATE_ADDED, currentTimeMillis / 1000)
            put(MediaStore.Images.Media.DATE_MODIFIED, currentTimeMillis / 1000)
            if (imageFile.exists()) put(MediaStore.Images.Media.SIZE, imageFile.length())
        }

        val resolver: ContentResolver = requireActivity().contentResolver
        // The values above are not stored; the result is a new file in the cache directory
        return Uri.fromFile(File(requireActivity().cacheDir, "SampleCropImage" + System.currentTimeMillis() + ".png"))

    }

    /**
     * Crops the current image and saves it to the cache file from createOutputUri. The host
     * activity must be a BGImageActivity, or the cast on success throws. A failed crop hides the
     * dialog and shows an error toast.
     */
    private fun cropAndSave(): Disposable {
        // Cropping runs on the io scheduler and results return on the main thread, where the
        // dialog and the activity callback have to run.
        return binding.cropImageView.crop(sourceUri)
            .executeAsSingle()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { disposable: Disposable? ->
                showProgress()
            }
            .doFinally {
                // doFinally runs on success, error and disposal, so the dialog is dismissed
                // whatever the outcome.
                hideProgress()
            }
            .flatMap {
                // defaultOutputUri is read here, at save time, so each crop writes to its own
                // timestamped cache file.
                bitmap: Bitmap ->
                binding.cropImageView.save(bitmap)
                    .compressFormat(outputFormat)
                    .executeAsSingle(defaultOutputUri)
            }
            .subscribe(
                { uri ->

                    (requireActivity() as BGImageActivity).onImageReady(uri, ratio)

                }) { e: Throwable? ->
                    Toast.makeText(requireContext(), "Error occurred! ", Toast.LENGTH_SHORT).show()
                }
    }

    private fun hideProgress() {
        val dialog = progressHelper.dialog
        // Checking isShowing makes a second call, or a call before showProgress, do nothing.
        if (dialog != null && dialog.isShowing) dialog.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so any code touching it, onSaveInstanceState included, needs this
        // view to exist first.
        binding = CropImageBinding.inflate(layoutInflater, null, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels pending loads and crops; the composite stays usable for a recreated view.
        disposables.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reads the crop rect and Uri from the view, so the saved state matches what is on screen.
        outState.putParcelable("FrameRect", binding.cropImageView.actualCropRect)
        outState.putParcelable("SourceUri", binding.cropImageView.sourceUri)
        outState.putBoolean("isResultActivity",isResultActivity)
        outState.putString("isRatioString",ratioString)
        // The same bundle goes to the shared view model, whose data the observer in onViewCreated
        // hands to restoreState.
        viewModel.setBundle(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       // Arguments are read on every view creation; containsKey keeps the field defaults when a
       // key was not supplied.
       if(requireArguments().containsKey("isResultActivity")){
            isResultActivity = requireArguments().getBoolean("isResultActivity",false)
        }
        if(requireArguments().containsKey("isRatioString")){
            ratioString = requireArguments().getString("isRatioString")
        }

        viewModel.getBundleData().observe(viewLifecycleOwner) { bundle ->
            restoreState(bundle)
        }
        rxPermissions = RxPermissions(this)
        // Buttons and any fixed ratio are set up before the image load starts.
        setupCropView()
        // The argument Uri is used only when no image was set earlier, so an image picked before
        // the view was recreated is reloaded instead.
        if (sourceUri == null) sourceUri = Uri.parse(requireArguments().getString("uri"))
        // Starts the first load, which waits on the permission request.
        disposables.add(requestSaveImage(sourceUri))
    }
}
