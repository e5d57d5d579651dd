/*
 * Sets Glide's app-wide defaults and registers custom model loaders, so Glide can turn this app's
 * own model types into bitmaps, streams or drawables. Glide calls both overrides while it sets
 * itself up.
 */
package com.tellevo.file.glide

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import appicon.PackageIconLoader
import app.glide.fetch.DropboxModelLoaderFactory
import app.glide.fetch.FileItemStreamLoaderFactory
import app.glide.fetch.FileViewHolder
import app.glide.fetch.HttpApk
import app.glide.fetch.HttpApkModelLoaderFactory
import app.glide.fetch.ItemModelLoaderFactory
import app.glide.fetch.UriDrawableLoaderFactory
import app.result.DropboxImageLoadable
import app.garvarex.UriLoadable
import cn.talbetor.common.Keyed
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.tellevo.file.R
import java.io.InputStream

/**
 * The annotation lets Glide's annotation processor find this module, and an app may have only one
 * AppGlideModule.
 */
@GlideModule
class MyGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Each request starts from this 32-bit colour format unless it sets a different one.
        builder.setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // The icon size is read once, in pixels, from the app_icon_size dimension when the
        // components are registered.
        registry.append(
            PackageInfo::class.java,
            Bitmap::class.java,
            PackageIconLoader.ContextHolder(
                context.resources.getDimensionPixelSize(R.dimen.app_icon_size), false, context
            )
        )
        // Append adds these loaders after Glide's built-in ones, so Glide tries them after its own
        // loaders for a matching model type.
        registry.append(
            FileViewHolder::class.java, InputStream::class.java, FileItemStreamLoaderFactory()
        )

        // Glide matches model classes by assignability, so any subtype of Keyed also reaches this
        // factory.
        registry.append(
            Keyed::class.java, InputStream::class.java, ItemModelLoaderFactory()
        )
        registry.append(
            DropboxImageLoadable::class.java, InputStream::class.java, DropboxModelLoaderFactory()
        )

        // This loader and the HttpApk loader below produce Drawables directly instead of going
        // through an InputStream.
        registry.append(
            UriLoadable::class.java, Drawable::class.java, UriDrawableLoaderFactory()
        )

        registry.append(
            HttpApk::class.java, Drawable::class.java, HttpApkModelLoaderFactory()
        )
    }
}
