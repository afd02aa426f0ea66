/*
 * Shows a list of background entries in a RecyclerView as thumbnails and routes taps on them to a
 * handler. onCreateViewHolder picks one of two row layouts by orientation. onBindViewHolder builds
 * full and thumbnail URLs by prefixing each entry's paths with Common.IMAGE_FILE_PATH, loads the
 * thumbnail with Glide, and wires a tap on the image to onImageClick. onImageClick sends the
 * full-image URL either straight to the hosting BGImageActivity or, for any other activityType, to
 * the callback stored by setOnItemClickListener, so that callback has to be set before such a tap.
 */
package app.background.adapter

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.backgroundactivity.BGImageActivity
import com.calsaren.businesscardmaker.model.CategoryList
import common.Common
import listener.ImageClickCallback
import app.cards.ui.PlaceholderDrawables

/**
 * On a tap the context is cast to BGImageActivity or FragmentActivity, so it must be that kind of
 * activity for the matching activityType.
 */
class BackgroundImageAdapter(
    private var context: Context,
    private val isHorizontal: Boolean,
    isLiteVersion: Boolean,
    private val backgroundImages: ArrayList<CategoryList>,
    private var activityType: Int,
    visibleItems: Int
) : RecyclerView.Adapter<BackgroundImageAdapter.ImageViewHolder>() {

    private var clickListener: ImageClickCallback<ArrayList<String>, Int, String, Activity, String>? = null
    private var preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * activityType 1 passes the URL to the activity directly; any other value goes through
     * clickListener with a null list, the row position and an empty trailing string.
     */
    private fun onImageClick(imageUrl: String, position: Int) {
        if (activityType == 1) {
            (context as BGImageActivity).loadImageFromUrl(imageUrl)

        }
        else {
            clickListener!!.onItemClick(null, position, imageUrl, context as FragmentActivity,"" )
        }
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {

        // Only thumbUrl is loaded into the row; the full imageUrl is captured here and used only
        // when the image is tapped.
        var imageUrl = Common.IMAGE_FILE_PATH +backgroundImages[position].getBgImage().toString()
        var thumbUrl = Common.IMAGE_FILE_PATH +backgroundImages[position].getBgThumb().toString()
        // The progress bar is hidden on every bind, and the Glide placeholder stands in while the
        // image loads.
        holder.progressBar.visibility = View.GONE

        // Because the placeholder depends on position, a recycled holder shows the placeholder for
        // its new position until the thumbnail arrives.
        val options = RequestOptions()
            .placeholder(PlaceholderDrawables.forPosition(position))
            .dontAnimate()
            .dontTransform()
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        Glide.with(context)
            .load(thumbUrl)
            .thumbnail(0.01f)
            .apply(options)
            .into(holder.imageView)

        if (position > 11) {
            preferences.getBoolean("isAdsDisabled", false)
        }
        // The lock icon is hidden on every bind, so no item is shown as locked.
        holder.lockIcon.visibility = View.GONE
        // The listener is set again on each bind, so the captured URL and position always match
        // the row's current item.
        holder.imageView.setOnClickListener {
            onImageClick(imageUrl, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        // isHorizontal is fixed at construction, so every row uses the same layout and viewType is
        // not consulted.
        return if (isHorizontal) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.adapter, parent, false)
            ImageViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_vertical, parent, false)
            ImageViewHolder(view)
        }
    }

    fun setOnItemClickListener(listener: ImageClickCallback<ArrayList<String>, Int, String, Activity, String>) {
        clickListener = listener
    }



    /**
     * Each view is looked up once when the holder is created, and bindings reuse those references.
     */
    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val imageView: ImageView
        val lockIcon: ImageView
        val progressBar: ProgressBar

        init {
            itemView.setOnClickListener(this)

            imageView = itemView.findViewById(R.id.imageView)
            lockIcon = itemView.findViewById(R.id.iv_lock)
            val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
            val ratingTextView: TextView = itemView.findViewById(R.id.ratingTextView)
            progressBar = itemView.findViewById(R.id.progressBar1)

        }
        override fun onClick(v: View) {

        }
    }



    override fun getItemCount(): Int {
        return backgroundImages.size
    }

    /**
     * Returns the default type, so all rows share one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

}
