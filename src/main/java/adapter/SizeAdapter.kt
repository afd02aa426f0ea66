package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemSizeBinding
import com.calsaren.businesscardmaker.activity.sizeselectionactivity.Size

/**
 * The card sizes of the size screen, one list_item_size row each. The selected row (Size.isSelected)
 * is drawn in its selected state.
 */
class SizeAdapter(private val context: Context, private val sizes: ArrayList<Size>) :
    RecyclerView.Adapter<SizeAdapter.SizeViewHolder>() {

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeViewHolder =
        SizeViewHolder(ListItemSizeBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: SizeViewHolder, position: Int) {
        val size = sizes[position]
        holder.binding.itemImage.setImageResource(size.iconDrawable)
        holder.binding.parentConstraint.isSelected = size.isSelected
    }

    override fun getItemCount(): Int = sizes.size

    inner class SizeViewHolder(val binding: ListItemSizeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /** Makes this row the only selected size, in the data and in the rows on screen. */
        fun markSelected() {
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            for (i in sizes.indices) {
                sizes[i].isSelected = i == position
            }
            val list = recyclerView ?: return
            for (i in 0 until list.childCount) {
                val holder = list.getChildViewHolder(list.getChildAt(i)) as SizeViewHolder
                val shown = holder.adapterPosition
                holder.binding.parentConstraint.isSelected =
                    shown != RecyclerView.NO_POSITION && sizes[shown].isSelected
            }
        }

        /** Pops the row's button in when the row has come to rest in the centre. */
        fun animateEntrance() {
            binding.buttonLayout.alpha = 0f
            binding.buttonLayout.scaleX = 0.5f
            binding.buttonLayout.scaleY = 0.5f
            binding.buttonLayout.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(250L)
                .start()
        }
    }
}
