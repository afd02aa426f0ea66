/*
 * Shows sticker categories in a RecyclerView, where each row displays either a sticker image
 * already saved on the device or a remote thumbnail with a download button. Binding turns the
 * sticker's URL into a file name and looks for that file in a sticker folder. A download click
 * asks for storage permissions through Dexter, checks the network and starts an AndroidNetworking
 * download into that folder. A shared ready flag allows one download at a time, and finishing or
 * failing redraws every row so the next bind finds the new file. Tapping a saved image hands its
 * path and the adapter's colour to the hosting StickerImageActivity.
 */
package app.sticker

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.stickeractivity.StickerImageActivity
import com.calsaren.businesscardmaker.model.StickerCategoryList

import listener.ImageClickCallback
import app.cards.ui.PlaceholderDrawables
import utils.AdManager
import utils.StoragePaths

import java.io.File

/**
 * The click paths cast context to StickerImageActivity, so the adapter must be hosted by that
 * activity. horizontal picks the row layout, and color is passed unchanged to the activity when a
 * sticker is picked.
 */
class StickerAdapter(
    context: Context,
    private val horizontal: Boolean,
    private val stickers: ArrayList<StickerCategoryList>,
    private var color: String
) : RecyclerView.Adapter<StickerAdapter.StickerViewHolder>() {
    var context: Context = context
        private set
    /**
     * True while no download is running. onDownloadClick clears it before starting, and both
     * download callbacks set it back, so a tap during a download only shows "Please wait..".
     */
    private var ready: Boolean = true
    private var callback: ImageClickCallback<ArrayList<String>, Int, String, Activity, String>? =
        null

    /**
     * Holds the download button, the image and the progress bar that the adapter shows or hides on
     * each bind.
     */
    inner class StickerViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        init {
            itemView.setOnClickListener(this@StickerViewHolder)
        }

        var imgDownload: RelativeLayout = view.findViewById(R.id.imgDownload)
            private set
        var imageView: ImageView = view.findViewById(R.id.imageView)
            private set

        init {
            // These views are looked up but not kept
            val ivLock: ImageView = view.findViewById(R.id.iv_lock)
            val nameTextView: TextView = view.findViewById(R.id.nameTextView)
            val ratingTextView: TextView = view.findViewById(R.id.ratingTextView)
        }

        var progressBar: ProgressBar = view.findViewById(R.id.progressBar1)
            private set

        override fun onClick(view: View) {

        }
    }

    private fun startDownload(urlToDownload: String, filePath: String, fileName: String) {
        download(urlToDownload, filePath, fileName)
    }

    private fun isReady(): Boolean {
        return ready
    }

    private fun setReady(ready: Boolean) {
        this.ready = ready
    }

    /**
     * Saves url as filepath/fileName. Both outcomes reset the flag and rebind every row. A
     * finished row then finds its file and shows the local image, while a failed row shows the
     * download button again with the progress bar hidden.
     */
    private fun download(url: String, filepath: String, fileName: String) {

        AndroidNetworking.download(
            url,
            filepath,
            fileName
        ).build().startDownload(object : DownloadListener {
            override fun onDownloadComplete() {
                setReady(true)
                notifyDataSetChanged()
            }

            override fun onError(anError: ANError) {
                setReady(true)
                notifyDataSetChanged()
                Toast.makeText(
                    context,
                    "Network Error",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }


    /**
     * Runs on a tap of the download button and asks for read and write storage permission before
     * any network work.
     */
    private fun onDownloadClick(
        holder: StickerViewHolder,
        sticker: StickerCategoryList,
        folder: File,
        view: View
    ) {
        val activity = context as StickerImageActivity
        Dexter.withContext(context)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // The download starts only when every permission is granted, the network is up
                    // and no other download is running.
                    if (report.areAllPermissionsGranted()) {
                        if (!AdManager.isNetworkAvailable(context)) {
                            Toast.makeText(context, "No Internet Connection!!!", Toast.LENGTH_SHORT)
                                .show()
                        } else if (isReady()) {
                            // The flag is cleared before the request starts, so a quick second tap
                            // on any row is refused.
                            setReady(false)
                            holder.progressBar.visibility = View.VISIBLE

                            // The URL and file name are built the same way as in onBindViewHolder,
                            // so the saved file lands at the path that binding checks.
                            val imgUrl = AdManager.BASE_URL + sticker.stickerImage
                            val fileName = fileNameFromUrl(imgUrl)
                            holder.imgDownload.visibility = View.GONE

                            startDownload(imgUrl, folder.path, fileName)


                        } else {
                            Toast.makeText(context, "Please wait..", Toast.LENGTH_SHORT).show()
                        }
                    }
                    // This is checked separately from the grant branch. A permanent denial sends
                    // the user to the activity's settings dialog.
                    if (report.isAnyPermissionPermanentlyDenied) {
                        activity.showSettingsDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // The request continues without showing a rationale, so the system permission
                    // prompt appears again.
                    token.continuePermissionRequest()
                }
            })
            .withErrorListener { error ->
                onPermissionError(
                    error
                )
            }
            .onSameThread()
            .check()

    }

    private fun onPermissionError(error: DexterError?) {
        Toast.makeText(context, "Error occurred! ", Toast.LENGTH_SHORT).show()
    }

    /**
     * Acts only when the file is already saved, so tapping a thumbnail that has not been
     * downloaded does nothing. For stickerImage "s/cat/a.png?v=2", the path checked is
     * folder/a.png.
     */
    private fun onItemClick(sticker: StickerCategoryList, folder: File, view: View) {
        val imgURL = AdManager.BASE_URL + sticker.stickerImage
        val fileName = fileNameFromUrl(imgURL)
        val file = File(folder.toString() + "/" + fileName)
        if (file.exists()) {
            val activity = context as StickerImageActivity
            activity.onStickerPicked(file.path, color)
        }
    }

    /**
     * Both layouts share one holder type, so each layout must contain every id the holder looks
     * up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {

        var view: View
        // Return a new holder instance
        val viewHolder: StickerViewHolder = if (horizontal) {
            view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.adapters,
                    parent,
                    false
                )
            StickerViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.adapter_vertical,
                    parent,
                    false
                )
            StickerViewHolder(view)
        }
        return viewHolder
    }

    fun setSingleCallback(singleCallback: ImageClickCallback<ArrayList<String>, Int, String, Activity, String>) {
        this.callback = singleCallback
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        val sticker: StickerCategoryList = stickers[position]

        val imgUrl = AdManager.BASE_URL + sticker.stickerImage
        val thumbNailURL = AdManager.BASE_URL + sticker.stickerThumb
        val uri: Uri = Uri.parse(imgUrl)
        // The non-null assertion throws if the parsed URL has no path.
        val imgPath: String = uri.path!!
        val pathParts = imgPath.split("/")
        val folderName = pathParts[pathParts.size - 2]
        // The folder is created when missing, so the existence check and later downloads have a
        // directory to use.
        val folder: File = StoragePaths.getFolder(context, ".Sticker")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val file: File =
            File(folder.toString() + "/" + fileNameFromUrl(imgUrl))
        // The sticker is saved locally, so the row shows the file and hides both the download
        // button and the progress bar. thumbnail(0.01f) first loads the same image at one percent
        // of its size.
        if (file.exists()) {
            holder.imgDownload.visibility = View.GONE
            holder.progressBar.visibility = View.GONE
            val requestOptions =
                RequestOptions()
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
            Glide.with(context)
                .load(file.path)
                .thumbnail(0.01f)
                .apply(requestOptions)
                .into(holder.imageView)
        } else {
            holder.imgDownload.visibility = View.VISIBLE
            holder.progressBar.visibility = View.GONE

            // The placeholder depends on the row position, and DiskCacheStrategy.ALL keeps the
            // remote thumbnail in Glide's disk cache.
            val thumbOptions = RequestOptions().placeholder(PlaceholderDrawables.forPosition(position))
                .dontAnimate().dontTransform().priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(context)
                .load(thumbNailURL)
                .thumbnail(0.01f)
                .apply(thumbOptions)
                .into(holder.imageView)
        }
        // The listeners are set again on every bind, so recycled holders act on the sticker now
        // shown in the row.
        holder.imgDownload.setOnClickListener { view -> onDownloadClick(holder, sticker, folder, view) }

        holder.imageView.setOnClickListener { view -> onItemClick(sticker, folder, view) }
    }

    override fun getItemCount(): Int {
        return stickers.size
    }

    /**
     * Returns the text after the last '/', cut at the first '?' and then at the first '#'. For
     * example, "h/s/a.png?v=2#x" gives "a.png". A URL with no '/' is kept whole, because
     * lastIndexOf returns -1 and substring starts at 0.
     */
    companion object UrlNames {
        fun fileNameFromUrl(url: String): String {
            val lastSlashIndex = url.lastIndexOf('/')
            val fileNameWithQuery = url.substring(lastSlashIndex + 1)

            val queryParts = fileNameWithQuery.split("?")
            val fileNameWithoutQuery = queryParts[0]

            val fragmentParts = fileNameWithoutQuery.split("#")
            val fileName = fragmentParts[0]

            return fileName
        }
    }

}
