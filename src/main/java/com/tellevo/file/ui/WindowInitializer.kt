package com.tellevo.file.ui

import android.content.ComponentName
import android.content.Context
import com.tellevo.file.R
import com.tellevo.file.Whale
import com.tellevo.file.activity.GoFilesActivity
import u107a.u37f_2
import u2c6.u7fe_2
import u2c6.u861_2
import u2c6.u863_2
import u2c6.u866_2
import u2c6.u867_2
import u2c6.u86a_2

class WindowInitializer : u37f_2<u863_2> {

    override fun dependencies(): List<Class<out u37f_2<*>>> {
        return emptyList()
    }

    /**
     * Layout rules are built in code only when a default component exists; otherwise they are
     * loaded from R.xml.main_split_config.
     */
    override fun Ϳ(context: Context): u863_2 {
        val component = GoFilesActivity.getDefaultComponent(context)
        val config: u867_2
        if (component != null) {
            val shortcutSets = setOf(
                u866_2(
                    ComponentName(context, Whale::class.java),
                    component,
                    null
                )
            )
            // The 0.5f value is passed to u861_2.u52a_2.ԩ.Ԩ as given.
            val viewModel = u861_2.u37f_2().apply { Ϳ = u861_2.u52a_2.ԩ.Ԩ(0.5f) }.Ϳ()
            config = u867_2.u37f_2(shortcutSets).apply {
                ֈ = viewModel
                Ԫ(u86a_2.u52a_2.Ԫ)
                ԫ(u86a_2.u52a_2.ԫ)
                ՠ = false
            }.Ϳ()
            u7fe_2.Ԩ.Ϳ(context)
                .Ϳ(config)
        } else {
            u7fe_2.Ԩ.Ϳ(context).ԭ(u7fe_2.Ԩ.Ԩ(context, R.xml.main_split_config))
        }
        // Both branches configure the same u7fe_2 instance before u863_2 is returned.
        return u863_2.Ԩ.Ϳ(context)
    }

    companion object
}
