package com.tellevo.file.ui

import android.content.ComponentName
import android.content.Context
import com.tellevo.file.R
import com.tellevo.file.Whale
import androidx.startup.Initializer
import androidx.window.embedding.SplitController
import androidx.window.embedding.SplitPairFilter
import androidx.window.embedding.SplitPairRule

class WindowInitializer : Initializer<SplitController> {

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    /**
     * Layout rules are built in code only when a default component exists; otherwise they are
     * loaded from R.xml.main_split_config.
     */
    override fun create(context: Context): SplitController {
        val component = getDefaultComponent(context)
        if (component != null) {
            val shortcutSets = setOf(
                SplitPairFilter(
                    ComponentName(context, Whale::class.java),
                    component,
                    null
                )
            )
            // The 0.5f split ratio is passed as given; the primary stays when the secondary finishes,
            // the secondary finishes with the primary, no clear-top.
            val config = SplitPairRule(shortcutSets, false, true, false, 0, 0, 0.5f, 0)
            SplitController.getInstance().registerRule(config)
        } else {
            SplitController.initialize(context, R.xml.main_split_config)
        }
        // Both branches configure the same SplitController instance before it is returned.
        return SplitController.getInstance()
    }

    companion object {
        /**
         * The files screen of the installed DocumentsUI (Google's first), looked up with the
         * package manager without starting it; null when none is installed.
         */
        fun getDefaultComponent(context: Context): ComponentName? = listOf(
            ComponentName("com.google.android.documentsui", "com.android.documentsui.files.FilesActivity"),
            ComponentName("com.android.documentsui", "com.android.documentsui.files.FilesActivity"),
            ComponentName("com.android.documentsui", "com.android.documentsui.FilesActivity")
        ).firstOrNull { runCatching { context.packageManager.getActivityInfo(it, 0) }.isSuccess }
    }
}
