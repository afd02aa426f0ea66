package picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.background.adapter.BackgroundImageAdapter
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.backgroundactivity.BGImageActivity
import com.calsaren.businesscardmaker.model.Snap

/**
 * The background picker's list: one row per category ([Snap]) with its images in a horizontal
 * strip, filled page by page with [addItems]. While more pages remain a "loading more" footer ends
 * the list ([showLoadMore], removed again by [hideLoadMore]). A tap on a row's header
 * opens the whole category through [BGImageActivity.onCategorySelected]; a tap on an image is
 * handled by [BackgroundImageAdapter] with the given [activityType].
 */
class ThumbnailAdapter(
    private val context: Context,
    private val items: ArrayList<Any>,
    private val activityType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var footerShown = false

    inner class CategoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.category_title)
        val header: View = view.findViewById(R.id.category_header)
        val images: RecyclerView = view.findViewById(R.id.category_images)

        init {
            images.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    class FooterHolder(view: View) : RecyclerView.ViewHolder(view)

    fun addItems(page: ArrayList<Any>) {
        val start = items.size
        items.addAll(page)
        notifyItemRangeInserted(start, page.size)
    }

    fun showLoadMore() {
        if (!footerShown) {
            footerShown = true
            notifyItemInserted(items.size)
        }
    }

    /** Removes the "loading more" footer, if it is shown. */
    fun hideLoadMore() {
        if (footerShown) {
            footerShown = false
            notifyItemRemoved(items.size)
        }
    }

    override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_CATEGORY else TYPE_FOOTER

    override fun getItemCount(): Int = items.size + if (footerShown) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_CATEGORY) {
            CategoryHolder(inflater.inflate(R.layout.thumbnail_category_row, parent, false))
        } else {
            FooterHolder(inflater.inflate(R.layout.load_more_footer, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is CategoryHolder) return
        val snap = items[position] as Snap
        holder.title.text = snap.categoryName
        holder.images.adapter = BackgroundImageAdapter(
            context, true, false, snap.categoryList, activityType, snap.categoryList.size
        )
        holder.header.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                (context as BGImageActivity).onCategorySelected(pos, snap.categoryName)
            }
        }
    }

    companion object {
        private const val TYPE_CATEGORY = 0
        private const val TYPE_FOOTER = 1
    }
}
