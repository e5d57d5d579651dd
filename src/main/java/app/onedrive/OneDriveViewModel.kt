package app.onedrive

import android.content.ContextWrapper
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.copy.FileUtil2
import app.format.formatByteSize
import cn.talbetor.common.FileUtil
import cn.talbetor.greendao.FileItem
import com.tellevo.file.vFISHv
import com.google.gson.JsonPrimitive
import com.microsoft.graph.models.DriveItem
import com.microsoft.graph.models.Folder
import com.microsoft.graph.requests.GraphServiceClient
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

class OneDriveViewModel {
    class AuthCallback(private val viewModel: OneDriveViewModel) : AuthenticationCallback {
        override fun onSuccess(authenticationResult: IAuthenticationResult?) {
            viewModel.accessToken = authenticationResult?.accessToken
            // lastModified holds the token's expiry time here, not a file time. It is only logged.
            viewModel.lastModified = authenticationResult?.expiresOn
            viewModel.lastModified?.let { expiresOn ->
                val dateString = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(expiresOn)
                Log.d("OneDriveVM", "expiresOn: $dateString")
            }
            // The folder tree and quota are loaded only once a token has arrived. A failed or
            // cancelled sign-in leaves the previous token in place.
            if (viewModel.accessToken != null) {
                viewModel.fetchCloudRoot()
                viewModel.fetchSpaceUsage()
            }
        }

        override fun onError(exception: MsalException?) {
            exception?.printStackTrace()
        }

        override fun onCancel() {
        }
    }

    /**
     * get() blocks this IO thread until Graph answers. The selection is cleared only on a non-null
     * result. Errors are printed and the selection is kept.
     */
    private suspend fun deleteFileCoroutine(fileItem: FileItem) {
        //在 IO 线程上执行删除
        withContext(Dispatchers.IO) {
            try {
                val itemId: String? = fileItem.itemId
                // 使用 Microsoft Graph API 来删除指定文件
                val deletedItem = Companion.createClient(accessToken!!).me().drive().items(itemId)
                    .buildRequest().deleteAsync().get()

                // 如果删除成功，清除选中文件
                if (deletedItem != null) {
                    clearSelection()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fetchRootWork(){
        try {
            //获取根文件夹中的文件和文件夹
            val results = Companion.createClient(accessToken!!).me().drive().root().children()
                .buildRequest().expand("thumbnails").top(999).get()
            //如果根文件夹不为空，则处理根文件夹的内容
            if (results != null) {
                // A null path and folderId mark the current location as the drive root.
                path = null
                folderId = null

                //将根文件夹的内容转换为结果对象
                val result = toFolderAll(null, results)
                currentPath = "OneDrive"
                //更新当前文件夹和子标题
                subtitle = result.fileName
                rootFolder.setValue(result)
                currentPath = "OneDrive"
                onFolderLoaded(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun fetchSpaceUsageWork(){
        try {
            val site = Companion.createClient(accessToken!!).me().drive().buildRequest()
                .get()
            var name: String? = null
            var uid: String? = null
            if (site != null) {
                val quota = site.quota
                this.quota = quota
                quota?.let {
                    val used = it.used?.let { bytes -> bytes.formatByteSize() }
                    val total = it.total?.let { bytes -> bytes.formatByteSize() }
                    val left = it.remaining?.let { bytes -> bytes.formatByteSize() }
                    Log.i("OneDriveVM", "quota: used=$used total=$total remaining=$left")
                }
                name = site.name
                val user = site.ຄ
                val identity = user?.ũ
                driveId = identity?.displayName
                uid = identity?.id
                Log.i("OneDriveVM", "uid: $uid")
                var id: String? = null
                val root = site.root
                if (root != null) {
                    id = root.id
                }
                val driveType = site.driveType
                webUrl = driveType
                val remark = site.id

                Log.i(
                    "OneDriveVM",
                    "name: $name displayName: $driveId rootID: $id driveType: $driveType driveId: $remark"
                )
            }
            // The profile photo is requested even when the drive request returned null.
            val input = Companion.createClient(accessToken!!).me().photo().content()
                .buildRequest().get()
            if (input != null) {
                // Uses the weakly held activity when it is still alive, and falls back to
                // vFISHv.instance when the reference is unset or cleared, so the temp file can
                // still be created.
                val activity: ContextWrapper = (if (activityRef != null) activityRef!!.get() else null) as FragmentActivity? ?: vFISHv.instance
                // The avatar file is keyed by uid. If the drive request returned nothing, uid is
                // null and the name becomes "onedrive_null.avatar".
                val file = FileUtil2.getTempFile(activity, String.format(Locale.ENGLISH, "onedrive_%s.avatar", uid))
                displayName = file.absolutePath
                FileUtil.copyStreamToFile(input, displayName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun fetchInfoWork(fileId: String){
        try {
            val site = Companion.createClient(accessToken!!).me().drive().items(fileId)
                .buildRequest().get()
            if (site != null) {
                // The previous selection is kept when the item is null or the request throws.
                selectedItem.setValue(site)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null parentId creates the folder directly under the drive root.
     */
    private suspend fun createFolderCoroutine(folderName: String,parentId: String?) {
        //在 IO 线程上执行创建文件夹的操作
        withContext(Dispatchers.IO) {
            try {
                //创建新的驱动条目对象
                val newItem = DriveItem()
                newItem.name = folderName
                val folder = Folder()
                newItem.folder = folder
                // The "rename" conflict behaviour makes Graph give the new folder a different name
                // instead of failing when a sibling with the same name already exists.
                newItem.additionalDataManager()["@microsoft.graph.conflictBehavior"] = JsonPrimitive("rename")
                //检查 parentId 是否为空，不为空则上传到指定文件夹，否则上传到根目录
                if (parentId != null) {
                    val graphClient: GraphServiceClient<Request?> =
                        Companion.createClient(accessToken!!)
                    val result = graphClient.me().drive().items(parentId)
                        .children().buildRequest().postAsync(newItem).get()
                    //判断上传结果是否为空
                    if (result != null) {
                        clearSelection()
                    }
                } else {
                    val graphClient: GraphServiceClient<Request?> =
                        Companion.createClient(accessToken!!)
                    val result = graphClient.me().drive().root().children()
                        .buildRequest().postAsync(newItem).get()
                    //判断上传结果是否为空
                    if (result != null) {
                        clearSelection()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
