package com.telrivia.buy.base

import android.app.Activity
import cn.sharesdk.framework.Platform
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response
import com.telrivia.buy.entity.UserEntity
import com.telrivia.buy.http.callback.JsonCallback
import com.telrivia.buy.util.SharedPreferencesUtils
import com.telrivia.buy.util.UserOperateUtil

/**
 * Shared by BaseFragment and BaseActivity: sends the platform's signed-in user to LOGIN and, on
 * success, keeps the sign-in ("isLogin" first, as updateUserInfo reads it) before done(true).
 */
internal fun keepSignIn(activity: Activity, platform: Platform, done: (Boolean) -> Unit) {
    val db = platform.db
    OkGo.post<LzyResponse<UserEntity>>(Urls.LOGIN).params("openid", db.userId)
        .params("nickname", db.userName).params("head", db.userIcon)
        .execute(object : JsonCallback<LzyResponse<UserEntity>>(activity) {
            override fun onSuccess(response: Response<LzyResponse<UserEntity>>) {
                super.onSuccess(response)
                SharedPreferencesUtils.putData("isLogin", true)
                UserOperateUtil.saveUser(response.body().data)
                done(true)
            }

            override fun onError(response: Response<LzyResponse<UserEntity>>) {
                super.onError(response)
                done(false)
            }
        })
}
