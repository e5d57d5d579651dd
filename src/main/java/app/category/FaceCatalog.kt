package app.category

import com.vanniktech.emoji.EmojiCategory
import com.vanniktech.emoji.Emoji

/**
 * Provides the face flags together with the localized category names.
 */
class FaceCatalog : EmojiCategory {

    /**
     * Item order follows the order in which the sub-category lists are added.
     */
    companion object {
        /**
         * All face flags, combined from the sub-categories.
         */
        val faces = LogUtils.flags + DirectoryTraverser.flags + DriveService.flags +
                    RequestFlag.flags + SmbUploadTask.flags + FolderFragment.flags
    }

    /**
     * All instances share this one list, built once.
     */
    override val items: List<Emoji> = faces

    override fun getLocalizedNames() = mapOf("en" to "Faces", "de" to "Gesichter")
}
