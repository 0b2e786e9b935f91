/*
 * Shows a fixed list of hot search terms and a saved search history, and starts a search when the
 * user taps a term or presses the keyboard's search key. History is read from shared preferences
 * as JSON in initData, kept newest-first in memory, and written back in onStop. Every change to
 * either list is followed by initAdapterView, which shows or hides each section and refreshes both
 * adapters.
 */
package com.telrivia.buy.ui.activity

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.AntiShakeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telrivia.buy.App
import com.telrivia.buy.R
import com.telrivia.buy.base.BaseInternetActivity
import com.telrivia.buy.callback.OnRecyclerItemClickListener
import com.telrivia.buy.ui.adapter.SearchHistoryTemplateAdapter
import com.telrivia.buy.ui.adapter.SearchHotTemplateAdapter
import com.telrivia.buy.util.LaunchUtil
import com.telrivia.buy.util.SharedPreferencesUtils
import com.telrivia.buy.util.StringUtils
import kotlinx.android.synthetic.main.activity_ae_search_template.*

class SearchTemplateActivity : BaseInternetActivity() {
    // The same list object is given to hotAdapter, so it is changed in place and then refreshed
    // rather than replaced.
    private var hots: ArrayList<String> = ArrayList()
    // Newest query first; startSearch keeps each query in the list only once.
    private var history: ArrayList<String> = ArrayList()

    private var hotAdapter: SearchHotTemplateAdapter? = null
    private var historyAdapter: SearchHistoryTemplateAdapter? = null

    override fun initAllViews() {
        setRefreshLayout(mSmartRefreshLayout)
        mSmartRefreshLayout.setEnableLoadMore(false) //是否启用上拉加载功能
        mSmartRefreshLayout.setEnableOverScrollDrag(true) //是否启用越界拖动（仿苹果效果）
        mSmartRefreshLayout.setEnableNestedScroll(true) //是否启用嵌套滚动
        hotAdapter = SearchHotTemplateAdapter(hots)
        mHotRecyclerView.adapter = hotAdapter

        historyAdapter = SearchHistoryTemplateAdapter(history,
                object : SearchHistoryTemplateAdapter.HistoryAdapterOnClickListener {
                    // Positions come from the history adapter and index straight into history, so
                    // they must match its current order.
                    override fun contentOnClick(pos: Int) {
                        mSearchEt.setText(history[pos])
                        // Placing the selection at the text length puts the cursor after the
                        // chosen term.
                        mSearchEt.setSelection(history[pos].length)
                        startSearch(mSearchEt.text.toString().trim())
                    }

                    override fun delOnClick(pos: Int) {
                        // Only the in-memory list changes here; the saved copy is updated in
                        // onStop.
                        history.removeAt(pos)
                        initAdapterView()
                    }

                })
        mHistoryRecyclerView.adapter = historyAdapter
        mHotRecyclerView.isNestedScrollingEnabled = false
        mHistoryRecyclerView.isNestedScrollingEnabled = false
        onResumeLoadFromServer = false
        initData()
    }

    private fun initData() {
        loadHot()
        // The empty default means no history has been saved yet, so parsing is skipped.
        val historyStr: String = SharedPreferencesUtils.getData("search_history", "") as String
        if (!StringUtils.isEmptyString(historyStr)) {
            val gson = Gson()
            val type = object : TypeToken<List<String>>() {

            }.type
            // A JSON array such as ["a","b"] becomes a two-element list that is appended to
            // history.
            val newList = gson.fromJson<Any>(historyStr, type) as ArrayList<String>
            history.addAll(newList)
        }
        initAdapterView()
    }

    override fun initViewsListener() {
        mCancelTv.setOnClickListener(this)
        mHistoryClearTv.setOnClickListener(this)
        mHotRecyclerView.addOnItemTouchListener(object : OnRecyclerItemClickListener(mHotRecyclerView) {
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                // adapterPosition indexes into hots, which the hot adapter displays.
                mSearchEt.setText(hots[vh.adapterPosition])
                mSearchEt.setSelection(hots[vh.adapterPosition].length)
                startSearch(mSearchEt.text.toString().trim())
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
            }

        })
        mSearchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Both the search action and the unspecified action are handled, so a plain Enter
                // key also searches; false is returned in every case, so the event is never marked
                // as handled.
                return if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val contentWord = mSearchEt.text.toString().trim()
                    if (StringUtils.isEmptyString(contentWord)) {
                        ToastUtils.showShort("请输入搜索内容")
                    } else {
                        startSearch(mSearchEt.text.toString().trim())
                    }

                    false
                } else {
                    false
                }
            }

        })
    }

    private fun loadHot() {
        // Clearing first keeps repeated calls from loadFromServer from adding the terms twice.
        hots.clear()
        hots.add("Nike")
        hots.add("李宁")
        hots.add("Air Jordan")
        hots.add("三叶草")
        hots.add("浪琴")
        hots.add("Chanel")
        hots.add("Gucci")
        hots.add("万国")
        hots.add("MBL")
        hots.add("LV")
        initAdapterView()
    }

    private fun startSearch(query: String) {
        // The search starts before history is updated, so the new query shows on top when the user
        // comes back.
        LaunchUtil.startSearchGoodsActivity(this, query)
        // Moves an existing query to the front, e.g. [a, b, c] searching b gives [b, a, c].
        if (history.contains(query)) {
            history.remove(query)
        }
        history.add(0, query)
        initAdapterView()
    }

    override fun loadFromServer() {
        loadHot()
    }

    override fun onStop() {
        super.onStop()
        // Saving on every stop also keeps deletions and clears made on this screen.
        SharedPreferencesUtils.putData("search_history", Gson().toJson(history))
    }

    private fun initAdapterView() {
        // With both lists empty every section is hidden; otherwise each section follows its own
        // list.
        if ((hots == null || hots.size <= 0) && (history == null || history.size <= 0)) {
            mLineView.visibility = View.GONE
            mHotSearchTv.visibility = View.GONE
            mHotRecyclerView.visibility = View.GONE
            mHistoryLl.visibility = View.GONE
            mHistoryRecyclerView.visibility = View.GONE
        } else {
            // The divider appears only when both hot terms and history are non-empty.
            if (hots != null && hots.size > 0 && history.size > 0) {
                mLineView.visibility = View.VISIBLE
            } else {
                mLineView.visibility = View.GONE
            }
            if (hots != null && hots.size > 0) {
                mHotSearchTv.visibility = View.VISIBLE
                mHotRecyclerView.visibility = View.VISIBLE
            } else {
                mHotSearchTv.visibility = View.GONE
                mHotRecyclerView.visibility = View.GONE
            }
            if (history != null && history.size > 0) {
                mHistoryLl.visibility = View.VISIBLE
                mHistoryRecyclerView.visibility = View.VISIBLE
            } else {
                mHistoryLl.visibility = View.GONE
                mHistoryRecyclerView.visibility = View.GONE
            }
        }
        // Both adapters are refreshed on every call, whichever list changed.
        hotAdapter?.notifyDataSetChanged()
        historyAdapter?.notifyDataSetChanged()

    }


    override fun onClick(v: View) {
        // Clicks repeated within App.CLICK_TIME_INTERVAL on the same view are ignored.
        if (!AntiShakeUtils.isValid(v, App.CLICK_TIME_INTERVAL)) {
            return
        }
        when (v.id) {
            R.id.mCancelTv -> {
                finish()
            }
            R.id.mHistoryClearTv -> {
                // Clears only memory; the empty list is saved in onStop.
                history.clear()
                initAdapterView()
            }
        }
    }

    override fun setLayoutResourceId(): Int = R.layout.activity_ae_search_template

    override fun needLoadingView(): Boolean {
        return false
    }


}
