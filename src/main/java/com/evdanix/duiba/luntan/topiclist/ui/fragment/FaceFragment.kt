/*
 * Builds the face panel as a seven-column grid of drawables found by name, and turns a tap into a
 * face span for the host's listener. onCreateView probes the drawables lt_emoji_1, lt_emoji_2, and
 * so on, and keeps their ids in faces, which the adapter shows. The click listener maps a grid
 * position back to the same name.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import com.evdanix.duiba.kjb_lib.utils.FaceParser

/**
 * The face panel: a grid of the faces lt_emoji_1, lt_emoji_2, ... (as many as there are drawables);
 * a tap hands the listener FaceParser's span for that face's code.
 */
class FaceFragment : BaseFaceFragment() {
    interface FaceListener {
        fun onFaceClick(faceSpannableString: SpannableString)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // getIdentifier gives 0 for a name with no drawable, so the list ends at the first gap.
        // With lt_emoji_1 to lt_emoji_3 present and lt_emoji_4 missing, faces holds three ids even
        // if lt_emoji_5 exists.
        val faces = generateSequence(1) { it + 1 }
                .map { context.resources.getIdentifier("lt_emoji_$it", "drawable", context.packageName) }
                .takeWhile { it != 0 }.toList()
        val grid = GridView(context)
        grid.numColumns = 7
        grid.adapter = object : BaseAdapter() {
            override fun getCount() = faces.size
            override fun getItem(position: Int) = faces[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val image = convertView as ImageView? ?: ImageView(context)
                image.setImageResource(faces[position])
                return image
            }
        }
        // Names start at 1 and positions at 0, so position 0 sends lt_emoji_1. A tap does nothing
        // while no listener is set.
        grid.setOnItemClickListener { _, _, position, _ ->
            faceListener?.onFaceClick(FaceParser.parseFace(context, "lt_emoji_${position + 1}"))
        }
        return grid
    }

    companion object {
        @JvmStatic
        fun newInstance() = FaceFragment()
    }
}
