/*
 * Mutable holder whose fields are JvmField, so Java reads them as public fields, not getters.
 */
package app.event

import android.net.Uri

class UriItem {
    @JvmField var title: String?= null
    @JvmField var subtitle: String?= null
    @JvmField var label: String?= null
    @JvmField var selected: Boolean? = null
    @JvmField var uri: Uri? = null
    @JvmField var refresh: Boolean? = null
    @JvmField var path: String? = null
}
