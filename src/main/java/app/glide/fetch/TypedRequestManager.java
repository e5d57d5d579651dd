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
import gif.GifDrawable;
import manager.Lifecycle;
import manager.RequestManagerTreeNode;
import request.RequestListener;
import request.RequestOptions;

/**
 * Request manager whose builders are {@link TypedRequestBuilder}s.
 */
@SuppressWarnings({"deprecation", "unused", "WeakerAccess"})
public class TypedRequestManager extends RequestManager {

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
    public void ߾(@NonNull RequestOptions toRequestOptions) {
        // A TypedRequestOptions goes to the base method as the same instance. Only other
        // RequestOptions are applied onto a new TypedRequestOptions, so what reaches the base is
        // always that type.
        if (toRequestOptions instanceof TypedRequestOptions) {
            super.߾(toRequestOptions);
        } else {
            super.߾(new TypedRequestOptions().apply(toRequestOptions));
        }
    }

    @NonNull
    @Override
    public TypedRequestManager addDefaultRequestListener(
            RequestListener<Object> requestListener) {
        // Adds straight to ແ instead of calling the base method, then returns this manager so
        // chaining stays typed.
        ແ.add(requestListener);
        return this;
    }

    @NonNull
    @Override
    public synchronized TypedRequestManager ކ(
            @NonNull RequestOptions requestOptions) {
        // Returns this rather than the base result, so chaining keeps the TypedRequestManager
        // type. ގ and ޥ follow the same rule.
        super.ކ(requestOptions);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Builds the TypedRequestBuilder with the five-argument constructor. The casts on
        // base-class builder results in this class hold only when those results were created
        // through this method.
        return new TypedRequestBuilder<>(ઞ, this, resourceClass, ה, 0);
    }

    @NonNull
    @Override
    @CheckResult
    public TypedRequestBuilder<Bitmap> ވ() {
        return (TypedRequestBuilder<Bitmap>) super.ވ();
    }

    @NonNull
    @Override
    @CheckResult
    public TypedRequestBuilder<Drawable> މ() {
        // The cast to RequestManager still dispatches to the as override in this class, so the
        // result is a TypedRequestBuilder.
        return (TypedRequestBuilder<Drawable>) ((RequestManager) this).as(Drawable.class);
    }

    @NonNull
    @Override
    @CheckResult
    public TypedRequestBuilder<GifDrawable> ދ() {
        return (TypedRequestBuilder<GifDrawable>) super.ދ();
    }

    @SuppressWarnings("SynchronizeOnNonFinalField")
    @NonNull
    @Override
    public synchronized TypedRequestManager ގ() {
        super.ގ();
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public TypedRequestBuilder<File> ފ() {
        return (TypedRequestBuilder<File>) super.ފ();
    }

    @NonNull
    @CheckResult
    @Override
    public TypedRequestBuilder<File> ސ(@Nullable Object model) {
        return (TypedRequestBuilder<File>) super.ސ(model);
    }

    @NonNull
    @CheckResult
    @Override
    public TypedRequestBuilder<File> ޑ() {
        return (TypedRequestBuilder<File>) super.ޑ();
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
    public synchronized TypedRequestManager ޥ(
            @NonNull RequestOptions options) {
        super.ޥ(options);
        return this;
    }

    /**
     * The trailing int is not used.
     */
    public TypedRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context, int ignored) {
        // Without the int, this would have exactly the same parameter types as the four-argument
        // constructor and would not compile.
        super(glide, lifecycle, treeNode, context);
    }
}
