/*
 * Casts its input to a FoldervLollipop.FileEntry and returns
 * TraverseResultCoroutine.isNotCacheFile for it, so that check can be passed where a Kotlin
 * Function1 is expected.
 */
package app.garvarex;

import cn.talbetor.folderv.FoldervLollipop;

import kotlin.jvm.functions.Function1;

public final class FoldervCallbackMapper implements Function1 {
    public FoldervCallbackMapper() {
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return TraverseResultCoroutine.isNotCacheFile((FoldervLollipop.FileEntry) obj);
    }

    public FoldervCallbackMapper(int i) {
    }
}
