package app.glide.fetch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import java.io.File;
import java.net.URL;
import java.util.List;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import bitmap.DownsampleStrategy;
import engine.DiskCacheStrategy;
import load.DecodeFormat;
import load.Key;
import load.Option;
import load.Transformation;
import request.BaseRequestOptions;
import request.RequestListener;

/**
 * Request builder whose chained calls keep returning this type.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    // Each override below casts the base result back to this class. Each cast holds only when the
    // base call returns this builder or another object of this runtime class; anything else throws
    // ClassCastException.
    public TypedRequestBuilder(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public TypedRequestBuilder(
            @NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @Override
    @CheckResult
    public TypedRequestBuilder<TranscodeType> clone() {
        // The clone keeps the runtime class, so the cast back to this type holds.
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    public final TypedRequestBuilder<TranscodeType> listenerException(
            @Nullable RequestBuilder<TranscodeType>... sizeMultipliers) {
        // The parameter holds request builders, not multipliers; they are forwarded as-is to the
        // base varargs thumbnail.
        return (TypedRequestBuilder<TranscodeType>) super.thumbnail(sizeMultipliers);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࢹ(Object placeholderObj) {
        return (TypedRequestBuilder<TranscodeType>) super.ࢹ(placeholderObj);
    }

    @Override
    @Deprecated
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ຌ(float sizeMultiplier) {
        return (TypedRequestBuilder<TranscodeType>) super.ຌ(sizeMultiplier);
    }

    /**
     * Copy of this request typed to {@link File}, with the builder's static options applied.
     */
    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<File> ࢺ() {
        // Uses the three-argument constructor, whose int is ignored. It then applies
        // RequestBuilder.Ծ through superApply, so the apply override in this class is not used.
        // The result is cast back to the File-typed builder.
        return (TypedRequestBuilder<File>) new TypedRequestBuilder<>(File.class, this, 0).superApply(RequestBuilder.Ծ);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> override(int width, int height) {
        return (TypedRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࡾ(int width) {
        // Casting to BaseRequestOptions does not change dispatch, so the call still reaches this
        // class's override(int, int). For example, ࡾ(200) becomes override(200, 200).
        return (TypedRequestBuilder<TranscodeType>) ((BaseRequestOptions) this).override(width, width);
    }

    @CheckResult
    @NonNull
    public <Y> TypedRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (TypedRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࢌ(@FloatRange(from = 0.0, to = 1.0) float
                                                         thumbSizeMultiplier) {
        // The multiplier is declared as 0.0 to 1.0 but is forwarded here without a check.
        return (TypedRequestBuilder<TranscodeType>) super.ࢌ(thumbSizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࢀ(@DrawableRes int resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.ࢀ(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࢂ(@Nullable Drawable drawable) {
        return (TypedRequestBuilder<TranscodeType>) super.ࢂ(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (TypedRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        return (TypedRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࡵ(boolean skipMemoryCache) {
        return (TypedRequestBuilder<TranscodeType>) super.ࡵ(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࢩ(boolean isModelCacheable) {
        return (TypedRequestBuilder<TranscodeType>) super.ࢩ(isModelCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> load(@Nullable String string) {
        // Goes through ഩ instead of super.load, as the URL, File and Object overloads do. The
        // Integer, Drawable, Bitmap, Uri and byte[] overloads call super.load instead.
        return (TypedRequestBuilder<TranscodeType>) ഩ(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public TypedRequestBuilder<TranscodeType> load(@Nullable URL url) {
        return (TypedRequestBuilder<TranscodeType>) ഩ(url);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return (TypedRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (TypedRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (TypedRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (TypedRequestBuilder<TranscodeType>) ഩ(file);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        return (TypedRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (TypedRequestBuilder<TranscodeType>) ഩ(model);
    }

    @Override
    @NonNull
    public TypedRequestBuilder<TranscodeType> ԫ() {
        return (TypedRequestBuilder<TranscodeType>) super.ԫ();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ԯ() {
        return (TypedRequestBuilder<TranscodeType>) super.ԯ();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ԭ() {
        return (TypedRequestBuilder<TranscodeType>) super.ԭ();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> Ԯ() {
        return (TypedRequestBuilder<TranscodeType>) super.Ԯ();
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (TypedRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࢬ(@Nullable RequestListener<TranscodeType> listener) {
        return (TypedRequestBuilder<TranscodeType>) super.ࢬ(listener);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> thumbnail(@Nullable List<RequestBuilder<TranscodeType>> thumbnailRequests) {
        return (TypedRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    @Override
    @CheckResult
    public BaseRequestOptions ՠ_2() {
        // Returns clone(), so the copy keeps this class and its typed chaining.
        return clone();
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࣆ(@Nullable RequestListener<TranscodeType> listener) {
        return (TypedRequestBuilder<TranscodeType>) super.ࣆ(listener);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ຎ(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (TypedRequestBuilder<TranscodeType>) super.ຎ(thumbnailRequest);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder thumbnail(
            @Nullable RequestBuilder[] thumbnailRequests) {
        // The declared return is the raw RequestBuilder, so callers lose typed chaining even
        // though the object is cast to this class.
        return (TypedRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࢤ(@NonNull Transformation<Bitmap> transformation) {
        // Passes true to transform, while ࡼ passes false for the same single transformation.
        // Likewise ࡻ passes false and ࢡ passes true for the resource-class form. Switching between
        // them changes only that flag.
        return (TypedRequestBuilder<TranscodeType>) transform(transformation, true);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࢧ(
            @NonNull Transformation<Bitmap>... transformations) {
        return (TypedRequestBuilder<TranscodeType>) super.ࢧ(transformations);
    }

    @CheckResult
    @NonNull
    public <Y> TypedRequestBuilder<TranscodeType> ࡻ(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (TypedRequestBuilder<TranscodeType>) transform(resourceClass, transformation, false);
    }

    @CheckResult
    @NonNull
    public <Y> TypedRequestBuilder<TranscodeType> ࢡ(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (TypedRequestBuilder<TranscodeType>) transform(resourceClass, transformation, true);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> theme(
            @Nullable Resources.Theme format) {
        return (TypedRequestBuilder<TranscodeType>) super.theme(format);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format) {
        return (TypedRequestBuilder<TranscodeType>) super.format(format);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࢪ(boolean flag) {
        return (TypedRequestBuilder<TranscodeType>) super.ࢪ(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࢍ(boolean clearable) {
        return (TypedRequestBuilder<TranscodeType>) super.ࢍ(clearable);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        return (TypedRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࢠ(@IntRange(from = 0L) int value) {
        // Declared non-negative but forwarded without a check.
        return (TypedRequestBuilder<TranscodeType>) super.ࢠ(value);
    }

    @Deprecated
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࢨ(@NonNull Transformation<Bitmap>... transformations) {
        return (TypedRequestBuilder<TranscodeType>) super.ࢨ(transformations);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࡼ(@NonNull Transformation<Bitmap> transformation) {
        return (TypedRequestBuilder<TranscodeType>) transform(transformation, false);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (TypedRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ހ() {
        return (TypedRequestBuilder<TranscodeType>) super.ހ();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (TypedRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ބ() {
        return (TypedRequestBuilder<TranscodeType>) super.ބ();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ޅ() {
        return (TypedRequestBuilder<TranscodeType>) super.ޅ();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (TypedRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (TypedRequestBuilder<TranscodeType>) super.encodeFormat(format);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ވ(@IntRange(from = 0L, to = 100L) int value) {
        // Declared 0 to 100 inclusive but forwarded without a check.
        return (TypedRequestBuilder<TranscodeType>) super.ވ(value);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ފ(@DrawableRes int id) {
        return (TypedRequestBuilder<TranscodeType>) super.ފ(id);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ތ(@Nullable Drawable drawable) {
        return (TypedRequestBuilder<TranscodeType>) super.ތ(drawable);
    }

    @NonNull
    public TypedRequestBuilder<TranscodeType> ࢸ(@Nullable RequestBuilder<TranscodeType> builder) {
        return (TypedRequestBuilder<TranscodeType>) super.ࢸ(builder);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ލ(@DrawableRes int id) {
        return (TypedRequestBuilder<TranscodeType>) super.ލ(id);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ގ(@Nullable Drawable drawable) {
        return (TypedRequestBuilder<TranscodeType>) super.ގ(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ޏ() {
        return (TypedRequestBuilder<TranscodeType>) super.ޏ();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> frame(@IntRange(from = 0L) long value) {
        // The frame value is declared non-negative and is passed through unchanged.
        return (TypedRequestBuilder<TranscodeType>) super.frame(value);
    }

    /**
     * Sets the flag field directly and returns this builder without a copy.
     */
    @Override
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࡴ() {
        // Has no @CheckResult because the change lands on this instance, so callers may ignore the
        // returned value.
        ລ = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࡶ() {
        return (TypedRequestBuilder<TranscodeType>) super.ࡶ();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࡷ() {
        return (TypedRequestBuilder<TranscodeType>) super.ࡷ();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࡸ() {
        return (TypedRequestBuilder<TranscodeType>) super.ࡸ();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> ࡹ() {
        return (TypedRequestBuilder<TranscodeType>) super.ࡹ();
    }

    /**
     * The trailing int is not used.
     */
    public TypedRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context, int ignored) {
        // TypedRequestManager.as calls this form. Without the int, it would erase to the same
        // signature as the four-argument constructor and fail to compile.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The trailing int is not used.
     */
    public TypedRequestBuilder(Class transcodeClass, RequestBuilder other, int ignored) {
        // Without the int, this would erase to the same signature as the two-argument constructor
        // and fail to compile. ࢺ builds its File copy through this form.
        super(transcodeClass, other);
    }

    /**
     * Applies options through the base class implementation, skipping this class's override.
     */
    private RequestBuilder superApply(BaseRequestOptions options) {
        // super.apply binds to the base method at compile time, so the apply override in this
        // class never reroutes this call.
        return super.apply(options);
    }
}
