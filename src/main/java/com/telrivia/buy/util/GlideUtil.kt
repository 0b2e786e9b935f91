package com.telrivia.buy.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Image loading on Glide. */
object GlideUtil {
    private fun load(context: Context, url: Any?, view: ImageView, options: RequestOptions) {
        Glide.with(context).load(url).apply(options).into(view)
    }

    /** Grid and list pictures, cropped to fill. */
    fun displayAll(context: Context, url: Any?, view: ImageView) = load(context, url, view, RequestOptions().centerCrop())

    /** Banner pictures, cropped to fill. */
    fun displayPmFeed(context: Context, url: Any?, view: ImageView) = load(context, url, view, RequestOptions().centerCrop())

    /** Goods details pictures, shown whole. */
    fun displayGD(context: Context, url: Any?, view: ImageView) = load(context, url, view, RequestOptions().fitCenter())

    fun display(context: Context, url: Any?, view: ImageView) = load(context, url, view, RequestOptions())

    /** A frame (at 1 s) of the video as its cover. */
    fun loadCover(context: Context, videoUrl: String?, view: ImageView) =
        load(context, videoUrl, view, RequestOptions().frame(1_000_000).centerCrop())

    fun clearViews(context: Context, view: View) = Glide.with(context).clear(view)
}
