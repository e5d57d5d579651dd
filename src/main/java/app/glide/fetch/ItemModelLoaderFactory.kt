/*
 * Supplies Glide with stateless ItemModelLoader instances; build ignores multiFactory.
 */
package app.glide.fetch

import cn.talbetor.common.Keyed
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class ItemModelLoaderFactory : ModelLoaderFactory<Keyed, InputStream?> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Keyed, InputStream?> {
        return ItemModelLoader()
    }

    override fun teardown() {

    }
}
