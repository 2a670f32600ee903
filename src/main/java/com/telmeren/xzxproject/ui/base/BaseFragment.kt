package com.telmeren.xzxproject.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments. The layout is inflated into rootView; the presenter is created and
 * initView runs once the view exists (so getView() and synthetic views work inside initView).
 */
abstract class BaseFragment : Fragment() {

    var presenter: BasePresenter<*, *>? = null

    /**
     * The inflated layout; set in onCreateView.
     */
    lateinit var rootView: View

    abstract fun getLayoutResource(): Int

    abstract fun initPresenter()

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutResource(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        initView()
    }

    /**
     * The presenter lives as long as the view: a pager may destroy and later recreate the view,
     * and onViewCreated then makes a new presenter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.onDetach()
    }
}
