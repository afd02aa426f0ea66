/*
 * Lets the user crop an image in a CropImageView and hands the saved result to the hosting
 * StickerImageActivity. When the view is created, the source URI comes from the arguments or a
 * saved bundle. saveFromUri then requests storage permission and loads the image into the crop
 * view; an image picked through the GetContent launcher takes the same path. All buttons share one
 * click listener that dispatches on view id, and the done button runs cropAndSave, which crops on
 * an IO thread, saves a PNG into the cache directory and passes its path to the activity. Rx
 * subscriptions are collected in one CompositeDisposable that is cleared when the view is
 * destroyed.
 */
package app.cards.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.isseiaoki.simplecropview.CropImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.stickeractivity.StickerImageActivity;

import app.binding.CropStickerImageBinding;
import utils.LoadingDialogHolder;
import app.viewmodel2.SharedViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.androidx.viewmodel.ViewModelOwner;
import org.koin.androidx.viewmodel.ext.android.FragmentStateVMKt;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageCropFragment extends Fragment {
    /**
     * Kotlin-style companion holder; its newInstance puts in the "uri" argument that onViewCreated
     * falls back on.
     */
    public static final Factory FACTORY = new Factory(null);
    /**
     * Collects each Disposable returned by saveFromUri and cropAndSave, whether started from
     * onViewCreated, the picker result or the done button.
     */
    private final CompositeDisposable disposables;
    /**
     * Resolved on the first getViewModel call; NONE mode means no locking, and every caller shown
     * here runs on the main thread.
     */
    private final Lazy viewModelLazy;
    public CropStickerImageBinding binding;
    /**
     * Fixed to PNG, so getExtension yields "png" and cropAndSave saves PNG data.
     */
    private final Bitmap.CompressFormat compressFormat;
    private LoadingDialogHolder progressDialog;
    /**
     * Crop frame to restore, taken from the arguments or a saved bundle and otherwise null; it is
     * passed to initialFrameRect whenever an image loads.
     */
    private RectF frameRect;
    /**
     * The image the crop view loads and that crop(sourceUri) reads; saveFromUri overwrites it with
     * each URI it is given.
     */
    private Uri sourceUri;
    private ActivityResultLauncher<String> pickImageLauncher;
    /**
     * Created in onViewCreated; saveFromUri fails its non-null check if it runs before that.
     */
    private RxPermissions rxPermissions;
    /**
     * One listener shared by every button bound in bindClicks; it forwards to onCropButtonClick.
     */
    private final View.OnClickListener onClickListener;

    public ImageCropFragment() {
        this.disposables = new CompositeDisposable();
        // Koin uses this fragment as the owner of the view model.
        Function0<ViewModelOwner> ownerProducer = () -> ViewModelOwner.Companion.from(this);
        // The state view model is looked up with an empty Bundle as its initial state, and only
        // once getViewModel first runs.
        this.viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE,
                () -> FragmentStateVMKt.getStateViewModel(this, null, Reflection.getOrCreateKotlinClass(SharedViewModel.class), Bundle::new, ownerProducer, null));
        this.compressFormat = Bitmap.CompressFormat.PNG;
        this.progressDialog = new LoadingDialogHolder();
        onClickListener = v -> ImageCropFragment.onCropButtonClick(this, v);

        // Registered in the constructor because the Activity Result API requires registration
        // before the fragment is created. A cancelled pick delivers null and is ignored, while a
        // chosen image goes through the same permission-and-load path as the first image.
        ActivityResultLauncher<String> launcher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) {
                disposables.add(saveFromUri(uri));
            }
        });
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul\u2026       )\n        }\n\n    }");
        pickImageLauncher = launcher;
    }

    /**
     * Builds filesDir plus "/simplecropview", creating the directory when it is missing, and
     * returns an empty string instead of the path when the directory can't be written.
     */
    private final String getImageDirPath() {
        File imageDir = new File(Intrinsics.stringPlus(requireActivity().getFilesDir().getPath(), "/simplecropview"));
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        return imageDir.canWrite() ? imageDir.getPath() : "";
    }

    /**
     * Every format other than JPEG maps to "png".
     */
    private final String getExtension(Bitmap.CompressFormat compressFormat) {
        return compressFormat == Bitmap.CompressFormat.JPEG ? "jpeg" : "png";
    }

    /**
     * Stores the URI first, so a later crop uses it even if loading fails, then asks RxPermissions
     * for WRITE_EXTERNAL_STORAGE. A denial is filtered out, so the stream completes without
     * loading anything and without a message. A grant loads the image with a thumbnail preview and
     * the current frameRect. Work is subscribed on an IO thread and observed on the main thread,
     * where any error shows a toast. The caller must add the returned Disposable to disposables.
     */
    private final Disposable saveFromUri(final Uri uri) {
        sourceUri = uri;
        RxPermissions permissions = rxPermissions;
        Intrinsics.checkNotNull(permissions);

        Disposable disposable = permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).filter(granted -> {
            Intrinsics.checkNotNullParameter(granted, "granted");
            return granted;
        }).flatMapCompletable(it -> {
            Intrinsics.checkNotNullParameter(it, "it");

            return getBinding().cropImageView
                    .load(uri)
                    .useThumbnail(true)
                    .initialFrameRect(frameRect)
                    .executeAsCompletable();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
        }, error -> Toast.makeText(requireContext(), "Error occurred! ", Toast.LENGTH_SHORT).show());
        Intrinsics.checkNotNullExpressionValue(disposable, "rxPermissions!!.request(\u2026      .subscribe({ }) { }");
        return disposable;
    }

    /**
     * Casts the value Koin resolved; the first call creates the SharedViewModel.
     */
    private final SharedViewModel getViewModel() {
        return (SharedViewModel) viewModelLazy.getValue();
    }

    /**
     * Fed by the bundle observer in onViewCreated with what onSaveInstanceState stored. A null
     * bundle leaves frameRect and sourceUri unchanged, while a bundle missing a key sets that
     * field to null.
     */
    private final void restoreState(Bundle bundle) {
        if (bundle != null) {
            frameRect = bundle.getParcelable("FrameRect");
            sourceUri = bundle.getParcelable("SourceUri");
        }
    }

    /**
     * Opens the system content picker limited to image MIME types; the result arrives in the
     * launcher callback registered in the constructor.
     */
    private final void pickImage() {
        pickImageLauncher.launch("image/*");
    }

    /**
     * Made non-cancelable so the user can't dismiss the dialog mid-crop; hideLoading is the only
     * code here that closes it.
     */
    private final void showLoading() {
        progressDialog.show(requireContext(), "Please Wait...");
        Dialog dialog = progressDialog.getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * Does nothing when no dialog was created or it is already closed, so doFinally can call it
     * unconditionally.
     */
    private final void hideLoading() {
        Dialog dialog = progressDialog.getDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A new button must be bound here and also get a case in onCropButtonClick; otherwise clicks
     * on it do nothing.
     */
    private final void bindClicks() {
        getBinding().buttonDone.setOnClickListener(onClickListener);
        getBinding().buttonFitImage.setOnClickListener(onClickListener);
        getBinding().button1To1.setOnClickListener(onClickListener);
        getBinding().button2To3.setOnClickListener(onClickListener);
        getBinding().button3To2.setOnClickListener(onClickListener);
        getBinding().button3To4.setOnClickListener(onClickListener);
        getBinding().button4To3.setOnClickListener(onClickListener);
        getBinding().button9To16.setOnClickListener(onClickListener);
        getBinding().button16To9.setOnClickListener(onClickListener);
        getBinding().buttonFree.setOnClickListener(onClickListener);
        getBinding().buttonPickImage.setOnClickListener(onClickListener);
        getBinding().buttonRotateLeft.setOnClickListener(onClickListener);
        getBinding().buttonRotateRight.setOnClickListener(onClickListener);
        getBinding().buttonCustom.setOnClickListener(onClickListener);
        getBinding().buttonCircle.setOnClickListener(onClickListener);
        getBinding().buttonShowCircleButCropAsSquare
                .setOnClickListener(onClickListener);
    }

    /**
     * The returned value is a file URI in the cache directory whose name is SampleCropImage, then
     * the current millisecond count, then ".png". Calling getImageDirPath also creates the
     * simplecropview directory as a side effect.
     */
    private final Uri createOutputUri(Bitmap.CompressFormat compressFormat) {
        final ContentValues values = new ContentValues();
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        String timePortion = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
        String imageDirPath = getImageDirPath();
        String fileName = "scv" + timePortion + "." + getExtension(compressFormat);
        String pathName = imageDirPath + "/" + fileName;
        File destinationFile = new File(pathName);
        values.put(MediaStore.Images.Media.TITLE, timePortion);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, Intrinsics.stringPlus("image/", getExtension(compressFormat)));
        values.put(MediaStore.Images.ImageColumns.DATA, pathName);
        values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
        if (destinationFile.exists()) {
            values.put(MediaStore.Images.Media.SIZE, destinationFile.length());
        }
        ContentResolver contentResolver = requireActivity().getContentResolver();
        String destinationFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";
        Uri outputUri = Uri.fromFile(new File(requireActivity().getCacheDir(), destinationFileName));
        Intrinsics.checkNotNullExpressionValue(outputUri, "fromFile(File(requireAct\u2026ir, destinationFileName))");
        return outputUri;
    }

    /**
     * Output target for cropAndSave, always built from the PNG compressFormat field.
     */
    private final Uri getDefaultOutputUri() {
        return createOutputUri(compressFormat);
    }

    /**
     * Crops sourceUri on an IO thread using the current crop mode and shows the loading dialog
     * from subscription until the crop step ends. It then saves the bitmap as PNG to a new cache
     * file and passes that file's path to the activity. A failure in cropping or saving shows a
     * toast. Each done click writes a separate file because the name carries the current time.
     */
    private final Disposable cropAndSave() {
        Disposable disposable = getBinding()
                .cropImageView
                .crop(sourceUri)
                .executeAsSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> showLoading())
                .doFinally(() -> hideLoading())
                .flatMap(bitmap -> getBinding()
                        .cropImageView
                        .save(bitmap)
                        .compressFormat(compressFormat)
                        .executeAsSingle(getDefaultOutputUri()))
                .subscribe(uri -> {
                    // The fragment must be hosted by StickerImageActivity; any other host makes
                    // this cast throw.
                    StickerImageActivity activity = (StickerImageActivity) requireActivity();
                    String path = uri.getPath();
                    // Throws if the saved URI carries no path.
                    Intrinsics.checkNotNull(path);
                    Intrinsics.checkNotNullExpressionValue(path, "uri.path!!");
                    // The path is returned together with the fixed tag COLORED ("colored").
                    activity.onStickerPicked(path, StickerImageActivity.COLORED);
                }, error -> Toast.makeText(requireContext(), "Error occurred! ", Toast.LENGTH_SHORT).show());
        Intrinsics.checkNotNullExpressionValue(disposable, "binding.cropImageView.cr\u2026     )\n            }) { }");
        return disposable;
    }

    public final CropStickerImageBinding getBinding() {
        CropStickerImageBinding current = binding;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(CropStickerImageBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with no parent and without attaching; the fragment manager attaches the
        // returned root.
        CropStickerImageBinding inflated = CropStickerImageBinding.inflate(getLayoutInflater(), null, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater, null, false)");
        setBinding(inflated);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending load or crop so its callbacks do not touch a destroyed binding.
        // Clearing keeps the composite usable for the loads a recreated view adds.
        disposables.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // Stores the crop rect the view actually shows and the URI it loaded, under the keys
        // restoreState reads.
        outState.putParcelable("FrameRect", getBinding().cropImageView.getActualCropRect());
        outState.putParcelable("SourceUri", getBinding().cropImageView.getSourceUri());
        // Hands the same bundle to the shared view model, whose bundle data the observer in
        // onViewCreated feeds back into restoreState.
        getViewModel().setBundle(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // A URI stored under isRatioString takes priority over the "uri" string argument, because
        // the fallback below runs only while sourceUri is still null.
        if (requireArguments().containsKey("isResultActivity")) {
            frameRect = requireArguments().getParcelable("FrameRect");
        }
        if (requireArguments().containsKey("isRatioString")) {
            sourceUri = requireArguments().getParcelable("isRatioString");
        }
        // The observer follows the view lifecycle and overwrites frameRect and sourceUri with each
        // bundle the view model delivers.
        getViewModel().getBundleData().observe(getViewLifecycleOwner(), bundle -> restoreState(bundle));
        // Must exist before the saveFromUri call below, which dereferences it.
        rxPermissions = new RxPermissions(this);
        bindClicks();
        // With no URI from the other arguments, the string under "uri" set by Factory.newInstance
        // is parsed; Uri.parse throws on a null string, so that argument must be present.
        if (sourceUri == null) {
            getArguments();
            sourceUri = Uri.parse(requireArguments().getString("uri"));
        }
        // Loading starts as soon as the view exists, and the subscription is tracked so
        // onDestroyView cancels it.
        disposables.add(saveFromUri(sourceUri));
    }

    /**
     * Static target of the listener field; ids with no case do nothing.
     */
    private static final void onCropButtonClick(ImageCropFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        switch (view.getId()) {
            case R.id.button1_1:
                fragment.getBinding().cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.button16_9:
                fragment.getBinding().cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.button2_3:
                // 2:3 and 3:2 use a custom ratio of (2, 3) and (3, 2) rather than a preset crop
                // mode.
                fragment.getBinding().cropImageView.setCustomRatio(2, 3);
                break;
            case R.id.button3_2:
                fragment.getBinding().cropImageView.setCustomRatio(3, 2);
                break;
            case R.id.button3_4:
                fragment.getBinding().cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.button4_3:
                fragment.getBinding().cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.button9_16:
                fragment.getBinding().cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.buttonCircle:
                fragment.getBinding().cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                break;
            case R.id.buttonCustom:
                // The custom button always applies a fixed ratio of (7, 5).
                fragment.getBinding().cropImageView.setCustomRatio(7, 5);
                break;
            case R.id.buttonDone:
                // The crop subscription joins disposables, so leaving the view cancels an
                // unfinished crop.
                fragment.disposables.add(fragment.cropAndSave());
                break;
            case R.id.buttonFitImage:
                fragment.getBinding().cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.buttonFree:
                fragment.getBinding().cropImageView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.buttonPickImage:
                fragment.pickImage();
                break;
            case R.id.buttonRotateLeft:
                // Rotates by minus 90 degrees, the opposite direction of the rotate-right button.
                fragment.getBinding().cropImageView
                        .rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                fragment.getBinding().cropImageView
                        .rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.buttonShowCircleButCropAsSquare:
                fragment.getBinding().cropImageView
                        .setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                break;
        }
    }

    /**
     * Plays the role of a Kotlin companion object; the marker constructor only delegates to the
     * private one so FACTORY can be created from the outer class.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The URI is stored as a string under "uri", which onViewCreated parses when no other
         * source URI is set.
         */
        public final ImageCropFragment newInstance(Uri uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            final ImageCropFragment fragment = new ImageCropFragment();
            final Bundle args = new Bundle();
            args.putString("uri", uri.toString());
            fragment.setArguments(args);
            return fragment;
        }
    }
}
