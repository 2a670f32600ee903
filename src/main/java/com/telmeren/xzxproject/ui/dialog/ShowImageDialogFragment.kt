/*
 * Shows one image in a content-sized dialog. The image address comes from the "string" argument
 * and is loaded through ImageLoader, and tapping the image closes the dialog.
 */
package com.telmeren.xzxproject.ui.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.util.ImageLoader

class ShowImageDialogFragment : BaseDialogFragment() {
    private var string: String? = null
    override fun getLayoutResource(): Int = R.layout.dialog_image

    override fun initPresenter() {
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.getWindow()
        window!!.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun initView() {
        // If the argument is absent, string is null and is passed to the loader as is.
        string = arguments!!.getString("string")
        ImageLoader.glideLoader(
            context,
            string,
            requireView().findViewById<ImageView>(R.id.dialog_imageview)
        )
        // Tapping the image is the only control inside the dialog that closes it.
        requireView().findViewById<ImageView>(R.id.dialog_imageview)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
    }

}
