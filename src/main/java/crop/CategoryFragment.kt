/*
 * Shows one background category's images in a three-column grid. newInstance stores the list as a
 * parcelable array in the arguments, and onViewCreated reads it back and hands it to
 * BackgroundImageAdapter together with the hosting activity. The fragment must be created through
 * newInstance, because requireArguments throws when no arguments are set.
 */
package crop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.background.adapter.BackgroundImageAdapter
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.model.CategoryList

/**
 * Shows all images of one background category in a grid. A tap on an image goes to the host
 * BGImageActivity (see [BackgroundImageAdapter], activity type 1), which downloads and crops it.
 */
class CategoryFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_category, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val images: ArrayList<CategoryList> =
            requireArguments().getParcelableArrayList(ARG_IMAGES) ?: ArrayList()
        val grid: RecyclerView = view.findViewById(R.id.category_grid)
        grid.layoutManager = GridLayoutManager(requireContext(), COLUMNS)
        grid.adapter = BackgroundImageAdapter(requireActivity(), false, false, images, 1, images.size)
    }

    companion object {
        private const val ARG_IMAGES = "images"
        private const val COLUMNS = 3

        @JvmStatic
        fun newInstance(images: ArrayList<CategoryList>): CategoryFragment {
            val fragment = CategoryFragment()
            // The images travel as Parcelables, which CategoryList implements, so they survive the
            // fragment being recreated from its arguments.
            fragment.arguments = Bundle().apply { putParcelableArrayList(ARG_IMAGES, images) }
            return fragment
        }
    }
}
