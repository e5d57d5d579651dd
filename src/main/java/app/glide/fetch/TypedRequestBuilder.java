/*
 * Extends Glide's RequestBuilder so that each chained option call hands back a
 * TypedRequestBuilder, letting callers keep this type through a whole chain. Most methods forward
 * to the base method with the same arguments and cast the result. The cast checks only the raw
 * class at runtime, so it holds as long as the base returns this builder or another instance of
 * this class. getDownloadOnlyRequest instead makes a File-typed copy through the three-argument
 * constructor and applies download-only options via superApply. TypedRequestManager.as creates new
 * builders through the five-argument constructor.
 */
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
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder whose chained calls keep returning this type.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    // Takes the same four values as the base constructor. TypedRequestManager.as calls the
    // five-argument form, which passes these same values on.
    public TypedRequestBuilder(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    // Makes a builder for another transcode class from an existing builder, handing both straight
    // to the base copy constructor.
    public TypedRequestBuilder(
            @NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @Override
    @CheckResult
    public TypedRequestBuilder<TranscodeType> clone() {
        // The cast holds when the base clone keeps the runtime class, as Object.clone does, so a
        // clone of this builder is again a TypedRequestBuilder.
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    public final TypedRequestBuilder<TranscodeType> listenerException(
            @Nullable RequestBuilder<TranscodeType>... sizeMultipliers) {
        // Hands the given builders to the base varargs thumbnail, so it acts as
        // thumbnail(RequestBuilder...) under another name. Java requires the final modifier for
        // @SafeVarargs on a non-private instance method.
        return (TypedRequestBuilder<TranscodeType>) super.thumbnail(sizeMultipliers);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> error(Object placeholderObj) {
        // Takes any object as the error model; the resource-id, Drawable and RequestBuilder forms
        // further down take narrower inputs.
        return (TypedRequestBuilder<TranscodeType>) super.error(placeholderObj);
    }

    @Override
    @Deprecated
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return (TypedRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Copy of this request typed to {@link File}, with the builder's static options applied.
     */
    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<File> getDownloadOnlyRequest() {
        // Uses the three-argument constructor, whose int is ignored. It then applies
        // RequestBuilder.DOWNLOAD_ONLY_OPTIONS through superApply, so the apply override in this class is not used.
        // The result is cast back to the File-typed builder.
        return (TypedRequestBuilder<File>) new TypedRequestBuilder<>(File.class, this, 0).superApply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> override(int width, int height) {
        // Both sizes go to the base method unchanged, and override(int) below reaches this method
        // through dynamic dispatch.
        return (TypedRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> override(int width) {
        // Casting to BaseRequestOptions does not change dispatch, so the call still reaches this
        // class's override(int, int). For example, override(200) becomes override(200, 200).
        return (TypedRequestBuilder<TranscodeType>) ((BaseRequestOptions) this).override(width, width);
    }

    @CheckResult
    @NonNull
    public <Y> TypedRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // The shared type variable Y ties the value's type to the option's, so a mismatched value
        // is rejected at compile time rather than at load time.
        return (TypedRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float
                                                         thumbSizeMultiplier) {
        // The annotation sets the valid range at 0.0 to 1.0 of the target size; for example, 0.5
        // asks for half the width and half the height.
        return (TypedRequestBuilder<TranscodeType>) super.sizeMultiplier(thumbSizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (TypedRequestBuilder<TranscodeType>) super.placeholder(drawable);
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
    public TypedRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // Passing true skips the memory cache for this request only; disk caching is set
        // separately through diskCacheStrategy.
        return (TypedRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean isModelCacheable) {
        // When true, the load uses only data already in a cache and does not fetch the source.
        return (TypedRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(isModelCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // Each load overload sets the model and returns the chain cast back. Here the annotations
        // accept either a drawable or a raw resource id, and null is allowed.
        return (TypedRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (TypedRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public TypedRequestBuilder<TranscodeType> load(@Nullable URL url) {
        return (TypedRequestBuilder<TranscodeType>) super.load(url);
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
        return (TypedRequestBuilder<TranscodeType>) super.load(file);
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
        // Catch-all model overload. Java picks overloads by declared type at compile time, so a
        // String or Uri held in an Object variable lands here rather than in the typed overloads.
        return (TypedRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @NonNull
    public TypedRequestBuilder<TranscodeType> autoClone() {
        // Not marked @CheckResult, unlike the option calls, so calling it only for its effect on
        // this builder and ignoring the return value is expected.
        return (TypedRequestBuilder<TranscodeType>) super.autoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> centerCrop() {
        // This is the required form of the crop; optionalCenterCrop further down is the
        // non-required form of the same scaling, and the same pairing holds for centerInside and
        // circleCrop.
        return (TypedRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> centerInside() {
        return (TypedRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> circleCrop() {
        return (TypedRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The wildcard lets transition options written for a supertype of the transcode type be
        // applied; for example, options for Drawable fit a builder of a Drawable subclass.
        return (TypedRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        // addListener adds to the listeners already set, while listener below is the form that
        // replaces them.
        return (TypedRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> thumbnail(@Nullable List<RequestBuilder<TranscodeType>> thumbnailRequests) {
        return (TypedRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        return (TypedRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (TypedRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder thumbnail(
            @Nullable RequestBuilder[] thumbnailRequests) {
        // Unlike its neighbors, this override is declared with the raw RequestBuilder return type,
        // so callers get the raw type back even though the value is cast first.
        return (TypedRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // A required transform, while optionalTransform is the optional form of the same single
        // transformation. Likewise for the resource-class forms. Switching between
        // them changes only that flag.
        return (TypedRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> transform(
            @NonNull Transformation<Bitmap>... transformations) {
        // Several transformations are applied in the order given; for example, with first and
        // second passed, the output of first is what second receives.
        return (TypedRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    @CheckResult
    @NonNull
    public <Y> TypedRequestBuilder<TranscodeType> optionalTransform(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // In the resource-class forms, the transformation applies only to resources of
        // resourceClass. This optional form marks it as not required, while transform below marks
        // it as required.
        return (TypedRequestBuilder<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    public <Y> TypedRequestBuilder<TranscodeType> transform(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (TypedRequestBuilder<TranscodeType>) super.transform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> theme(
            @Nullable Resources.Theme format) {
        // Theme used when resource ids such as placeholders are resolved; null is allowed.
        return (TypedRequestBuilder<TranscodeType>) super.theme(format);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format) {
        // The DecodeFormat chooses the bitmap configuration used when decoding.
        return (TypedRequestBuilder<TranscodeType>) super.format(format);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (TypedRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean clearable) {
        return (TypedRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(clearable);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // This is the public apply, with a typed return. getDownloadOnlyRequest bypasses it
        // through superApply.
        return (TypedRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> timeout(@IntRange(from = 0L) int value) {
        // Value is in milliseconds and annotated as non-negative.
        return (TypedRequestBuilder<TranscodeType>) super.timeout(value);
    }

    @Deprecated
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Deprecated counterpart of transform(Transformation...), taking the same arguments.
        return (TypedRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (TypedRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
        // Sets the resource class to decode; the transcode type of this builder stays as it is.
        return (TypedRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> disallowHardwareConfig() {
        return (TypedRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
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
    public TypedRequestBuilder<TranscodeType> dontAnimate() {
        return (TypedRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> dontTransform() {
        return (TypedRequestBuilder<TranscodeType>) super.dontTransform();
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
    public TypedRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0L, to = 100L) int value) {
        // Annotated 0 to 100; for a lossy format such as JPEG, 90 keeps more detail than 50.
        return (TypedRequestBuilder<TranscodeType>) super.encodeQuality(value);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> error(@DrawableRes int id) {
        return (TypedRequestBuilder<TranscodeType>) super.error(id);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        return (TypedRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @NonNull
    public TypedRequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> builder) {
        // Not marked @CheckResult, unlike the other error forms. The given builder runs as a
        // separate request when this load fails.
        return (TypedRequestBuilder<TranscodeType>) super.error(builder);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> fallback(@DrawableRes int id) {
        // The fallback is shown when the model is null, whereas error is shown when a load fails.
        return (TypedRequestBuilder<TranscodeType>) super.fallback(id);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (TypedRequestBuilder<TranscodeType>) super.fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> fitCenter() {
        return (TypedRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> frame(@IntRange(from = 0L) long value) {
        // Annotated as at least 0; for video models this is the frame time in microseconds.
        return (TypedRequestBuilder<TranscodeType>) super.frame(value);
    }

    /**
     * Locks the options of this builder and returns it without a copy.
     */
    @Override
    @NonNull
    public TypedRequestBuilder<TranscodeType> lock() {
        return (TypedRequestBuilder<TranscodeType>) super.lock();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (TypedRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> optionalCenterInside() {
        return (TypedRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (TypedRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> optionalFitCenter() {
        // Each optional form marks its transformation as not required, so a resource the
        // transformation cannot handle is loaded without it rather than failing.
        return (TypedRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * The trailing int is not used.
     */
    public TypedRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context, int ignored) {
        // Passes the same four values to the base as the four-argument constructor;
        // TypedRequestManager.as calls this form with 0.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The trailing int is not used.
     */
    public TypedRequestBuilder(Class transcodeClass, RequestBuilder other, int ignored) {
        // Without the int, this would erase to the same signature as the two-argument constructor
        // and fail to compile. getDownloadOnlyRequest builds its File copy through this form.
        super(transcodeClass, other);
    }

    /**
     * Applies options through the base class implementation, skipping this class's override.
     */
    private RequestBuilder superApply(BaseRequestOptions options) {
        // Returns the raw base type, so callers cast the result themselves, as
        // getDownloadOnlyRequest does.
        return super.apply(options);
    }
}
