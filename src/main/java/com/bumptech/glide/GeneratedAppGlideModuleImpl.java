package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.glide.fetch.TypedRequestManager;

import com.tellevo.file.glide.MyGlideModule;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * The module Glide's annotation processor generates for the app (Glide loads it by this name): it
 * hands options and components on to the app's {@link MyGlideModule}, and its request managers are
 * the tree's generated {@link TypedRequestManager}, which the code casts {@code Glide.with(...)} to.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final MyGlideModule appGlideModule = new MyGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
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
