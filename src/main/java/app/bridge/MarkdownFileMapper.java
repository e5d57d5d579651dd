/*
 * RxJava mapping function that casts each input to File and returns the result of
 * MarkdownViewerActivity.readMarkdownFile.
 */
package app.bridge;

import com.tellevo.file.activity.MarkdownViewerActivity;

import java.io.File;

import io.reactivex.rxjava3.functions.Function;

public final class MarkdownFileMapper implements Function {
    public MarkdownFileMapper() {
    }

    @Override
    public final Object apply(Object input) {
        return MarkdownViewerActivity.readMarkdownFile((File) input);
    }

    public MarkdownFileMapper(int i) {
    }
}
