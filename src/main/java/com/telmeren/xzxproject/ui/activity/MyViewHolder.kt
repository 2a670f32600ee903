package com.telmeren.xzxproject.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.ServiceCommentResource
import com.telmeren.xzxproject.util.ImageLoader

/**
 * Row holder of the service comment list. bind shows the comment's attached images in a row
 * under the comment text; the row is hidden when the comment has none.
 */
class MyViewHolder(itemView: View?) : BaseViewHolder(itemView) {

    private var imageRow: LinearLayout? = null

    fun bind(resourceList: ArrayList<ServiceCommentResource>?) {
        val row = imageRow ?: addImageRow().also { imageRow = it }
        // The holder is reused, so the previous comment's images go first.
        row.removeAllViews()
        val urls = resourceList?.mapNotNull { it.resourceUrl }?.filter { !StringUtils.isEmpty(it) } ?: emptyList()
        (row.parent as View).visibility = if (urls.isEmpty()) View.GONE else View.VISIBLE
        val density = itemView.resources.displayMetrics.density
        val size = (70 * density).toInt()
        val margin = (6 * density).toInt()
        urls.forEach { url ->
            val image = ImageView(itemView.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            val params = LinearLayout.LayoutParams(size, size)
            params.rightMargin = margin
            row.addView(image, params)
            ImageLoader.glideLoader(itemView.context, url, image)
        }
    }

    /**
     * Puts a scrollable row right after the comment text.
     */
    private fun addImageRow(): LinearLayout {
        val row = LinearLayout(itemView.context)
        row.orientation = LinearLayout.HORIZONTAL
        val scroll = HorizontalScrollView(itemView.context)
        scroll.addView(row)
        val parent = itemView as ViewGroup
        val index = parent.indexOfChild(itemView.findViewById<View>(R.id.item_service_comments)) + 1
        parent.addView(scroll, index, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return row
    }
}
