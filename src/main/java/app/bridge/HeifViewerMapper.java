/*
 * RxJava mapping function that casts each input to String and returns
 * HEIFViewerActivity.decodeDataUrl for it.
 */
package app.bridge;

import com.tellevo.file.activity.HEIFViewerActivity;

import io.reactivex.rxjava3.functions.Function;

public final class HeifViewerMapper implements Function {
    public HeifViewerMapper() {
    }

    @Override
    public final Object apply(Object input) {
        return HEIFViewerActivity.decodeDataUrl((String) input);
    }

    public HeifViewerMapper(int i) {
    }
}
