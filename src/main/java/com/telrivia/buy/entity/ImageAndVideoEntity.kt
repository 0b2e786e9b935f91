package com.telrivia.buy.entity

/** type 0 a video, 1 an image. */
class ImageAndVideoEntity(var type: Int, var url: String)
