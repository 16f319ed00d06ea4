package com.syviza.teleport.filter

import android.content.Context
import com.bumptech.glide.BitmapTypeRequest
import com.bumptech.glide.Glide

// javac cannot choose among Glide.with's overloads without the support library on its class path; Kotlin can.
fun <T> loadBitmap(context: Context, model: T): BitmapTypeRequest<T> = Glide.with(context).load(model).asBitmap()
