/*
 * Builds a folder listing from a remote server. It posts an "ls" command with the path and
 * password to serverUrl, parses the JSON reply into a ListingResult, drops hidden entries unless
 * configured to show them, converts each entry to a FileItem and sorts the result with the
 * configured comparator. Set serverUrl, and the password if one is needed, before calling load.
 */
package com.tellevo.file.loader

import com.tellevo.file.httpserver.fileserver.ListingResult
import com.tellevo.file.CrashHandler
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.FileType

class JsonFileLoader : FileLoader {
    var password: String = ""
    var serverUrl: String? = null
    private val gson: Gson = Gson()
    private var options: FileListConfig = FileListConfig()

    override fun setConfig(config: FileListConfig?) {
        if (config != null) {
            this.options = config
        }
    }

    override fun load(path: String?): PreloadFile {
        return listDirectory(path)
    }

    private fun listDirectory(path: String?): PreloadFile {
        val file = PreloadFile()
        file.path = path
        // Without a serverUrl or a path, no request is sent and the returned PreloadFile carries
        // only the path.
        if (serverUrl != null && path != null) {
            val args: MutableMap<String, String> = HashMap()
            args["c"] = "ls"
            args["p0"] = path
            args["pw"] = password

            val resp = FileType.postParams(serverUrl!!, args)
            val listResponse =
                gson.fromJson<ListingResult>(resp, TypeToken(ListingResult::class.java))

            val list = listResponse.items
            if (list != null) {
                val items =
                    if (list.size > 0) ArrayList<FileItem>(list.size) else ArrayList<FileItem>()
                val tmp = list.iterator()
                while (tmp.hasNext()) {
                    val f = tmp.next()
                    // Hidden entries are skipped unless options.showHidden is true. Here
                    // options.showThumbnail is the second argument to the conversion.
                    if (!options.showHidden) {
                        if (f.hidden) {
                            continue
                        }
                    }
                    items.add(FileListLoader.iFileItemToItem(f, options.showThumbnail))
                }

                // Sort
                val comp = options.comparator
                if (comp != null && items.size > 1) {
                    // A comparator that throws is caught and reported, so the listing is still
                    // stored rather than lost.
                    try {
                        items.sortWith(comp)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        CrashHandler.reportToCrashlytics(e)
                    }
                }
                // Folder items are replaced only when the reply had a non-null items list.
                file.folder.fileItems = items
            }
        }
        return file
    }

    companion object {
        private const val TAG = "JsonLoader"
        private const val DEBUG = false

    }
}
