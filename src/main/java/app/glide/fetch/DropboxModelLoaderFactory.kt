/*
 * Supplies Glide with stateless DropboxModelLoader instances; build ignores multiFactory, and
 * teardown does nothing.
 */
package app.glide.fetch

import app.result.DropboxImageLoadable
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class DropboxModelLoaderFactory : ModelLoaderFactory<DropboxImageLoadable, InputStream?> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<DropboxImageLoadable, InputStream?> {
        return DropboxModelLoader()
    }

    override fun teardown() {}
}
