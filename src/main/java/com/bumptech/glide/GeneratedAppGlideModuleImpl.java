package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.glide.fetch.TypedRequestManager;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * The module Glide's annotation processor generates for the app (Glide loads it by this name): its
 * request managers are the tree's generated {@link TypedRequestManager}, which the code casts
 * {@code Glide.with(...)} to.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return TypedRequestManager::new;
    }
}
