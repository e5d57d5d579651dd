/*
 * RxJava mapping step that runs FolderFragment.extractMediaThumbnails with four captured strings,
 * a shared AtomicInteger and the incoming list, then emits that same list object.
 */
package app.ui2;

import com.tellevo.file.fragment.FolderFragment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ListTransformFunction implements io.reactivex.rxjava3.functions.Function {
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    /**
     * Held by reference, so any change made through it during the call is seen by everyone else
     * holding it.
     */
    public final AtomicInteger counter;

    public ListTransformFunction(String first, String second, String third, String fourth, AtomicInteger counter) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.counter = counter;
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        FolderFragment.extractMediaThumbnails(this.first, this.second, this.third, this.fourth, this.counter, list);
        return list;
    }
}
