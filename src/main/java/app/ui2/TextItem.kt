/*
 * Abstract multi-type adapter item holding nullable text, null by default.
 */
package app.ui2

import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class TextItem : MultiItemEntity {
    var text: String? = null
}
