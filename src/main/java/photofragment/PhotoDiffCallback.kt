/*
 * Tells the adapter's list diff which images match: two items are the same item when their paths
 * are equal, and their contents are the same only when both id and thumbId also agree.
 */
package photofragment

import android.text.TextUtils
import cn.talbetor.common.StringUtils2
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import model.ImageItem

class PhotoDiffCallback : BaseQuickDiffCallback<ImageItem> {
    constructor(newList: ArrayList<ImageItem>) : super(newList)
    constructor(newList: List<ImageItem>) : super(newList)

    override fun areContentsTheSame(beanOld: ImageItem, beanNew: ImageItem): Boolean {
        return if (beanOld.id != beanNew.id) {
            false
        } else StringUtils2.isEqual(beanOld.thumbId, beanNew.thumbId)
    }

    override fun areItemsTheSame(beanOld: ImageItem, beanNew: ImageItem): Boolean {
        return TextUtils.equals(beanOld.path, beanNew.path)
    }
}
