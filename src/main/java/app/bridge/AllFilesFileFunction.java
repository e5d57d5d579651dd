/*
 * RxJava Function that casts each incoming value to File and maps it through
 * AllFilesFilterActivity.toFileObservable, returning that method's result unchanged.
 */
package app.bridge;

import com.tellevo.file.activity.AllFilesFilterActivity;

import java.io.File;

import io.reactivex.rxjava3.functions.Function;

public final class AllFilesFileFunction implements Function {
    public AllFilesFileFunction() {}

    @Override
    public final Object apply(Object value) {
        return AllFilesFilterActivity.toFileObservable((File) value);
    }

    public AllFilesFileFunction(int i) {}
}
