/*
 * Builds a launcher shortcut for a file or folder path and asks the launcher to pin it. A folder
 * opens Baleine with a file URI and the path, clearing its task. A file goes to IntentChooser
 * through a custom action, carrying the path and MIME type, with an icon chosen by extension. An
 * empty, null or nonexistent path makes the call return without doing anything.
 */
package app.shortcut

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.copy.FileUtil2
import cn.talbetor.common.FileIcons
import com.tellevo.file.R
import com.tellevo.file.activity.Baleine
import com.tellevo.file.activity.IntentChooser
import com.tellevo.file.file.FileType
import java.io.File

object ShortcutHelper {
    const val TAG = "ShortcutHelper"

    @JvmStatic
    fun createShortcut(context: Context, filePathFinal: String?) {
        if (TextUtils.isEmpty(filePathFinal)) {
            return
        }
        val defaultIconId: Int = R.drawable.otherfile
        val iconId: Int
        var targetIntent = Intent(context, IntentChooser::class.java)

        if (!FileUtil2.fileExists(filePathFinal)) {
            return
        }
        val file: File = File(filePathFinal)
        var shortcutName: String
        if (file.isDirectory()) {
            shortcutName = file.getName()
            targetIntent = Intent(context, Baleine::class.java)
            targetIntent.setAction(Intent.ACTION_VIEW)
            targetIntent.setData(Uri.fromFile(file))
            targetIntent.putExtra("path", filePathFinal)
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            iconId = R.drawable.folder
        } else {
            shortcutName = file.getName()
            val type: String = FileUtil2.getMimeType(filePathFinal, true)
            val fileType: FileType? = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(filePathFinal))
            // An extension with no known FileType falls back to the generic otherfile drawable.
            iconId = fileType?.iconRes ?: defaultIconId
            Log.e("ShortcutHelper", "type:" + type)
            targetIntent.setAction("com.tellevo.file.action.OPEN_CHOOSER")
            // Setting the package keeps the custom action from resolving to another app.
            targetIntent.setPackage(context.getPackageName())
            targetIntent.putExtra("path", filePathFinal)
            targetIntent.putExtra("type", type)
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        targetIntent.addCategory("android.intent.category.DEFAULT")

        val icon: IconCompat = IconCompat.createWithResource(context, iconId)
        // A name can be empty, for example for the root path '/', whose getName() is ''; the label
        // then becomes 'Shortcut'.
        if (TextUtils.isEmpty(shortcutName)) {
            shortcutName = "Shortcut"
        }
        // 创建一个快捷方式的信息对象
        // create a shortcutInfo
        val shortcutInfo: ShortcutInfoCompat = ShortcutInfoCompat.Builder(context, filePathFinal!!)
            .setShortLabel(shortcutName)
            .setIntent(targetIntent)
            .setIcon(icon)
            .build()

        // 将快捷方式固定到桌面
        // request pin shortcut
        ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null /* callback */)
    }
}
