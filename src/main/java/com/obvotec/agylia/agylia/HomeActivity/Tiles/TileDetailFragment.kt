/*
 * Shows the detail screen for one home tile: its image, area and title in a header, with the
 * tile's items in a vertical list below. onCreate gets the HomeViewModel scoped to the host
 * activity, and onCreateView inflates the binding and sets the shared-element enter transition.
 * onViewCreated then reads the tile position from the arguments, looks the tile up in the model
 * and calls bind. bind rearranges the layout for detail-cell tiles, names the header views for the
 * transition and picks either the empty adapter or the item adapter. A tap on an item row comes
 * back through tapItem, which hands the item's action to the activity's controller.
 */
package com.obvotec.agylia.agylia.HomeActivity.Tiles

import android.os.Bundle
import android.text.TextUtils
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Application.HomeTile
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeViewModel
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.databinding.TileDetailsFragmentBinding
import com.squareup.picasso.Picasso

class TileDetailFragment : Fragment() {
    private var _binding: TileDetailsFragmentBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private lateinit var model: HomeViewModel
    var tile: HomeTile? = null
    /**
     * Stays -1 until onViewCreated reads the position from the arguments. It is used to build the
     * transition names.
     */
    var tileIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the model to the activity means this fragment gets the same HomeViewModel
        // instance as other users in that activity, so the tile index refers to the same list.
        model = activity?.let { it ->
            ViewModelProviders.of(it).get(HomeViewModel::class.java)
        } ?: throw Exception("Invalid activity")

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TileDetailsFragmentBinding.inflate(inflater, container, false)
        val view = binding.root
        prepareSharedElementTransition(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        // requireArguments throws if the fragment has no arguments, and getInt returns 0 when the
        // tilePosition key is absent.
        tileIndex = requireArguments().getInt("tilePosition")
        tile = model.getTiles()[tileIndex]
        if(tile != null) {
            bind()
        }

    }

    fun bind() {
        tile!!.let {
            if(it.type == "detail-cell") {
                // Move the image above the header and anchor the header to the bottom
                val constraintSet = ConstraintSet()
                constraintSet.clone(binding.constraintLayout)
                constraintSet.connect(R.id.titleImage, ConstraintSet.TOP, R.id.constraintLayout, ConstraintSet.TOP)
                constraintSet.clear(R.id.headerLayout, ConstraintSet.TOP)
                constraintSet.connect(R.id.titleImage, ConstraintSet.BOTTOM, R.id.headerLayout, ConstraintSet.TOP)
                constraintSet.connect(R.id.headerLayout, ConstraintSet.BOTTOM, R.id.constraintLayout, ConstraintSet.BOTTOM)
                constraintSet.connect(R.id.itemList, ConstraintSet.TOP, R.id.headerLayout, ConstraintSet.BOTTOM)
                constraintSet.applyTo(binding.constraintLayout)
            }
            // Transition names carry the tile index, so each tile's views get distinct names. For
            // example, index 3 gives image-3, area-3 and text-3.
            binding.titleImage.transitionName = "image-$tileIndex"
            if (it.image != null) {
                val imageSource = it.image!!.source
                Picasso.get().load(imageSource).fit().centerCrop().noFade().into(binding.titleImage)
            }
            else {
                // With no image, the header image collapses to zero height instead of leaving a
                // blank area.
                binding.titleImage.layoutParams.height = 0
            }
            binding.areaText.transitionName = "area-$tileIndex"
            binding.areaText.apply {
                text = it.area
                (activity as BaseActivity).translateView(this)
            }

            binding.titleText.transitionName = "text-$tileIndex"
            binding.titleText.apply {
                text = it.title
                (activity as BaseActivity).translateView(this)
            }
            binding.titleText.ellipsize = TextUtils.TruncateAt.END

            val items = model.getItemsForTile(it)
            // With no items, the list shows the single placeholder row from EmptyTileAdaptor
            // rather than nothing.
            if (items.isEmpty()) {
                binding.itemList.adapter = EmptyTileAdaptor(requireContext(), this@TileDetailFragment, it)
            } else {
                val adapter = TileDetailsAdapter(this@TileDetailFragment, it, model.getItemsForTile(it))
                binding.itemList.adapter = adapter
            }
            binding.itemList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            binding.itemList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        }
    }

    fun tapItem(item: HomeItemEntry, titleImage: ImageView) {
        // Requires the hosting context to be a HomeActivity, because the cast throws otherwise.
        val context = context as HomeActivity
        context.controller.performAction(item.action)
    }

    fun prepareSharedElementTransition(view: View) {
        // The transition is inflated from an XML transition resource and set as the enter
        // transition, so it animates the shared views when this fragment appears.
        val transition: Transition = TransitionInflater.from(context).inflateTransition(
            R.transition.image_shared_element_transition
        )
        sharedElementEnterTransition = transition

    }

}
