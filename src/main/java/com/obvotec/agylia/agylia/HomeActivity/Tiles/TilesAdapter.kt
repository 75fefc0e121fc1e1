/*
 * Drives a RecyclerView that shows one header card followed by one card per HomeTile, so adapter
 * positions run one ahead of indexes into items. getItemViewType returns a layout resource id,
 * which onCreateViewHolder inflates directly. onBindViewHolder sets up the header itself and hands
 * every other position, shifted down by one, to CardViewHolder.bindItem. bindItem fills the views
 * for the tile's type and translates texts through the application's translationMap. Taps go back
 * to the fragment through tapUser or tapItem.
 */
package com.obvotec.agylia.agylia.HomeActivity.Tiles

import android.graphics.Matrix
import android.graphics.RectF
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Application.HomeTile
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.databinding.HomeListHeaderBinding
import com.obvotec.agylia.agylia.databinding.TileDetailsEntryViewholderBinding
import com.obvotec.agylia.agylia.databinding.ViewholderTileDetailsBinding
import com.obvotec.agylia.agylia.databinding.ViewholderTileListBinding
import com.obvotec.agylia.agylia.databinding.ViewholderTileTitleBinding
import com.obvotec.agylia.agylia.services.UserService.AvatarService
import com.squareup.picasso.Picasso
import java.util.Locale
import kotlin.math.min

/**
 * items holds only the tiles; the header has no entry, so every lookup subtracts one from the
 * adapter position.
 */
class TilesAdapter(val items: List<HomeTile>, val fragment: TileFragment, var baseActivity: BaseActivity)
    : androidx.recyclerview.widget.RecyclerView.Adapter<TilesAdapter.CardViewHolder>(){

    /**
     * The layout id doubles as the view type. For example, position 3 maps to items[2]. A tile
     * type other than the three listed strings throws, so binding fails for the whole list.
     */
    override fun getItemViewType(position: Int): Int {
        //if position 0 then the header card
        if(position==0){
            return R.layout.home_list_header
        }

        val tile = items[position-1]

        return when(tile.type)
        {
            "list-cell"->R.layout.viewholder_tile_list
            "title-cell"-> R.layout.viewholder_tile_title
            "detail-cell"-> R.layout.viewholder_tile_details
            else -> throw Exception("Unknown tile type: ${tile.type}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // Inflated without attaching to parent, because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return CardViewHolder(view, fragment, baseActivity)
    }

    override fun onBindViewHolder(viewHolder: CardViewHolder, position: Int) {

        // The cast requires the application class to be AgyliaApplication.
        val userService = (fragment.requireContext().applicationContext as AgyliaApplication).userProfileService
        val signedIn = userService.isSignedIn()

        if(position == 0){
            val binder = HomeListHeaderBinding.bind(viewHolder.itemView)
            val userBtn = binder.userBtn
            val headerImage = binder.headerImg
            // The image is hidden until the posted block below has applied its matrix, so it never
            // shows with the unscaled layout.
            headerImage.visibility = View.INVISIBLE
            // post runs after layout, so the view's width and height are known by then. The
            // drawable is scaled to fit, keeping its aspect ratio and aligned at the top left. It
            // is then shifted so its vertical centre matches the view's. Example: a 400x200 image
            // in a 200x200 view scales to 200x100 over rows 0..100, then shifts by 100 - 50 = 50
            // to rows 50..150.
            headerImage.post {
                val drawable = headerImage.getDrawable()
                val imageHeight = drawable.intrinsicHeight
                val imageWidth = drawable.intrinsicWidth

                val viewHeight = headerImage.getHeight() - headerImage.getPaddingTop() - headerImage.getPaddingBottom()
                val viewWidth = headerImage.getWidth() - headerImage.getPaddingLeft() - headerImage.getPaddingRight()

                val drawableRect = RectF(0f, 0f, imageWidth.toFloat(), imageHeight.toFloat())
                val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
                val matrix = Matrix()
                matrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.START)
                // mapRect rewrites drawableRect to the scaled bounds, which the translation below
                // uses to find the image's current centre.
                matrix.mapRect(drawableRect)
                matrix.postTranslate(0f, viewHeight.toFloat() / 2 - (drawableRect.top + drawableRect.bottom) / 2)
                headerImage.imageMatrix = matrix
                headerImage.visibility = View.VISIBLE
            }

            //load user btn
            if(signedIn){
                // A signed-in state requires a stored profile, because the !! throws when it is
                // null. The avatar is requested at the button's current height.
                val userProfile = baseActivity.getUserProfileFromRealm()
                val url = AvatarService().getProfileImageURL(userProfile!!.email, userBtn.height)
                Picasso.get().load(url).fit().centerCrop().into(userBtn)
            } else{
                userBtn.setBackgroundResource(R.drawable.ic_person_black_24dp)
            }

            userBtn.setOnClickListener{
                fragment.tapUser()
            }
        }
        else if(position > 0){
            // Converts the adapter position to an index into items. That same index is then used
            // for transition names and tap callbacks.
            val adjustedPos = position - 1
            viewHolder.bindItem(adjustedPos, items[adjustedPos])
        }

    }

    override fun getItemCount(): Int {
        // One extra slot for the header card.
        return items.size + 1
    }

    /**
     * activity is used only to reach the application, which supplies the translation map.
     */
    class CardViewHolder(val view: View, val fragment: TileFragment, activity: BaseActivity)
        : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

        val agyliaApplication = activity.applicationContext as AgyliaApplication

        /**
         * Lookup keys are the text lowercased with the default locale, so "News" is looked up as
         * "news". When no key matches, the original text is returned unchanged and logged at
         * verbose level.
         */
        fun translateText(text: String): String{
            val translationMap = agyliaApplication.translationMap
            val standardisedText = text.lowercase(Locale.getDefault())

            var translatedText = text
            if(translationMap.containsKey(standardisedText)){
                translatedText = translationMap.getValue(standardisedText)
            }else{
                Log.v("TRANSLATION_MISSING", text)
            }

            return translatedText
        }

        /**
         * position is the tile's index in items, not the adapter position. Each branch rebinds a
         * recycled view, so every field it sets must be set on every bind.
         */
        fun bindItem(position: Int, item: HomeTile) {
            when(item.type)
            {
                "list-cell"-> {
                    val binder = ViewholderTileListBinding.bind(itemView)

                    // Each transition name carries a prefix and the tile index, so names differ
                    // between cards.
                    binder.innerCard.transitionName = "card-$position"
                    binder.innerCard.clipToOutline = true
                    binder.areaText.text = translateText(item.area)
                    binder.areaText.transitionName = "area-$position"
                    binder.titleText.text = translateText(item.title)
                    binder.titleText.transitionName = "text-$position"
                    binder.innerCard.setOnClickListener {
                        // A list-cell passes no image view to tapItem, since the card has no
                        // single header image.
                        fragment.tapItem(position, null, binder.titleText, binder.areaText)
                    }

                    val cardItemsList = binder.cardItemsList
                    val cardItems = fragment.model.getItemsForTile(item)
                    // Shows at most three entries. With one entry, min(3, 1) keeps just that one,
                    // and an empty list adds no rows.
                    val children = cardItems.subList(0, min(3, cardItems.size))
                    // A recycled holder still holds the previous tile's rows. Without this call,
                    // rows from both tiles would pile up.
                    cardItemsList.removeAllViews()
                    for(child in children)
                    {
                        val childItem = TileDetailsEntryViewholderBinding.inflate(LayoutInflater.from(fragment.context), cardItemsList, false)
                        cardItemsList.addView(childItem.root)
                        childItem.titleText.text = child.title
                        // Strips every * and # character, so "**New** #1" becomes "New 1".
                        val childDesc = child.detail.replace("*", "").replace("#", "")
                        childItem.descriptionText.text = childDesc
                        Picasso.get().load(child.image).resize(200,150).centerCrop().into(childItem.titleImage)

                        //reduce desc based on title
                        childItem.titleText.post {
                            childItem.descriptionText.maxLines = 4 - childItem.titleText.lineCount
                        }

                        //divider
                        val divider = View(fragment.context)
                        divider.setBackgroundColor(fragment.resources.getColor(R.color.tileListDivider))
                        divider.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        cardItemsList.addView(divider)
                    }
                }
                "title-cell"-> {
                    val binder = ViewholderTileTitleBinding.bind(itemView)

                    binder.innerCard.transitionName = "card-$position"
                    binder.innerCard.clipToOutline = true
                    binder.areaText.text = translateText(item.area)
                    binder.areaText.transitionName = "area-$position"
                    binder.titleText.text = translateText(item.title)
                    binder.titleText.transitionName = "text-$position"

                    // With no image, imageView is emptied and gets no transition name, as a
                    // recycled view may still show an earlier tile's image.
                    if(item.image != null)
                    {
                        binder.imageView.transitionName = "image-$position"
                        Picasso.get().load(item.image!!.source).fit().centerCrop()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .into(binder.imageView)
                    } else {
                        binder.imageView.transitionName = null
                        Picasso.get().cancelRequest(binder.imageView)
                        binder.imageView.setImageDrawable(null)
                    }

                    binder.innerCard.setOnClickListener {
                        // The image view is passed even when the tile has no image and the view
                        // was emptied.
                        fragment.tapItem(position, binder.imageView, binder.titleText, binder.areaText)
                    }
                }
                "detail-cell"-> {
                    val binder = ViewholderTileDetailsBinding.bind(itemView)

                    binder.innerCard.transitionName = "card-$position"
                    binder.innerCard.clipToOutline = true
                    binder.areaText.text = translateText(item.area)
                    binder.areaText.transitionName = "area-$position"
                    binder.titleText.text = translateText(item.title)
                    binder.titleText.transitionName = "text-$position"
                    // Unlike list entries, the description text here also goes through
                    // translation.
                    binder.descriptionText.text = translateText(item.detail)

                    val desc = binder.descriptionText.text
                    // This uses the same four-line budget shared between title and description as
                    // the list entries.
                    binder.titleText.post {
                        //reduce desc based on title
                        binder.descriptionText.maxLines = 4 - binder.titleText.lineCount
                    }

                    // The image handling matches the title-cell branch: with no image, the view is
                    // cleared and its transition name removed.
                    if(item.image != null)
                    {
                        binder.imageView.transitionName = "image-$position"
                        Picasso.get().load(item.image!!.source).fit().centerCrop()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .into(binder.imageView)
                    } else {
                        binder.imageView.transitionName = null
                        Picasso.get().cancelRequest(binder.imageView)
                        binder.imageView.setImageDrawable(null)
                    }

                    binder.innerCard.setOnClickListener {
                        fragment.tapItem(position, binder.imageView, binder.titleText, binder.areaText)
                    }
                }
            }

        }
    }
}
