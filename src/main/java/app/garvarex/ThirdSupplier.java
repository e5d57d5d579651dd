/*
 * Zero-argument Kotlin function that calls getLastModified on the wrapped file's documentFile at
 * each invoke, so the value comes from call time, not construction time.
 */
package app.garvarex;

import kotlin.jvm.functions.Function0;

public final class ThirdSupplier implements Function0 {
    public final CachingDocumentFile cachingFile;

    public ThirdSupplier(CachingDocumentFile cachingDocumentFile) {
        this.cachingFile = cachingDocumentFile;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return this.cachingFile.documentFile.getLastModified();
    }
}
