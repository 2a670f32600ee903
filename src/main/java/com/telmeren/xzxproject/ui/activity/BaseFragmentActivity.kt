/*
 * Hosts one fragment, picked by the "fragment_type" int extra, in fragment_container and sets the
 * title to match. For code 1000 the cached login's userType chooses between two task fragments.
 * Only codes 1000 to 1003 load anything, and any other value leaves the container empty and the
 * title as the layout has it.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.fragment.CustomOrderManagerFragment
import com.telmeren.xzxproject.ui.fragment.MainStaticFragment
import com.telmeren.xzxproject.ui.fragment.OperatorFragment
import com.telmeren.xzxproject.ui.fragment.StoreKeeperTaskFragment
import com.telmeren.xzxproject.ui.fragment.TaskFragment

class BaseFragmentActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_base_fragment
    }

    override fun initPresenter() {
    }

    override fun initView() {

        // The extras bundle must exist; a missing "fragment_type" key reads as 0, which matches no
        // branch.
        val fragmentType = intent.extras!!.getInt("fragment_type")

        when (fragmentType) {

            1000 -> {

                // A null cached login or any userType other than "2" goes to the
                // StoreKeeperTaskFragment branch.
                var loginResponsBean = CacheManager.getInstence().loginResponsBean

                if (loginResponsBean?.userType == "2") {

                    findViewById<TextView>(R.id.tv_title).text = "回收员订单"

                    // replace() removes whatever the container already holds, so it shows one
                    // fragment at a time.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, TaskFragment())
                        .commit()

                } else {

                    findViewById<TextView>(R.id.tv_title).text = "入库员订单"

                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, StoreKeeperTaskFragment())
                        .commit()
                }

            }

            1001 -> {

                findViewById<TextView>(R.id.tv_title).text = "订单管理"

                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, CustomOrderManagerFragment())
                    .commit()
            }

            1002 -> {

                findViewById<TextView>(R.id.tv_title).text = "平台总览"

                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, MainStaticFragment())
                    .commit()
            }

            // No title is set for 1003, so the layout's default text stays.
            1003 -> {

                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, OperatorFragment())
                    .commit()
            }
        }




        // Back arrow closes the screen whichever fragment is shown.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View?) {
                finish()
            }

        })
    }
}
