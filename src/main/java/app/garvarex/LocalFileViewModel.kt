/*
 * Local-file view model with search and parent navigation turned off. Its refresh sets currentPath
 * to a fixed literal, clears subtitle and posts the stored feature through setState.
 */
package app.garvarex

import android.app.Application
import cn.talbetor.greendao.FileItem

class LocalFileViewModel(application: Application) : BaseFileViewModel(application) {

    /**
     * One Feature2 is built at construction with every flag false and a final 0, and each refresh
     * posts this same instance.
     */
    val feature = Feature2(
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        0
    )

    override fun isSearchable(): Boolean {
        return false
    }


    override fun clearSelection() {

    }

    override fun refresh() {
        this.currentPath = "\ud83e\udd16\ufe0f"
        this.subtitle = null
        this.setState(feature)
    }

    override fun openItem(item: FileItem) {
    }

    override fun hasParent(): Boolean {
        return false
    }




}
