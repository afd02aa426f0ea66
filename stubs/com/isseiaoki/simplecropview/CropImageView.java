// Stand-in for the simplecropview library (com.isseiaoki:simplecropview CropImageView), which is
// not served from Maven Central. A small working crop view written for this project: it loads an
// image, shows a movable and resizable crop frame for the modes and ratios the app sets, rotates,
// crops and saves. Only the members the app calls are here.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Completable;
import io.reactivex.Single;

public class CropImageView extends ImageView {

    public enum CropMode { FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE }

    /**
     * Only the quarter turns 90 and -90 exist in this stub; the library's RotateDegrees also
     * offers 180 and 270 degree turns in both directions.
     */
    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final int DISPLAY_MAX_SIDE = 2048;
    private static final int THUMBNAIL_MAX_SIDE = 1024;
    private static final int OUTPUT_MAX_SIDE = 4096;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    /** Shown bitmap, already rotated by angle. */
    private Bitmap bitmap;
    /** The loaded bitmap is the source divided by this. */
    private int sampleSize = 1;
    private int angle;
    private Uri sourceUri;
    private CropMode cropMode = CropMode.SQUARE;
    private int customRatioX = 1;
    private int customRatioY = 1;
    /** Crop frame in the shown bitmap's pixels. */
    private final RectF frame = new RectF();
    /** Where the bitmap is drawn in the view, and view pixels per bitmap pixel. */
    private final RectF imageRect = new RectF();
    private float scale = 1f;

    private static final int TOUCH_NONE = -1;
    private static final int TOUCH_MOVE = 4;
    private int touchTarget = TOUCH_NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        overlayPaint.setColor(0xAA000000);
        overlayPaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    // ---- requests -------------------------------------------------------------------------

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest(uri);
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(bitmap);
    }

    public class LoadRequest {
        private final Uri uri;
        private boolean useThumbnail;
        private RectF initialFrameRect;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        public LoadRequest useThumbnail(boolean useThumbnail) {
            this.useThumbnail = useThumbnail;
            return this;
        }

        /** A rect from getActualCropRect(); null gives the default frame. */
        public LoadRequest initialFrameRect(RectF rect) {
            this.initialFrameRect = rect == null ? null : new RectF(rect);
            return this;
        }

        /** Decodes on the calling thread; the view is updated on the main thread. */
        public void execute(LoadCallback callback) {
            try {
                int[] sample = new int[1];
                Bitmap decoded = decode(uri, useThumbnail ? THUMBNAIL_MAX_SIDE : DISPLAY_MAX_SIDE, sample);
                final RectF initial = initialFrameRect;
                mainHandler.post(() -> setLoadedBitmap(uri, decoded, sample[0], initial));
                callback.onSuccess();
            } catch (Throwable e) {
                callback.onError(e);
            }
        }

        public Completable executeAsCompletable() {
            return Completable.create(emitter -> execute(new LoadCallback() {
                @Override
                public void onSuccess() {
                    emitter.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    emitter.tryOnError(e);
                }
            }));
        }
    }

    public class CropRequest {
        private final Uri uri;
        private final Bitmap shown;
        private final RectF cropFrame;
        private final int cropAngle;
        private final boolean circle;

        CropRequest(Uri uri) {
            // The view state is read now, on the thread that builds the request.
            this.uri = uri;
            this.shown = bitmap;
            this.cropFrame = new RectF(frame);
            this.cropAngle = angle;
            this.circle = cropMode == CropMode.CIRCLE;
        }

        /** Crops on the calling thread, at up to OUTPUT_MAX_SIDE pixels. */
        public void execute(CropCallback callback) {
            try {
                if (shown == null || cropFrame.isEmpty()) throw new IllegalStateException("No image loaded");
                Bitmap source = null;
                if (uri != null) {
                    try {
                        // The source is decoded again at no more than 4096 pixels a side, using
                        // power-of-two sampling. This cap is fixed in the stub. The library crops
                        // at the source's full size unless an output size or maximum is set on the
                        // request.
                        source = rotate(decode(uri, OUTPUT_MAX_SIDE, new int[1]), cropAngle);
                    } catch (IOException e) {
                        source = null;
                    }
                }
                if (source == null) source = shown;
                float factor = source.getWidth() / (float) shown.getWidth();
                int left = clamp(Math.round(cropFrame.left * factor), 0, source.getWidth() - 1);
                int top = clamp(Math.round(cropFrame.top * factor), 0, source.getHeight() - 1);
                int width = clamp(Math.round(cropFrame.width() * factor), 1, source.getWidth() - left);
                int height = clamp(Math.round(cropFrame.height() * factor), 1, source.getHeight() - top);
                Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
                callback.onSuccess(circle ? toCircle(cropped) : cropped);
            } catch (Throwable e) {
                callback.onError(e);
            }
        }

        public Single<Bitmap> executeAsSingle() {
            return Single.create(emitter -> execute(new CropCallback() {
                @Override
                public void onSuccess(Bitmap cropped) {
                    emitter.onSuccess(cropped);
                }

                @Override
                public void onError(Throwable e) {
                    emitter.tryOnError(e);
                }
            }));
        }
    }

    public class SaveRequest {
        private final Bitmap image;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

        SaveRequest(Bitmap image) {
            this.image = image;
        }

        public SaveRequest compressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        /** Writes the bitmap to uri (file or content) on the calling thread. */
        public void execute(Uri uri, SaveCallback callback) {
            try (OutputStream out = openOutput(uri)) {
                // Quality is fixed at 100 in this stub. The library's SaveRequest also accepts a
                // compressQuality setting.
                if (!image.compress(format, 100, out)) throw new IOException("Could not encode the image");
                callback.onSuccess(uri);
            } catch (Throwable e) {
                callback.onError(e);
            }
        }

        public Single<Uri> executeAsSingle(Uri uri) {
            return Single.create(emitter -> execute(uri, new SaveCallback() {
                @Override
                public void onSuccess(Uri saved) {
                    emitter.onSuccess(saved);
                }

                @Override
                public void onError(Throwable e) {
                    emitter.tryOnError(e);
                }
            }));
        }
    }

    // ---- public state ---------------------------------------------------------------------

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        customRatioX = ratioX;
        customRatioY = ratioY;
        cropMode = CropMode.CUSTOM;
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) return;
        angle = ((angle + degrees.getValue()) % 360 + 360) % 360;
        bitmap = rotate(bitmap, degrees.getValue());
        layoutImage();
        resetFrame();
    }

    /** The frame in the (rotated) source image's pixels, or null before an image is loaded. */
    public RectF getActualCropRect() {
        if (bitmap == null) return null;
        return new RectF(frame.left * sampleSize, frame.top * sampleSize,
                frame.right * sampleSize, frame.bottom * sampleSize);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    // ---- loading helpers ------------------------------------------------------------------

    private InputStream openInput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new FileInputStream(uri.getPath());
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot open " + uri);
        return in;
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new FileOutputStream(uri.getPath());
        OutputStream out = getContext().getContentResolver().openOutputStream(uri);
        if (out == null) throw new IOException("Cannot write " + uri);
        return out;
    }

    private Bitmap decode(Uri uri, int maxSide, int[] sampleOut) throws IOException {
        if (uri == null) throw new IOException("No image uri");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = openInput(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("Not an image: " + uri);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSide) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded;
        try (InputStream in = openInput(uri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) throw new IOException("Not an image: " + uri);
        sampleOut[0] = sample;
        return decoded;
    }

    private static Bitmap rotate(Bitmap source, int degrees) {
        if (degrees % 360 == 0) return source;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private static Bitmap toCircle(Bitmap square) {
        Bitmap out = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, square.getWidth(), square.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(square, 0, 0, paint);
        return out;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private void setLoadedBitmap(Uri uri, Bitmap loaded, int sample, RectF initialActualRect) {
        sourceUri = uri;
        bitmap = loaded;
        sampleSize = sample;
        angle = 0;
        layoutImage();
        resetFrame();
        if (initialActualRect != null) {
            RectF wanted = new RectF(initialActualRect.left / sample, initialActualRect.top / sample,
                    initialActualRect.right / sample, initialActualRect.bottom / sample);
            if (wanted.width() > 0 && wanted.height() > 0
                    && new RectF(0, 0, loaded.getWidth(), loaded.getHeight()).contains(wanted)) {
                frame.set(wanted);
            }
        }
        invalidate();
    }

    // ---- frame geometry -------------------------------------------------------------------

    /** Width / height of the frame for the current mode, or 0 when free. */
    private float ratio() {
        switch (cropMode) {
            case FIT_IMAGE:
                return bitmap == null ? 1f : bitmap.getWidth() / (float) bitmap.getHeight();
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_16_9:
                return 16f / 9f;
            case RATIO_9_16:
                return 9f / 16f;
            case FREE:
                return 0f;
            case CUSTOM:
                return customRatioX / (float) customRatioY;
            default:
                return 1f; // SQUARE, CIRCLE, CIRCLE_SQUARE
        }
    }

    /** The largest frame of the mode's ratio, centred on the image. */
    private void resetFrame() {
        if (bitmap == null) return;
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float r = ratio();
        float w = bw;
        float h = bh;
        if (r > 0) {
            if (bw / bh > r) {
                w = bh * r;
            } else {
                h = bw / r;
            }
        }
        frame.set((bw - w) / 2f, (bh - h) / 2f, (bw + w) / 2f, (bh + h) / 2f);
        invalidate();
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float pad = 16 * density;
        float availW = Math.max(1f, getWidth() - 2 * pad);
        float availH = Math.max(1f, getHeight() - 2 * pad);
        scale = Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        imageRect.set(left, top, left + w, top + h);
    }

    private RectF frameInView() {
        return new RectF(imageRect.left + frame.left * scale, imageRect.top + frame.top * scale,
                imageRect.left + frame.right * scale, imageRect.top + frame.bottom * scale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        RectF f = frameInView();
        boolean round = cropMode == CropMode.CIRCLE || cropMode == CropMode.CIRCLE_SQUARE;
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(imageRect, Path.Direction.CW);
        if (round) {
            shade.addOval(f, Path.Direction.CW);
        } else {
            shade.addRect(f, Path.Direction.CW);
        }
        canvas.drawPath(shade, overlayPaint);
        canvas.drawRect(f, framePaint);
        if (round) canvas.drawOval(f, framePaint);
        float half = 6 * density;
        for (int corner = 0; corner < 4; corner++) {
            float x = (corner == 0 || corner == 3) ? f.left : f.right;
            float y = corner < 2 ? f.top : f.bottom;
            canvas.drawRect(x - half, y - half, x + half, y + half, handlePaint);
        }
    }

    // ---- touch ----------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchTarget = hitTest(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (touchTarget != TOUCH_NONE) getParent().requestDisallowInterceptTouchEvent(true);
                return touchTarget != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchTarget == TOUCH_MOVE) {
                    moveFrame((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
                } else if (touchTarget != TOUCH_NONE) {
                    dragCorner(touchTarget, (event.getX() - imageRect.left) / scale,
                            (event.getY() - imageRect.top) / scale);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchTarget = TOUCH_NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return false;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, TOUCH_MOVE inside, else none. */
    private int hitTest(float x, float y) {
        RectF f = frameInView();
        float reach = 24 * density;
        float[][] corners = {{f.left, f.top}, {f.right, f.top}, {f.right, f.bottom}, {f.left, f.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) return i;
        }
        return f.contains(x, y) ? TOUCH_MOVE : TOUCH_NONE;
    }

    private void moveFrame(float dx, float dy) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        dx = Math.max(-frame.left, Math.min(bw - frame.right, dx));
        dy = Math.max(-frame.top, Math.min(bh - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    /** Moves one corner to (px, py) in bitmap pixels; the opposite corner stays put. */
    private void dragCorner(int corner, float px, float py) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float anchorX = (corner == 0 || corner == 3) ? frame.right : frame.left;
        float anchorY = corner < 2 ? frame.bottom : frame.top;
        float dirX = (corner == 0 || corner == 3) ? -1f : 1f;
        float dirY = corner < 2 ? -1f : 1f;
        float maxW = dirX > 0 ? bw - anchorX : anchorX;
        float maxH = dirY > 0 ? bh - anchorY : anchorY;
        float minSide = Math.min(48 * density / scale, Math.min(bw, bh));
        float w = Math.max(0f, (px - anchorX) * dirX);
        float h = Math.max(0f, (py - anchorY) * dirY);
        float r = ratio();
        if (r > 0) {
            w = Math.max(w, h * r);
            w = Math.min(w, Math.min(maxW, maxH * r));
            w = Math.max(w, Math.min(minSide * Math.max(1f, r), Math.min(maxW, maxH * r)));
            h = w / r;
        } else {
            w = Math.max(Math.min(minSide, maxW), Math.min(w, maxW));
            h = Math.max(Math.min(minSide, maxH), Math.min(h, maxH));
        }
        float left = dirX > 0 ? anchorX : anchorX - w;
        float top = dirY > 0 ? anchorY : anchorY - h;
        frame.set(left, top, left + w, top + h);
    }
}
