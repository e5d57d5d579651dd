/*
 * Extends Glide's RequestManager so that the builders it hands out are TypedRequestBuilders and
 * its chaining calls return TypedRequestManager. as is the one method here that constructs
 * builders, through the five-argument TypedRequestBuilder constructor. The asBitmap, asGif,
 * asFile, load and download overrides get their builders from the base methods and cast them,
 * which succeeds only if the base returns a TypedRequestBuilder. Configuration calls forward to
 * the base and return this. setRequestOptions passes plain options through a new
 * TypedRequestOptions before they are stored.
 */
package app.glide.fetch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.net.URL;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager whose builders are {@link TypedRequestBuilder}s.
 */
@SuppressWarnings({"deprecation", "unused", "WeakerAccess"})
public class TypedRequestManager extends RequestManager {

    // Takes the same four values as the base constructor; the five-argument form at the end passes
    // them on unchanged.
    public TypedRequestManager(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Plain options are copied into a {@link TypedRequestOptions} before being stored.
     */
    @Override
    public void setRequestOptions(@NonNull RequestOptions toRequestOptions) {
        // Options that are already TypedRequestOptions are stored as given. Any other
        // RequestOptions is applied onto a new TypedRequestOptions, so its settings carry over
        // into an instance of that type.
        if (toRequestOptions instanceof TypedRequestOptions) {
            super.setRequestOptions(toRequestOptions);
        } else {
            super.setRequestOptions(new TypedRequestOptions().apply(toRequestOptions));
        }
    }

    @NonNull
    @Override
    public TypedRequestManager addDefaultRequestListener(
            RequestListener<Object> requestListener) {
        // Adds through the base method, then returns this manager so chaining stays typed.
        super.addDefaultRequestListener(requestListener);
        return this;
    }

    @NonNull
    @Override
    public synchronized TypedRequestManager applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // Returns this rather than the base result, so chaining keeps the TypedRequestManager
        // type. clearOnStop and setDefaultRequestOptions follow the same rule.
        super.applyDefaultRequestOptions(requestOptions);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each builder made here is a TypedRequestBuilder bound to this manager and to its glide
        // and context fields. The trailing 0 only selects the five-argument constructor.
        return new TypedRequestBuilder<>(glide, this, resourceClass, context, 0);
    }

    @NonNull
    @Override
    @CheckResult
    public TypedRequestBuilder<Bitmap> asBitmap() {
        // The cast succeeds only if the base asBitmap returns a TypedRequestBuilder. asGif, asFile
        // and the load and download methods below rest on the same rule.
        return (TypedRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public TypedRequestBuilder<Drawable> asDrawable() {
        // Casting this to RequestManager does not change dispatch, so the call resolves to this
        // class's as and yields a TypedRequestBuilder<Drawable> directly.
        return (TypedRequestBuilder<Drawable>) ((RequestManager) this).as(Drawable.class);
    }

    @NonNull
    @Override
    @CheckResult
    public TypedRequestBuilder<GifDrawable> asGif() {
        return (TypedRequestBuilder<GifDrawable>) super.asGif();
    }

    @SuppressWarnings("SynchronizeOnNonFinalField")
    @NonNull
    @Override
    public synchronized TypedRequestManager clearOnStop() {
        super.clearOnStop();
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public TypedRequestBuilder<File> asFile() {
        return (TypedRequestBuilder<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    @Override
    public TypedRequestBuilder<File> download(@Nullable Object model) {
        // Returns a File-typed builder with the model already set.
        return (TypedRequestBuilder<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public TypedRequestBuilder<File> downloadOnly() {
        return (TypedRequestBuilder<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public TypedRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (TypedRequestBuilder<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public TypedRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (TypedRequestBuilder<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public TypedRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (TypedRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public TypedRequestBuilder<Drawable> load(@Nullable File file) {
        return (TypedRequestBuilder<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    public TypedRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (TypedRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public TypedRequestBuilder<Drawable> load(@Nullable Object model) {
        // Java picks overloads by declared type at compile time, so a String held in an Object
        // variable comes here rather than to load(String).
        return (TypedRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    @Override
    public TypedRequestBuilder<Drawable> load(@Nullable String string) {
        return (TypedRequestBuilder<Drawable>) super.load(string);
    }

    @Deprecated
    @CheckResult
    @Override
    public TypedRequestBuilder<Drawable> load(@Nullable URL uri) {
        return (TypedRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public TypedRequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (TypedRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    public synchronized TypedRequestManager setDefaultRequestOptions(
            @NonNull RequestOptions options) {
        super.setDefaultRequestOptions(options);
        return this;
    }

    /**
     * The trailing int is not used.
     */
    public TypedRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context, int ignored) {
        // Passes its first four values to the base constructor, just as the constructor at the top
        // of the class does.
        super(glide, lifecycle, treeNode, context);
    }
}
