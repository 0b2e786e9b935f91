/*
 * Shows one product's details. Loading fires two independent requests: one fills the "may like"
 * list and one fills the product detail. The detail request rebuilds the banner list and the mixed
 * video/image list, which this class shares with the adapter, then notifies the adapter once. The
 * like button's favourite state is kept in its view tag. The adapter calls back through
 * OperateListener to ask for a code-activation dialog or a media download that shows a progress
 * dialog. Video playback is released on stop and again on destroy.
 */
package com.telrivia.buy.ui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.blankj.utilcode.util.ToastUtils
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener
import com.kongzue.dialog.v3.InputDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telrivia.buy.R
import com.telrivia.buy.base.BaseInternetActivity
import com.telrivia.buy.entity.BannerEntity
import com.telrivia.buy.entity.GoodsDetailsEntity
import com.telrivia.buy.entity.GoodsEntity
import com.telrivia.buy.entity.ImageAndVideoEntity
import com.telrivia.buy.entity.UserEntity
import com.telrivia.buy.http.callback.JsonCallback
import com.telrivia.buy.ui.adapter.GoodsDetailsAdapter
import com.telrivia.buy.util.FileUtil
import com.telrivia.buy.util.LaunchUtil
import com.telrivia.buy.util.StringUtils
import com.telrivia.buy.util.TimeUtil
import com.telrivia.buy.util.UserOperateUtil
import com.telrivia.buy.widget.ProgressDialog

import java.io.File

/**
 * Implements GoodsDetailsAdapter.OperateListener, so the adapter can call click and save back into
 * this activity.
 */
class GoodsDetailsActivity : BaseInternetActivity(), GoodsDetailsAdapter.OperateListener {
    /**
     * Read from the "id" intent extra, or empty if the extra is missing. It is sent as "id" when
     * loading details and as "productId" when adding or removing the favourite.
     */
    private var mGoodsId = ""
    private var mAdapter: GoodsDetailsAdapter? = null
    /**
     * Passed to the adapter at construction. getGoods clears and refills this list in place rather
     * than assigning a new list.
     */
    private var mBannerList = arrayListOf<BannerEntity>()
    /**
     * Null until getGoods succeeds. Sharing and the favourite counter read it only through safe
     * calls.
     */
    private var mGoodsEntity: GoodsDetailsEntity? = null
    /**
     * Holds entries of type 0 built from videos and type 1 built from images2, in that order.
     */
    private var mList = arrayListOf<ImageAndVideoEntity>()
    /**
     * Kept so that activeCode can dismiss the dialog after a successful activation.
     */
    private var mInputCodeDialog: InputDialog? = null
    /**
     * Download progress dialog, non-null only while one is showing. It is reset to null after
     * every dismiss so the next download's onStart creates a fresh one.
     */
    private var mDialog: ProgressDialog? = null
    override fun setLayoutResourceId(): Int = R.layout.activity_goods_details

    override fun needLoadingView(): Boolean =true

    override fun initAllViews() {
        val mGoodsDetailsSrl = findViewById<SmartRefreshLayout>(R.id.mGoodsDetailsSrl)
        setRefreshLayout(mGoodsDetailsSrl)
        setTopTitle("7购商城 优选精品", 0, 0, null, 0, 0, 0, 0, 0, R.drawable.fenxiang)
        // The adapter receives the same list instances this class later refills, with this
        // activity as its listener.
        mAdapter = GoodsDetailsAdapter(mList, mBannerList, this)
        val mGoodsDetailsRv=findViewById<RecyclerView>(R.id.mGoodsDetailsRv)
        mGoodsDetailsRv.adapter=mAdapter
    }

    override fun initViewsListener() {
        findViewById<LinearLayout>(R.id.mLikeLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mBackHomeLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLikeLayout).setOnClickListener(this)
        findViewById<TextView>(R.id.mShareTv).setOnClickListener(this)
    }

    override fun getAttribute(intent: Intent) {
        super.getAttribute(intent)
        mGoodsId=intent.getStringExtra("id")?:""
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            //返回首页
            R.id.mBackHomeLayout -> LaunchUtil.launch(this, HomeActivity::class.java)
            // Runs only when needLogin() passes. If the tag was never set because details have not
            // loaded, Kotlin's toString on null gives "null", which toBoolean turns into false, so
            // the click takes the collection() branch.
            R.id.mLikeLayout -> if (needLogin()){
                val mLikeLayout=findViewById<LinearLayout>(R.id.mLikeLayout)
                if (mLikeLayout.tag.toString().toBoolean()){
                    disCollection()
                }else{
                    collection()
                }
            }
            //底部分享和顶部分享
            R.id.mShareTv, R.id.mRightIb ->{
                // The first banner image is the share thumbnail. Until details load the banner
                // list is empty, so both share buttons do nothing.
                if (mBannerList.size!=0)
                share(mGoodsEntity?.content,mGoodsEntity?.name,"http://shop.example/static/web/home.html?id=${mGoodsId}",mBannerList[0].xBannerUrl.toString())
            }

        }

    }

    /**
     * The two requests run independently, and only gussYouLike passes controlLoading = true to its
     * callback.
     */
    override fun loadFromServer() {
        super.loadFromServer()
        gussYouLike()
        getGoods()
    }


    private fun getGoods() {
        OkGo.post<LzyResponse<GoodsDetailsEntity>>(Urls.INFO)
            .params("id",mGoodsId)
            .apply {
                // The userId parameter is added only when the user is logged in; the check is done
                // without showing a login dialog.
                if (UserOperateUtil.isCurrentLoginNoDialog())
                    params("userId",UserOperateUtil.getUserId())
            }
            .execute(object : JsonCallback<LzyResponse<GoodsDetailsEntity>>(this@GoodsDetailsActivity){
                override fun onSuccess(response: Response<LzyResponse<GoodsDetailsEntity>>) {
                    super.onSuccess(response)
                    // Both lists are cleared before refilling, so a pull-to-refresh does not
                    // duplicate entries.
                    mList.clear()
                    mBannerList.clear()
                    mGoodsEntity=response.body().data
                    mAdapter?.setGoodsDetails(mGoodsEntity)
                    //banner
                    mGoodsEntity?.images1?.split(",")?.forEach {
                        val bannerEntity=BannerEntity()
                        bannerEntity.image=it
                        mBannerList.add(bannerEntity)
                    }
                    //收藏

                    if (mGoodsEntity?.collected==true){
                        findViewById<LinearLayout>(R.id.mLikeLayout).tag=true
                        findViewById<ImageView>(R.id.mCollectionIv).setImageDrawable(ContextCompat.getDrawable(this@GoodsDetailsActivity, R.drawable.like))
                    }else{
                        findViewById<LinearLayout>(R.id.mLikeLayout).tag=false
                        findViewById<ImageView>(R.id.mCollectionIv).setImageDrawable(ContextCompat.getDrawable(this@GoodsDetailsActivity, R.drawable.dislike))
                    }
                    findViewById<TextView>(R.id.mCollectionTv).text="${mGoodsEntity?.favorites}收藏"
                    //视频
                    if (!TextUtils.isEmpty(mGoodsEntity?.videos)) {
                        mGoodsEntity?.videos?.split(",")?.forEach {
                            val imageAndVileoEntity=ImageAndVideoEntity(0,it)
                            mList.add(imageAndVileoEntity)
                        }
                    }
                    if (!TextUtils.isEmpty(mGoodsEntity?.images2)){
                        mGoodsEntity?.images2?.split(",")?.forEach {
                            val imageAndVileoEntity=ImageAndVideoEntity(1,it)
                            mList.add(imageAndVileoEntity)

                        }
                    }
                    // A single notify after both lists and the entity have been updated.
                    mAdapter?.notifyDataSetChanged()
                }
            })
    }



    private fun gussYouLike(){
        OkGo.post<LzyResponse<ArrayList<GoodsEntity>>>(Urls.MAY_LIKE)
            .execute(object : JsonCallback<LzyResponse<ArrayList<GoodsEntity>>>(this@GoodsDetailsActivity, controlLoading = true){
                override fun onSuccess(response: Response<LzyResponse<ArrayList<GoodsEntity>>>) {
                    super.onSuccess(response)
                    mAdapter?.setGussYouLikeList(response.body().data)
                }
            })
    }
    /**
     * 收藏
     */
    private fun collection() {
        // On success the tag, counter and icon are updated locally without reloading the details.
        OkGo.post<LzyResponse<String>>(Urls.COLLECTION)
            .params("productId", mGoodsId)
            .params("userId", UserOperateUtil.getUserId())
            .execute(object : JsonCallback<LzyResponse<String>>(this@GoodsDetailsActivity, msgSuccess = "收藏成功"){
                override fun onSuccess(response: Response<LzyResponse<String>>) {
                    super.onSuccess(response)
                    findViewById<LinearLayout>(R.id.mLikeLayout).tag=true
                    // The favourites count is stored as a string and goes through Int and back,
                    // for example "12" becomes "13".
                    mGoodsEntity?.favorites=mGoodsEntity?.favorites?.toInt()?.plus(1).toString()
                    findViewById<TextView>(R.id.mCollectionTv).text=StringUtils.insertBack(mGoodsEntity?.favorites ,"收藏")
                    findViewById<ImageView>(R.id.mCollectionIv).setImageDrawable(ContextCompat.getDrawable(this@GoodsDetailsActivity, R.drawable.like))

                }

            })

    }
    /**
     * 取消收藏
     */
    private fun disCollection() {
        OkGo.post<LzyResponse<String>>(Urls.CANCEL_COLLECTION)
            .params("productId", mGoodsId)
            .params("userId", UserOperateUtil.getUserId())
            .execute(object : JsonCallback<LzyResponse<String>>(this@GoodsDetailsActivity, msgSuccess = "取消收藏"){
                override fun onSuccess(response: Response<LzyResponse<String>>) {
                    super.onSuccess(response)

                    findViewById<LinearLayout>(R.id.mLikeLayout).tag=false
                    // Same round trip as collection(), decrementing, for example "13" becomes
                    // "12".
                    mGoodsEntity?.favorites=mGoodsEntity?.favorites?.toInt()?.minus(1).toString()
                    findViewById<TextView>(R.id.mCollectionTv).text=StringUtils.insertBack(mGoodsEntity?.favorites ,"收藏")
                    findViewById<ImageView>(R.id.mCollectionIv).setImageDrawable(ContextCompat.getDrawable(this@GoodsDetailsActivity, R.drawable.dislike))
                }

            })

    }

    /**
     * Sends the entered code together with the current user id.
     */
    private fun activeCode(code:String){
        OkGo.post<LzyResponse<UserEntity>>(Urls.ACTIVATION)
            .params("code",code)
            .params("userId",UserOperateUtil.getUserId())
            .execute(object :JsonCallback<LzyResponse<UserEntity>>(this@GoodsDetailsActivity){
                override fun onSuccess(response: Response<LzyResponse<UserEntity>>) {
                    super.onSuccess(response)
                    mInputCodeDialog?.doDismiss()
                    // The details are reloaded after activation, and the returned user is stored
                    // through saveUser.
                    getGoods()
                    UserOperateUtil.saveUser(response.body()?.data)
                }
            })
    }

    /**
     * 等级低于2的用户需输入口令激活
     */
    override fun click(title:String) {
        // Users at level 2 or above, and calls where needLogin() fails, do nothing here.
        if (needLogin()){
            if (UserOperateUtil.getUserLevel()<2){
                mInputCodeDialog = InputDialog.build(this)
                    .setTitle("口令验证")
                    .setMessage("输入一次就不需要输入了")
                    .setHintText("请输入您的口令")
                    .setCancelable(true)
                    .setBackgroundColor(Color.BLUE)
                    .setOnOkButtonClickListener(OnInputDialogButtonClickListener { _, _, inputStr ->
                        if (TextUtils.isEmpty(inputStr)) {
                            // An empty input shows a message instead of sending a request.
                            dismissDialog("请输入口令", 1)
                        } else {
                            activeCode(inputStr)
                        }
                        true
                    })
                mInputCodeDialog?.show()
            }
        }
    }

    /**
     * Playback is released when the screen stops. onDestroy releases again before super, covering
     * a destroy without a prior stop.
     */
    override fun onStop() {
        super.onStop()
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }

    /**
     * Adapter callback that forwards the url and type to downLoadVideo.
     */
    override fun save(url:String,type:Int) {
        downLoadVideo(url,type)
    }

    private fun downLoadVideo(url:String,type:Int){
        // The file name is the current time followed by ".png" when type is 0, or ".mp4" for any
        // other type. It is written to the directory returned by FileUtil.getDCIMByPhoneModel().
        OkGo.get<File>(url)
            .tag(false)
            .execute(object : FileCallback(FileUtil.getDCIMByPhoneModel(),"${TimeUtil.getCurrentTimeEndMs()}${if (type==0) ".png" else ".mp4"}"
                ) {
                override fun onStart(request: Request<File, out Request<Any, Request<*, *>>>?) {
                    super.onStart(request)
                    // Creates a dialog only when none is showing. If show throws, the exception
                    // message is toasted and the download continues without a dialog.
                    if (mDialog == null) {
                        try {
                            mDialog = ProgressDialog()
                            mDialog!!.show(supportFragmentManager, "progress")
                        } catch (e: Exception) {
                            ToastUtils.showShort(e.message)
                        }
                    }
                }
                override fun downloadProgress(progress: Progress?) {
                    super.downloadProgress(progress)
                    if (mDialog != null) {
                        if (progress!=null) {
                            // fraction runs from 0 to 1 and is shown as a percentage, for example
                            // 0.456 gives Math.round(45.6) = 46.
                            mDialog!!.setProgress(Math.round(progress.fraction*100))
                        }
                        // Dismisses at fraction 1 and nulls the field, so the null check in
                        // onSuccess skips a second dismiss.
                        if (progress!=null &&progress.fraction==1f) {
                            mDialog!!.dismiss()
                            mDialog = null
                        }
                    }
                }
                override fun onSuccess(response: Response<File>?) {
                    super.onSuccess(response)
                    if (mDialog != null) {
                        mDialog!!.dismiss()
                        mDialog = null
                    }
                    // The media-scanner broadcast with the saved file's Uri lets the gallery pick
                    // up the new file.
                    sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(response?.body())))
                    ToastUtils.showShort("保存成功")
                }
                override fun onError(response: Response<File>?) {
                    super.onError(response)
                    // On failure the progress dialog is closed the same way, then a failure toast
                    // is shown.
                    if (mDialog != null) {
                        mDialog!!.dismiss()
                        mDialog = null
                    }
                    ToastUtils.showShort("保存失败")
                }

            })
    }

}
