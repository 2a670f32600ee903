/*
 * Shows one image built from the "string" argument. Values starting with "http" are loaded as a
 * remote image through ImageLoader, and any other value is turned by ZxingUtil into a 300 by 300
 * bitmap.
 */
package com.telmeren.xzxproject.ui.dialog

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.util.ImageLoader
import com.telmeren.xzxproject.util.ZxingUtil

class CodeDialogFragment : BaseDialogFragment() {

    private var string: String? = null

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initView() {
        // The arguments and the "string" key are required, since the !! operators throw when
        // either is missing.
        string = arguments!!.getString("string")
        // The prefix check is case-sensitive, and "https" values match it too.
        if (string!!.startsWith("http")) {
            ImageLoader.glideLoader(context, string, requireView().findViewById(R.id.dialog_code_imageview) as ImageView)
        } else {
            var bitmap: Bitmap? = ZxingUtil.createImage(string, 300, 300)
            requireView().findViewById<ImageView>(R.id.dialog_code_imageview).setImageBitmap(bitmap)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_code
    }

    override fun initPresenter() {
    }
}
