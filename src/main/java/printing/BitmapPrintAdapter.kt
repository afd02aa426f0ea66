/*
 * Prints the bitmap as a single-page PDF through the Android print framework. The framework calls
 * onLayout first; it saves the new attributes and reports one photo page. onWrite then builds the
 * page from those saved attributes, draws the bitmap through pageMatrix clipped to the printable
 * area, and writes the PDF to the destination. If onLayout has not run, onWrite fails at once.
 */
package printing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument
import java.io.FileOutputStream
import java.io.IOException

/**
 * Prints one bitmap on one page. scaleMode 1 shows the whole bitmap inside the
 * page's printable area; SCALE_MODE_FILL (2) fills that area and crops what overflows. The bitmap
 * is centred either way.
 */
class BitmapPrintAdapter(
    private val context: Context,
    private val jobName: String,
    private val scaleMode: Int,
    private val bitmap: Bitmap
) : PrintDocumentAdapter() {

    /**
     * Set by onLayout and read by onWrite; it stays null until the first layout.
     */
    private var attributes: PrintAttributes? = null

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback,
        extras: Bundle?
    ) {
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
            return
        }
        attributes = newAttributes
        val info = PrintDocumentInfo.Builder(jobName)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO)
            .setPageCount(1)
            .build()
        // Passes true only when the attributes differ from the earlier ones, so the framework
        // knows the output must be written again.
        callback.onLayoutFinished(info, newAttributes != oldAttributes)
    }

    override fun onWrite(
        pages: Array<out PageRange>?,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback
    ) {
        val printAttributes = attributes
        if (printAttributes == null) {
            callback.onWriteFailed("Print layout missing")
            return
        }
        val document = PrintedPdfDocument(context, printAttributes)
        try {
            val page = document.startPage(0)
            val content = RectF(page.info.contentRect)
            // The clip keeps fill mode inside the printable area, so the overflow is cut off
            // instead of being drawn into the margins.
            page.canvas.clipRect(content)
            page.canvas.drawBitmap(bitmap, pageMatrix(content), null)
            document.finishPage(page)
            // Cancellation is checked only after drawing and before any bytes go to the
            // destination; the finally block still closes the document on this return.
            if (cancellationSignal?.isCanceled == true) {
                callback.onWriteCancelled()
                return
            }
            FileOutputStream(destination.fileDescriptor).use { document.writeTo(it) }
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: IOException) {
            callback.onWriteFailed(e.message)
        } finally {
            document.close()
        }
    }

    /** Scales the bitmap into content (fit or fill) and centres it there. */
    private fun pageMatrix(content: RectF): Matrix {
        // Kotlin divides Float by Int here. Example: content 600x800 and bitmap 1200x800 give
        // scaleX 0.5 and scaleY 1.0. Fit takes 0.5 (600x400); fill takes 1.0 (1200x800).
        val scaleX = content.width() / bitmap.width
        val scaleY = content.height() / bitmap.height
        val scale = if (scaleMode == SCALE_MODE_FILL) maxOf(scaleX, scaleY) else minOf(scaleX, scaleY)
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        // Continuing the example: fit moves the image down by (800-400)/2 = 200. Fill moves it
        // left by (600-1200)/2 = -300, so it overhangs both sides equally and the clip trims it.
        matrix.postTranslate(
            content.left + (content.width() - bitmap.width * scale) / 2f,
            content.top + (content.height() - bitmap.height * scale) / 2f
        )
        return matrix
    }

    companion object {
        /**
         * Every other scaleMode value, 1 included, takes the fit branch.
         */
        const val SCALE_MODE_FILL = 2
    }
}
