/*
 * Ties an OkGo request to the screen that started it, driving the loading dialog, a status view, a
 * refresh layout, toasts and, if asked, the closing of the Activity. One of two constructors binds
 * it to an Activity or a Fragment, so exactly one of mActivity and mFragment is set, and it copies
 * the flags. onStart saves the page number from the URL params, finds the status view and shows
 * the dialog. convertResponse hands the body to JsonConvert with the resolved type and that page.
 * onSuccess, onEmpty, onError and onNoMoreData then update the status view and refresh layout and
 * close the dialog, showing any message through dismissQQDialog.
 */
package com.telrivia.buy.http.callback

import android.accounts.NetworkErrorException
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.exception.HttpException
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telrivia.buy.R
import com.telrivia.buy.base.BaseActivity
import com.telrivia.buy.base.BaseFragment
import com.telrivia.buy.base.BaseInternetActivity
import com.telrivia.buy.widget.MultipleStatusView
import com.telrivia.buy.widget.ProgressUtils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

/**
 * @Description: 响应的回调处理
 * @param
 * needFinish 请求成功后 是否需要finish当前页面
 */
abstract class JsonCallback<T> : AbsCallback<T> {
    /**
     * When neither the argument nor the host supplies a layout this stays null, and the safe calls
     * skip all refresh finishing.
     */
    private var mRefreshLayout: SmartRefreshLayout? = null

    //消息显示
    private var msgLoading: String = ""
    private var msgSuccess: String = ""
    /**
     * onError overwrites this with the network message on connection-type failures, and the new
     * text stays for later errors of the same callback.
     */
    private var mMsgError: String = ""

    //成员变量
    private var mControlRefreshLayout = false
    private var mFragment: Fragment? = null
    /**
     * Code here checks mActivity == null to decide that the host is a Fragment.
     */
    private var mActivity: Activity? = null
    private var mControlLoading = false//是否控制状态页
    /**
     * Acted on only after a success, since only onSuccess passes canFinish = true.
     */
    private var needFinish = false

    //各种type clazz 区分不同json类型
    private var type: Type? = null
    /**
     * Used only while type is null; see convertResponse for the order.
     */
    private var clazz: Class<T>? = null
    /**
     * "-1" stays in place until a request carries both current and size, and it is passed to
     * JsonConvert as is.
     */
    private var mCurrentPage: String = "-1"
    private var mShowErrorMsg = true
    /**
     * Set from allwaysShowNoData, and used only to switch on footer follow in onNoMoreData.
     */
    private var mAllwaysShowData = true

    /**
     * Looked up in onStart only when mControlLoading is set; otherwise it stays null and the
     * status view calls do nothing.
     */
    private var mLoadingView: ViewGroup? = null

    constructor(
        context: Activity,
        type: Type? = null,
        clazz: Class<T>? = null,
        msgLoading: String = "",
        msgSuccess:String = "",
        msgError:String = "",
        showErrorMsg:Boolean = true,
        controlLoading: Boolean = false,
        needFinish: Boolean = false,
        controlRefreshLayout: Boolean = true,
        allwaysShowNoData:Boolean = true,
        refreshLayout:SmartRefreshLayout? = null,
        ) {
        this.mActivity = context
        this.mRefreshLayout = refreshLayout
        // An explicit refreshLayout wins; the host's layout is used only when none is given and
        // the host is a BaseInternetActivity.
        if(mRefreshLayout == null && context is BaseInternetActivity){
            mRefreshLayout = context.mRefreshLayout
        }
        this.type = type
        this.clazz = clazz
        this.msgLoading = msgLoading
        this.msgSuccess = msgSuccess
        mMsgError = msgError
        this.needFinish = needFinish
        mShowErrorMsg = showErrorMsg
        mControlLoading = controlLoading
        mControlRefreshLayout = controlRefreshLayout
        mAllwaysShowData = allwaysShowNoData
    }

    constructor(
        fragment: Fragment,
        type: Type? = null,
        clazz: Class<T>? = null,
        msgLoading: String = "",
        msgSuccess:String = "",
        msgError:String = "",
        showErrorMsg:Boolean = true,
        controlLoading: Boolean = false,
        needFinish: Boolean = false,
        controlRefreshLayout: Boolean = true,
        allwaysShowNoData:Boolean = true,
        ) {
        this.mFragment = fragment
        // This constructor has no refreshLayout parameter, so only a BaseFragment host can supply
        // one.
        if(fragment is BaseFragment){
            this.mRefreshLayout = fragment.mRefreshLayout
        }
        this.mAllwaysShowData = allwaysShowNoData
        this.type = type
        this.clazz = clazz
        this.msgLoading = msgLoading
        this.msgSuccess = msgSuccess
        mMsgError = msgError
        this.needFinish = needFinish
        mShowErrorMsg = showErrorMsg
        mControlLoading = controlLoading
        mControlRefreshLayout = controlRefreshLayout
    }
    /**
     * 网络请求之前的UI或控件设置
     */
    override fun onStart(request: Request<T, out Request<Any, Request<*, *>>>?) {
        //开始网络请求前
        //解析页码
        val params = request?.params
        val paramsMap = request?.let {
            params?.urlParamsMap
        }
        // The page is taken only when both "current" and "size" are URL params, using the first
        // value. For example, current=3&size=20 gives "3". A later request without them keeps the
        // old value.
        paramsMap?.let {
            if(it.containsKey("current") && it.containsKey("size")){
                mCurrentPage = it.getValue("current")[0]
            }
        }
        super.onStart(request)
        if (mControlLoading){
            // The host is cast to BaseFragment or BaseActivity, so any other host type throws
            // here; a Fragment must also already have its view. If the layout has no
            // R.id.mMultipleStatusView, the lookup yields null and the status calls are skipped.
            mLoadingView = if(mActivity == null){
                (mFragment as BaseFragment).view!!.findViewById<MultipleStatusView>(R.id.mMultipleStatusView)
            }else{
                (mActivity as BaseActivity).findViewById<MultipleStatusView>(R.id.mMultipleStatusView)
            }
        }
        // The dialog is shown only for a non-empty msgLoading, but every result handler cancels
        // any dialog through dismissQQDialog.
        if(!TextUtils.isEmpty(msgLoading)){
            showQQWaitDialog(msgLoading)
        }
    }

    /**
     * 显示菊花弹窗
     */
    private fun showQQWaitDialog(msg:String = "请稍后"){
        // The context falls back to the fragment's activity, and the dialog is skipped when that
        // activity or mActivity is finishing.
        val mContext = mActivity ?: mFragment?.activity
        if (mActivity == null || !mActivity!!.isFinishing){
            if (mFragment?.activity?.isFinishing != true) ProgressUtils.showProgressDialog(msg, mContext,false)
        }
    }

    override fun onError(response: Response<T>) {
        super.onError(response)
        //error页面
        (mLoadingView as? MultipleStatusView)?.showError()
        //提示语
        if(mShowErrorMsg){
            val exception = response.exception
            // Connection, timeout, unknown-host and HTTP failures all share one network message,
            // which replaces any msgError passed in.
            if (exception is ConnectException
                || exception is TimeoutException
                || exception is SocketTimeoutException
                || exception is NetworkErrorException
                || exception is UnknownHostException
                || exception is HttpException) {
                mMsgError = "网络错误，请检查网络"
            }
            // The toast uses the configured or network message, and falls back to the exception's
            // own message only when that text is empty; dismissQQDialog checks again for a
            // finishing host before it toasts.
            if(mFragment == null || mFragment!!.activity == null || !mFragment!!.activity!!.isFinishing){
                if(TextUtils.isEmpty(mMsgError)){
                    response.exception.message?.let { dismissQQDialog(it) }
                }else{
                    dismissQQDialog(mMsgError)
                }
            } else if(mActivity == null || (mActivity != null && !mActivity!!.isFinishing)){
                if(TextUtils.isEmpty(mMsgError)){
                    response.exception.message?.let { dismissQQDialog(it) }
                }else{
                    dismissQQDialog(mMsgError)
                }
            }
        }
        //刷新layout
        if (mControlRefreshLayout) {
            mRefreshLayout?.finishLoadMore()
            mRefreshLayout?.finishRefresh()
        }
    }

    override fun onEmpty(response: Response<T>) {
        super.onEmpty(response)
        (mLoadingView as? MultipleStatusView)?.showEmpty()
        if (mControlRefreshLayout) {
            // An empty result ends load-more as "no more data", so the footer stops offering
            // further pages.
            mRefreshLayout?.finishLoadMoreWithNoMoreData()
            mRefreshLayout?.finishRefresh()
        }
        dismissQQDialog()
    }

    override fun onSuccess(response: Response<T>) {
        super.onSuccess(response)
        (mLoadingView as? MultipleStatusView)?.showContent()
        if (mControlRefreshLayout) {
            mRefreshLayout?.finishRefresh()
            mRefreshLayout?.finishLoadMore()
        }
        // This is the only path with canFinish = true, so a needFinish Activity closes only after
        // a success.
        if(mFragment == null || mFragment!!.activity == null || !mFragment!!.activity!!.isFinishing) {
            dismissQQDialog(msgSuccess,true)
        } else if (mActivity == null || (mActivity != null && !mActivity!!.isFinishing)){
            dismissQQDialog(msgSuccess,true)
        }
    }

    override fun onNoMoreData(response: Response<T>) {
        super.onNoMoreData(response)
        if(mControlRefreshLayout){
            mRefreshLayout?.finishLoadMoreWithNoMoreData()
            // Footer follow keeps the "no more data" footer placed right after the last item.
            if (mAllwaysShowData) mRefreshLayout?.setEnableFooterFollowWhenNoMoreData(true)
            mRefreshLayout?.finishRefresh()
        }
        if(mFragment == null || mFragment!!.activity == null || !mFragment!!.activity!!.isFinishing){
            dismissQQDialog()
        }
        // Both checks can pass, so dismissQQDialog may run twice; with an empty message it only
        // cancels the dialog and shows no toast.
        if (mActivity == null || (mActivity != null && !mActivity!!.isFinishing)){
            dismissQQDialog()
        }
    }

    @Throws(Throwable::class)
    override fun convertResponse(response: okhttp3.Response): T? {
        // The type is resolved in this order: an explicit type, then clazz, then the first type
        // argument of the subclass's generic superclass (for example, object :
        // JsonCallback<Foo>(...) gives Foo). That last result is stored in type for later calls,
        // and the cast needs a subclass that names a concrete argument.
        if (type == null) {
            clazz?.let { return JsonConvert(it, mCurrentPage).convertResponse(response) }
            val genType = this.javaClass.genericSuperclass
            if (genType != null) type = (genType as ParameterizedType).actualTypeArguments[0]
        }
        return JsonConvert<T>(type, mCurrentPage).convertResponse(response)
    }

    private fun dismissQQDialog(msg:String = "",canFinish:Boolean = false){
        // The dialog is cancelled before the finishing checks, so it closes even when the host is
        // going away.
        ProgressUtils.cancleProgressDialog()
        if(mFragment != null && mFragment!!.activity != null && mFragment!!.activity!!.isFinishing) return
        if(mActivity != null && mActivity!!.isFinishing) return
        // An empty msg means cancel only, with no toast.
        if(!TextUtils.isEmpty(msg)) ToastUtils.showShort(msg)
        if(needFinish && canFinish){
            // Only an Activity host is finished; with a Fragment host, needFinish has no effect.
            if (mActivity != null && !mActivity!!.isDestroyed && !mActivity!!.isFinishing){
                mActivity!!.finish()
            }
        }
    }

}
