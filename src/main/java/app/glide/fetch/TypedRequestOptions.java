package app.glide.fetch;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type that {@link TypedRequestManager} stores as its default options.
 */
public final class TypedRequestOptions extends RequestOptions implements Cloneable {
}
