package app.garvarex;

import cn.talbetor.folderv.FoldervLollipop;

import functions.ErrorFunction;

public final class FoldervCallbackMapper implements ErrorFunction {
    public FoldervCallbackMapper() {
    }

    /**
     * Input must be a FoldervLollipop.FileEntry. The result is whatever isNotCacheFile returns for
     * it.
     */
    @Override // functions.ErrorFunction
    public final Object invoke(Object obj) {
        return TraverseResultCoroutine.isNotCacheFile((FoldervLollipop.FileEntry) obj);
    }

    public FoldervCallbackMapper(int i) {
    }
}
