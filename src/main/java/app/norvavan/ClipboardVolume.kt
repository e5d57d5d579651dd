/*
 * Exposes the system clipboard's primary clip as a virtual directory whose entries are JSON
 * objects with hash, phash, mime, size and permission fields. getRootInfo describes the directory,
 * and listItems turns each clip item into a file named "N.txt" whose hash encodes "/clipboard/i".
 * readItemText and writeItem take such a path and parse the number after the "/clipboard/" prefix
 * as a zero-based item index. Only index 0 can be written, and writing replaces the whole primary
 * clip with one plain-text item.
 */
package app.norvavan

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.tellevo.file.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.logging.Logger2

/**
 * 剪切板虚拟卷 - 将系统剪切板内容映射为文件列表
 */
object ClipboardVolume {
    /**
     * Tag passed to Logger2 for this object's log lines.
     */
    const val TAG = "FinderClipboard"

    /**
     * 虚拟卷根路径标识
     */
    const val ROOT_PREFIX = "/📋"

    /**
     * 虚拟卷路径
     */
    const val VOLUME_ROOT = "/clipboard"

    /**
     * 虚拟卷路径
     */
    const val ROOT_PATH = "/clipboard"

    /**
     * 虚拟卷显示名称
     */
    const val VOLUME_NAME = "📋 Clipboard 剪贴板"

    /**
     * 获取剪切板虚拟卷的路径
     */
    fun getVolumePath(): String = VOLUME_ROOT

    /**
     * 获取虚拟卷根目录信息
     */
    fun getRootInfo(): JSONObject {
        val obj = JSONObject()
        try {
            // The same hash goes in "hash" and "root", and item entries use
            // encodeHash(VOLUME_ROOT) as "phash", which places them under this root.
            val hash = UrlSafeBase64.encodeHash(VOLUME_ROOT)
            obj.put("isowner", false)
            obj.put("hash", hash)
            obj.put("mime", "directory")
            // The timestamp is in seconds and is taken at call time, not when the clipboard last
            // changed.
            obj.put("ts", System.currentTimeMillis() / 1000)
            obj.put("size", 0)
            obj.put("read", 1)
            // Write 0 with locked 1 keeps the root itself read-only; only the first item entry is
            // writable.
            obj.put("write", 0)
            obj.put("locked", 1)
            obj.put("isroot", 1)
            obj.put("name", VOLUME_NAME)
            obj.put("volumeid", "lclipboard")
            obj.put("root", hash)
            obj.put("url", "#elf_$hash")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return obj
    }

    /**
     * 获取剪切板内容并返回虚拟文件列表
     * 剪切板中的每个条目作为一个虚拟文件显示
     */
    fun listItems(ctx: Context): JSONArray {
        val arr = JSONArray()
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // primaryClip can be null when the clipboard holds nothing; the list is then filled by the
        // placeholder below.
        val clipData: ClipData? = clipboard.primaryClip

        if (clipData != null) {
            val count = clipData.itemCount
            Logger2.log("count: ", count, TAG)
            for (i in 0 until count) {
                val item = clipData.getItemAt(i)
                // 优先取 text，再取 uri
                var text: String? = item?.text?.toString() ?: item?.uri?.toString()
                // 兼容：如果都为空，尝试通过 coerceToText 转文本
                if (text == null) {
                    try {
                        // coerceToText may throw; the exception is logged and text stays null, so
                        // the entry gets size 0.
                        text = item?.coerceToText(ctx)?.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                val obj = JSONObject()
                try {
                    // The path index is zero-based but the name is one-based, so item 0 gets path
                    // "/clipboard/0" and name "1.txt".
                    val path = "$VOLUME_ROOT/$i"
                    val hash = UrlSafeBase64.encodeHash(path)
                    // Size counts UTF-16 chars, not bytes, so "héllo" gives 5.
                    val size = text?.length?.toLong() ?: 0L
                    obj.put("isowner", i == 0)
                    obj.put("hash", hash)
                    obj.put("mime", "text/*")
                    obj.put("ts", System.currentTimeMillis() / 1000)
                    obj.put("size", size)
                    // Only item 0 is marked readable and writable, which matches writeItem
                    // accepting index 0 only.
                    obj.put("read", if (i == 0) 1 else 0)
                    obj.put("write", if (i == 0) 1 else 0) // 仅第一个可写
                    obj.put("locked", 1)
                    obj.put("name", "${i + 1}.txt")
                    obj.put("volumeid", "lclipboard")
                    obj.put("phash", UrlSafeBase64.encodeHash(VOLUME_ROOT))
                    obj.put("tmb", UrlSafeBase64.encodeHash("res://${R.drawable.txt}"))
                    obj.put("url", "#elf_$hash")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The object is added even if a put threw, so a partly filled entry can appear.
                arr.put(obj)
            }
        }
        // An empty or missing clip still yields one writable, empty "1.txt" at index 0, so
        // writeItem always has a listed target.
        if (arr.length() < 1) {
            val obj = JSONObject()
            try {
                val path = "$VOLUME_ROOT/0"
                val hash = UrlSafeBase64.encodeHash(path)
                obj.put("isowner", true)
                obj.put("hash", hash)
                obj.put("mime", "text/*")
                obj.put("ts", System.currentTimeMillis() / 1000)
                obj.put("size", 0L)
                obj.put("read", 1)
                obj.put("write", 1)
                obj.put("locked", 1)
                obj.put("name", "1.txt")
                obj.put("volumeid", "lclipboard")
                obj.put("phash", UrlSafeBase64.encodeHash(VOLUME_ROOT))
                obj.put("tmb", UrlSafeBase64.encodeHash("res://${R.drawable.txt}"))
                obj.put("url", "#elf_$hash")
                // Unlike the loop above, the put is inside the try, so on a JSONException nothing
                // is added.
                arr.put(obj)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return arr
    }

    /**
     * 读取指定项的文本内容
     */
    fun readItemText(ctx: Context, path: String): String? {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Precondition: path must start with "/clipboard/"; the prefix is cut off by length alone,
        // and a path shorter than the prefix throws outside the try.
        val suffix = path.substring("$VOLUME_ROOT/".length)
        // A suffix that is not a number, such as "/clipboard/abc", becomes -1 and returns null;
        // "/clipboard/2" gives index 2.
        val index = try {
            suffix.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
        if (index < 0) return null
        val clipData = clipboard.primaryClip
        if (clipData != null) {
            val count = clipData.itemCount
            // An index past the end returns "" rather than null, as does a missing clip, so null
            // only means a bad path or an item without text.
            if (index >= count) return ""
            val item = clipData.getItemAt(index)
            // Same order as listItems: text, then uri, then coerced text.
            var text = item?.text?.toString() ?: item?.uri?.toString()
            if (text == null) {
                try {
                    text = item?.coerceToText(ctx)?.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return text
        }
        return ""
    }

    /**
     * 写入文本到剪切板（仅第 0 项可写）
     */
    fun writeItem(ctx: Context, path: String, content: String?): JSONObject {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Parsed the same way as in readItemText, but a bad suffix returns an empty object at
        // once.
        val indexStr = path.substring("$VOLUME_ROOT/".length)
        val index = try {
            indexStr.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return JSONObject()
        }
        // Any other index, negative ones included, returns an empty object and leaves the
        // clipboard unchanged.
        if (index == 0) {
            // Replaces the whole primary clip, so any other items are dropped; a null content is
            // passed as is.
            val cData = ClipData.newPlainText("text", content)
            clipboard.setPrimaryClip(cData)

            val obj = JSONObject()
            try {
                val hash = UrlSafeBase64.encodeHash("$VOLUME_ROOT/$index")
                // Size is the char count of the written text, 0 for null.
                val size = content?.length?.toLong() ?: 0L
                obj.put("isowner", true)
                obj.put("hash", hash)
                obj.put("mime", "text/*")
                obj.put("ts", System.currentTimeMillis() / 1000)
                obj.put("size", size)
                obj.put("read", 1)
                obj.put("write", 1)
                obj.put("locked", 1)
                obj.put("name", "${index + 1}.txt")
                obj.put("volumeid", "lclipboard")
                obj.put("phash", UrlSafeBase64.encodeHash(VOLUME_ROOT))
                obj.put("tmb", UrlSafeBase64.encodeHash("res://${R.drawable.txt}"))
                obj.put("url", "#elf_$hash")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return obj
        }
        return JSONObject()
    }
}
