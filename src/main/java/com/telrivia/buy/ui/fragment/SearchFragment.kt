/*
 * Lets the user pick or type a search query and opens the goods search screen for it. It also
 * keeps a most-recent-first search history that is stored in shared preferences as a JSON list of
 * strings. Hot terms are a fixed list that loadHot refills at setup and on loadFromServer. History
 * is read from the "search_history" key at setup and written back in onStop. Both lists are handed
 * by reference to their adapters, so each change is followed by initAdapterView, which sets
 * section visibility from the list sizes and notifies both adapters. Typed queries, hot-term taps
 * and history taps all end in startSearch.
 */
package com.telrivia.buy.ui.fragment

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AntiShakeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telrivia.buy.App
import com.telrivia.buy.R
import com.telrivia.buy.base.BaseFragment
import com.telrivia.buy.callback.OnRecyclerItemClickListener
import com.telrivia.buy.ui.adapter.SearchHistoryTemplateAdapter
import com.telrivia.buy.ui.adapter.SearchHotTemplateAdapter
import com.telrivia.buy.util.LaunchUtil
import com.telrivia.buy.util.SharedPreferencesUtils
import com.telrivia.buy.util.StringUtils
import com.zhy.android.percent.support.PercentLinearLayout

/**
 * 搜索
 */

class SearchFragment : BaseFragment() {

    /**
     * hotAdapter holds this same list instance, so it is cleared and refilled rather than
     * reassigned.
     */
    private var hots = ArrayList<String>()
    /**
     * Index 0 is the most recent query; historyAdapter holds this same list instance.
     */
    private var history = ArrayList<String>()

    private var hotAdapter: SearchHotTemplateAdapter? = null
    private var historyAdapter: SearchHistoryTemplateAdapter? = null

    override fun initAllViews() {
        setRefreshLayout(view!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout))
        // Load-more is turned off, so the layout only offers refresh; over-scroll drag and nested
        // scrolling are turned on for that gesture.
        view!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableLoadMore(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableOverScrollDrag(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableNestedScroll(true)


        // hots is still empty here; initData fills it later through loadHot, which then notifies
        // the adapter.
        hotAdapter = SearchHotTemplateAdapter(hots)
        view!!.findViewById<RecyclerView>(R.id.mHotRecyclerView).adapter = hotAdapter
        historyAdapter = SearchHistoryTemplateAdapter(history,
            object : SearchHistoryTemplateAdapter.HistoryAdapterOnClickListener {
                // Copies the tapped entry into the field and puts the cursor at its end. The
                // trimmed text is then re-read from the field, and startSearch moves that entry to
                // the front.
                override fun contentOnClick(pos: Int) {
                    view!!.findViewById<EditText>(R.id.mSearchEt).setText(history[pos])
                    view!!.findViewById<EditText>(R.id.mSearchEt).setSelection(history[pos].length)
                    val query = view!!.findViewById<EditText>(R.id.mSearchEt).text.toString().trim()
                    startSearch(query)
                }

                // Removes the entry only from memory; the shortened list reaches preferences at
                // the next onStop.
                override fun delOnClick(pos: Int) {
                    history.removeAt(pos)
                    initAdapterView()
                }
            })
        view!!.findViewById<RecyclerView>(R.id.mHistoryRecyclerView).adapter = historyAdapter


        // Nested scrolling is off on both lists so the enclosing refresh layout handles the
        // scrolling.
        view!!.findViewById<RecyclerView>(R.id.mHotRecyclerView).setNestedScrollingEnabled(false)
        view!!.findViewById<RecyclerView>(R.id.mHistoryRecyclerView).setNestedScrollingEnabled(false)


        initData()
    }

    /**
     * Fills hot terms first, then appends the stored history, and ends with initAdapterView so
     * visibility reflects both lists.
     */
    private fun initData() {
        loadHot()

        val historyJson = SharedPreferencesUtils.getData("search_history", "") as String
        // When the stored JSON is empty, parsing is skipped and history stays empty.
        if (!StringUtils.isEmptyString(historyJson)) {
            // A stored array such as ["b","a"] comes back in the same order, which is most-recent
            // first because startSearch inserts at index 0 before saving.
            val list = Gson().fromJson<ArrayList<String>>(
                historyJson,
                object : TypeToken<List<String>>() {

                }.type
            )
            // addAll keeps the list instance that historyAdapter already holds.
            history.addAll(list)
        }
        initAdapterView()
    }

    override fun initViewsListener() {

        view!!.findViewById<TextView>(R.id.mCancelTv).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.mHistoryClearTv).setOnClickListener(this)
        view!!.findViewById<RecyclerView>(R.id.mHotRecyclerView).addOnItemTouchListener(object :
            OnRecyclerItemClickListener(view!!.findViewById<RecyclerView>(R.id.mHotRecyclerView)) {
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                // adapterPosition indexes into hots, which matches the order shown by hotAdapter.
                view!!.findViewById<EditText>(R.id.mSearchEt).setText(hots[vh.adapterPosition])
                view!!.findViewById<EditText>(R.id.mSearchEt).setSelection(hots[vh.adapterPosition].length)
                val query = view!!.findViewById<EditText>(R.id.mSearchEt).text.toString().trim()
                startSearch(query)
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {

            }

        })


        view!!.findViewById<EditText>(R.id.mSearchEt)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(view: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
                    // Both the unspecified action and the search action start a search; all other
                    // actions are ignored.
                    if (i == EditorInfo.IME_ACTION_UNSPECIFIED || i == EditorInfo.IME_ACTION_SEARCH) {
                        // The callback's own parameter is named view, so the fragment's view has
                        // to be reached through this@SearchFragment.
                        val query = this@SearchFragment.view!!.findViewById<EditText>(R.id.mSearchEt).text.toString().trim()
                        if (StringUtils.isEmptyString(query)) {
                            ToastUtils.showShort("请输入搜索内容")
                        } else {
                            startSearch(query)
                        }
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs.
                    return false
                }

            })
    }


    private fun loadHot() {
        // Clearing first keeps repeated calls, such as from loadFromServer, from duplicating the
        // terms.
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

    /**
     * Opens the search screen first, then moves the query to the front of the history. For
     * example, history [b, a, c] with query "a" becomes [a, b, c], and a new query "d" gives [d,
     * a, b, c].
     */
    private fun startSearch(query: String) {
        LaunchUtil.startSearchGoodsActivity(context, query)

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
        // Saves on every stop, so deletions and clears made since the last stop are persisted
        // here.
        SharedPreferencesUtils.putData("search_history", Gson().toJson(history))
    }

    /**
     * 隐藏或显示组件
     */
    private fun initAdapterView() {

        // With both lists empty, every section is hidden. With exactly one list non-empty, only
        // that list's section shows and the divider stays hidden; for example, 10 hot terms and 0
        // history entries show only the hot section. The divider appears only when both lists have
        // items.
        if ((hots == null || hots.size <= 0) && (history == null || history.size <= 0)) {
            //没搜索热词、也没搜索记录，全部隐藏
            view!!.findViewById<View>(R.id.mLineView).visibility = android.view.View.GONE
            view!!.findViewById<TextView>(R.id.mHotSearchTv).visibility = android.view.View.GONE
            view!!.findViewById<RecyclerView>(R.id.mHotRecyclerView).visibility =
                android.view.View.GONE
            view!!.findViewById<PercentLinearLayout>(R.id.mHistoryLl).visibility =
                android.view.View.GONE
            view!!.findViewById<RecyclerView>(R.id.mHistoryRecyclerView).visibility =
                android.view.View.GONE
        } else {

            if (hots != null && hots.size > 0 && history != null && history.size > 0) {
                view!!.findViewById<View>(R.id.mLineView).visibility = android.view.View.VISIBLE
            } else {
                view!!.findViewById<View>(R.id.mLineView).visibility = android.view.View.GONE
            }

            if (hots == null || hots.size <= 0) {
                view!!.findViewById<TextView>(R.id.mHotSearchTv).visibility = android.view.View.GONE
                view!!.findViewById<RecyclerView>(R.id.mHotRecyclerView).visibility =
                    android.view.View.GONE
            } else {
                view!!.findViewById<TextView>(R.id.mHotSearchTv).visibility = android.view.View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.mHotRecyclerView).visibility =
                    android.view.View.VISIBLE
            }

            if (history == null || history.size <= 0) {
                view!!.findViewById<PercentLinearLayout>(R.id.mHistoryLl).visibility =
                    android.view.View.GONE
                view!!.findViewById<RecyclerView>(R.id.mHistoryRecyclerView).visibility =
                    android.view.View.GONE
            } else {
                view!!.findViewById<PercentLinearLayout>(R.id.mHistoryLl).visibility =
                    android.view.View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.mHistoryRecyclerView).visibility =
                    android.view.View.VISIBLE
            }
        }
        // The adapters are null only before initAllViews creates them.
        if (hotAdapter != null) {
            hotAdapter!!.notifyDataSetChanged()
        }
        if (historyAdapter != null) {
            historyAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        // AntiShakeUtils rejects a repeat click on the same view within App.CLICK_TIME_INTERVAL,
        // so rapid double taps are handled once.
        if (!AntiShakeUtils.isValid(v, App.CLICK_TIME_INTERVAL))
            return

        if (v.id == R.id.mHistoryClearTv) {
            history.clear()
            initAdapterView()
        }
        if (v.id == R.id.mCancelTv) {
            // Cancel only empties the input field; the history is left as it is.
            view!!.findViewById<EditText>(R.id.mSearchEt).setText("")
        }
    }

    override fun needLoading() = false

    override fun setLayoutResouceId() = R.layout.activity_ae_search_template


}
