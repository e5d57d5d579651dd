/*
 * RxJava mapping step that casts each item to a List, reports it to the held callback's
 * onListLoaded, and emits the same list unchanged downstream.
 */
package app.ui2;

import com.tellevo.file.fragment.FolderFragmentCallback;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

public final class ListLoadMapper implements Function {
    public final FolderFragmentCallback callback;

    public ListLoadMapper(FolderFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        List it = (List) obj;
        this.callback.onListLoaded(it);
        return it;
    }
}
