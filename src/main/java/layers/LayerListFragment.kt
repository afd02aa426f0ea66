/*
 * Shows the editor's stickers as a draggable layer list, with the topmost layer in the first row,
 * and keeps the shared sticker view in step with it. refreshLayers reads
 * EditingActivity.stickerView, rebuilds the row data and passes it to a fresh StickerAdapter
 * through setupList. A delete reported by the adapter triggers the same rebuild. Dragging a row
 * reorders the matching layer in the sticker view and redraws it. Tapping the frame slides the
 * shared container off to the left and then hides it.
 */
package layers

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity
import com.woxthebox.draglistview.DragListView
import com.xiaopo.flying.sticker.Sticker
import app.adapter.StickerAdapter
import utils.AdManager
import v7.ItemSpacingDecoration

class LayerListFragment : Fragment(), StickerAdapter.OnDeleteListener, StickerAdapter.OnItemClickListener {

    private lateinit var dragListView: DragListView
    /**
     * Only setupList replaces this, so callers get a new instance after every refresh.
     */
    var adapter: StickerAdapter? = null
        private set
    private val stickers = ArrayList<Sticker>()
    /**
     * Each row pairs the sticker's index in the sticker view, as a Long, with the sticker itself,
     * in reverse index order.
     */
    private val stickerItems = ArrayList<Pair<Long, Sticker>>()
    lateinit var hintView: View
    lateinit var layNoText: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.list_layout, container, false)

        dragListView = root.findViewById(R.id.drag_list_view)
        dragListView.recyclerView.isVerticalScrollBarEnabled = true
        dragListView.recyclerView.addItemDecoration(ItemSpacingDecoration(activity))
        dragListView.setDragListListener(object : DragListView.DragListListenerAdapter() {
            override fun onItemDragEnded(fromPosition: Int, toPosition: Int) {
                if (fromPosition != toPosition) {
                    // Rows run topmost first, while stickers are indexed bottom first.
                    val last = EditingActivity.stickerView.stickers.size - 1
                    // Example: with three stickers, last is 2, so dragging row 0 to row 2 moves
                    // layer 2 to index 0 and sends the top sticker to the bottom.
                    EditingActivity.stickerView.moveLayer(last - fromPosition, last - toPosition)
                    // Layout and a redraw are requested so the canvas shows the new stacking
                    // order.
                    EditingActivity.stickerView.requestLayout()
                    EditingActivity.stickerView.postInvalidate()
                    adapter?.setSelectionMode(1)
                }
            }

            override fun onItemDragStarted(position: Int) {
            }
        })

        val noLayersText = root.findViewById<TextView>(R.id.txt_Nolayers)
        noLayersText.typeface = AdManager.getTypeface(activity)
        layNoText = root.findViewById(R.id.lay_text)
        hintView = root.findViewById(R.id.HintView)

        root.findViewById<View>(R.id.lay_frame).setOnClickListener { slideOutAndHide(it) }

        return root
    }

    companion object {

        private fun slideOutAndHide(view: View) {
            val layoutFrame = EditingActivity.containerLayout
            if (layoutFrame != null && layoutFrame.visibility == View.VISIBLE) {
                // Shifting left by the container's right edge moves it fully off screen to the
                // left.
                layoutFrame.animate()
                    .translationX(-layoutFrame.right.toFloat())
                    .setDuration(200)
                    .setInterpolator(AccelerateInterpolator())
                    .start()

                // The delay matches the 200 ms animation, so the container is hidden only after it
                // has slid out.
                Handler(Looper.getMainLooper()).postDelayed({ hideView(layoutFrame) }, 200)
            }
        }


        private fun hideView(view: FrameLayout) {
            view.visibility = View.GONE
        }
    }

    override fun onItemClick(position: Int) {
        adapter?.selectPosition(position)
    }

    /**
     * Rebuilding from the sticker view after a delete keeps the rows and their stored indices in
     * step.
     */
    override fun onDelete() {
        refreshLayers()
    }

    /**
     * onCreateView must have run first, because layNoText and dragListView are lateinit and would
     * throw if read before being set.
     */
    fun refreshLayers() {
        stickers.clear()
        stickerItems.clear()

        // With no stickers the lists stay empty and the no-layers message shows instead.
        if (EditingActivity.stickerView.stickers.size != 0) {
            layNoText.visibility = View.GONE
            // Topmost sticker is listed first
            for (i in EditingActivity.stickerView.stickers.size - 1 downTo 0) {
                // Example: stickers [a, b, c] give the rows (2, c), (1, b), (0, a).
                stickerItems.add(
                    Pair(
                        i.toLong(),
                        EditingActivity.stickerView.stickers[i]
                    )
                )
                stickers.add(EditingActivity.stickerView.stickers[i])
            }
        } else {
            layNoText.visibility = View.VISIBLE
        }

        setupList()
    }

    private fun setupList() {
        // Each refresh builds a new layout manager and a new adapter instead of updating the old
        // ones.
        dragListView.setLayoutManager(LinearLayoutManager(context))
        val activity = requireActivity()
        val itemLayoutId = R.layout.list_item
        val handleId = R.id.layer
        // Dragging starts from the handle view R.id.layer, not from a long press.
        val dragOnLongPress = false
        val stickerAdapter =
            StickerAdapter(
                activity,
                stickerItems,
                itemLayoutId,
                handleId,
                dragOnLongPress,
                this
            )
        adapter = stickerAdapter
        dragListView.setAdapter(stickerAdapter, true)
        dragListView.setCanDragHorizontally(false)
        stickerAdapter.setOnItemClickListener(this)
    }
}
