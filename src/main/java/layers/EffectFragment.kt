/*
 * Builds the effect panel from EffectFragmentBinding. It fills a horizontal list with the OVERLAYS
 * drawables and sets the slider's range to 0-255, starting from the alpha argument. The listener
 * is looked up on the host activity at each use, so the fragment holds no reference to it, and
 * every call is skipped when the activity does not implement EffectListener. selectedPosition is
 * shared by the adapter and the remove button and decides which overlay shows as selected; both
 * redraw the whole list when it changes.
 */
package layers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.EffectFragmentBinding
import com.calsaren.businesscardmaker.R
import listener.EffectListener

/**
 * The editor's effect tool: a list of overlay pictures drawn over the background, a slider for
 * the overlay's alpha (0-255) and a button that removes the overlay. Everything goes to the host
 * activity through its [EffectListener] (the editor's effect callbacks): onDrawableSelected
 * (overlay drawable name), onEffectAlpha(alpha) and onRemoveEffect().
 */
class EffectFragment : Fragment() {

    private var binding: EffectFragmentBinding? = null
    /**
     * NO_POSITION means no overlay is marked. The value is not saved, so a recreated fragment
     * starts with none selected.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    private val listener: EffectListener?
        get() = activity as? EffectListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = EffectFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.opacitySeekBar.max = MAX_ALPHA
        // Without the argument, the slider starts at 255, which is full alpha.
        binding.opacitySeekBar.progress = requireArguments().getInt(ARG_ALPHA, MAX_ALPHA)
        binding.opacitySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags are reported, so setting progress in code above does not send an
                // alpha back to the editor.
                if (fromUser) listener?.onEffectAlpha(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.cancelImage.setOnClickListener {
            selectedPosition = RecyclerView.NO_POSITION
            // notifyDataSetChanged rebinds every item, so the previously selected overlay loses
            // its selected state.
            binding.overlayRecycler.adapter?.notifyDataSetChanged()
            listener?.onRemoveEffect()
        }
        binding.overlayRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.overlayRecycler.adapter = OverlayAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the old view hierarchy go when the fragment outlives its
        // view.
        binding = null
    }

    private inner class OverlayAdapter : RecyclerView.Adapter<OverlayAdapter.Holder>() {

        inner class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.effect_overlay_item, parent, false) as ImageView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.image.setImageResource(OVERLAYS[position])
            holder.image.isSelected = position == selectedPosition
            holder.image.setOnClickListener {
                // The position is read at click time rather than captured at bind, because the
                // holder may have been rebound or the item moved. NO_POSITION means the holder is
                // no longer bound, so the click is ignored.
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                selectedPosition = pos
                notifyDataSetChanged()
                // The editor gets the resource entry name, for example "overlay_3" for
                // R.drawable.overlay_3, not the int id.
                listener?.onDrawableSelected(resources.getResourceEntryName(OVERLAYS[pos]))
            }
        }

        override fun getItemCount(): Int = OVERLAYS.size
    }

    companion object {
        private const val ARG_ALPHA = "alpha"
        const val MAX_ALPHA = 255

        /** The overlay pictures, in list order; the editor looks them up by entry name. */
        val OVERLAYS = intArrayOf(
            R.drawable.overlay_1, R.drawable.overlay_2, R.drawable.overlay_3,
            R.drawable.overlay_4, R.drawable.overlay_5, R.drawable.overlay_6
        )

        /** [alpha] is the overlay's current alpha, shown on the slider. */
        @JvmStatic
        fun newInstance(alpha: Int): EffectFragment {
            val fragment = EffectFragment()
            fragment.arguments = Bundle().apply { putInt(ARG_ALPHA, alpha) }
            return fragment
        }
    }
}
