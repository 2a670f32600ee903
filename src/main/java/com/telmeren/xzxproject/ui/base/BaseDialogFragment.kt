package com.telmeren.xzxproject.ui.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialogs. The layout draws the dialog's own frame, so the window has no title
 * and a transparent background; subclasses size the window in onStart. initView runs once the
 * view exists (requireView() works inside it).
 */
abstract class BaseDialogFragment : DialogFragment() {

    var presenter: BasePresenter<*, *>? = null

    abstract fun getLayoutResource(): Int

    abstract fun initPresenter()

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.let {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return inflater.inflate(getLayoutResource(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.onDetach()
    }
}
