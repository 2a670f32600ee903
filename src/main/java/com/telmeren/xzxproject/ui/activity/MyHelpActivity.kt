/*
 * Help menu screen: the back arrow and three text entries share one click listener that dispatches
 * on view id. The two lower entries open SingleWebActivity with a title and a url extra, both
 * pointing at the same page, and the top title opens the help image list.
 */
package com.telmeren.xzxproject.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.ui.base.BaseActivity

class MyHelpActivity : BaseActivity(), View.OnClickListener {
    override fun initPresenter() {
    }

    override fun initView() {
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.help_top_title).setOnClickListener(this)
        findViewById<TextView>(R.id.help_top_one_title).setOnClickListener(this)
        findViewById<TextView>(R.id.help_top_two_title).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // v is not null here because this listener is attached only to the four views in initView;
        // any other id falls to the empty else.
        when (v!!.id) {
            R.id.help_top_one_title -> {
                var intent = Intent(this, SingleWebActivity::class.java)
                intent.putExtra("title", "如何下单")
                intent.putExtra("url", "https://app.vendor.example/fwxy.html")
                startActivity(intent)
            }
            R.id.help_top_title -> {
                startActivity(Intent(this, MyHelpImgListActivity::class.java))
            }
            R.id.help_top_two_title -> {
                var intent = Intent(this, SingleWebActivity::class.java)
                intent.putExtra("title", "如何提现")
                intent.putExtra("url", "https://app.vendor.example/fwxy.html")
                startActivity(intent)
            }
            R.id.order_detail_back -> {
                finish()
            }
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_help
    }

}
