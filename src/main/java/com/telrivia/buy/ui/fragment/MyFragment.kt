package com.telrivia.buy.ui.fragment

import android.widget.ImageView
import android.widget.TextView
import com.telrivia.buy.R
import com.telrivia.buy.base.BaseFragment
import com.telrivia.buy.ui.activity.SettingActivity
import com.telrivia.buy.util.GlideUtil
import com.telrivia.buy.util.LaunchUtil
import com.telrivia.buy.util.UserOperateUtil

/**
 * 我的
 */
class MyFragment : BaseFragment() {

    override fun initAllViews() {
        // The orders are hosted here; a recreated view keeps the child already added.
        if (childFragmentManager.findFragmentById(R.id.mOrderFl) == null) {
            childFragmentManager.beginTransaction().add(R.id.mOrderFl, OrderFragment()).commit()
        }
    }

    override fun initViewsListener() {
        // needLogin does nothing when a user is already signed in.
        view!!.findViewById<TextView>(R.id.mNicknameTv).setOnClickListener { needLogin() }
        view!!.findViewById<TextView>(R.id.mSettingTv).setOnClickListener {
            LaunchUtil.launch(requireActivity(), SettingActivity::class.java)
        }
    }

    /**
     * BaseFragment calls this after a sign-in, so the user shows at once.
     */
    override fun loadFromServer() = showUser()

    override fun visiableForUser() = showUser()

    // Coming back from the settings after a log out.
    override fun onResume() {
        super.onResume()
        showUser()
    }

    private fun showUser() {
        val v = view ?: return
        val head = v.findViewById<ImageView>(R.id.mHeadIv)
        val name = v.findViewById<TextView>(R.id.mNicknameTv)
        val user = UserOperateUtil.getUserInfo()
        if (UserOperateUtil.isCurrentLoginNoDialog() && user != null) {
            GlideUtil.display(requireContext(), user.head, head)
            name.text = user.nickname
        } else {
            head.setImageDrawable(null)
            name.text = "点击登录"
        }
    }

    override fun needLoading() = false
    override fun setLayoutResouceId() = R.layout.fragment_my
}
