/*
 * Turns an HTML string into styled text whose links open inside the app. linkifyHtml parses the
 * markup and hands each URL span to replaceUrlSpan, which swaps it for a clickable span over the
 * same range with the same flags.
 */
package com.tellevo.base

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.tellevo.file.activity.FragmentContainerActivity

object HtmlUtils {
    fun linkifyHtml(activity: Activity, html: String): CharSequence {
        val text: CharSequence = Html.fromHtml(html, 0)
        val linkifiedHtml = SpannableStringBuilder(text)

        // The spans are gathered into an array before the loop, so removing and adding spans
        // during replacement does not disturb the iteration.
        val spans = linkifiedHtml.getSpans(
            0, text.length,
            URLSpan::class.java
        )

        for (span in spans) {
            replaceUrlSpan(activity, linkifiedHtml, span)
        }

        return linkifiedHtml
    }

    fun replaceUrlSpan(activity: Activity, clickableHtmlBuilder: SpannableStringBuilder, urlSpan: URLSpan) {
        val spanStart = clickableHtmlBuilder.getSpanStart(urlSpan)
        val spanEnd = clickableHtmlBuilder.getSpanEnd(urlSpan)
        val spanFlags = clickableHtmlBuilder.getSpanFlags(urlSpan)
        val spanClickable: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // A click passes the span's original URL to FragmentContainerActivity instead of
                // using URLSpan's own click handling.
                FragmentContainerActivity.startWithUrl(activity, urlSpan.url)
            }
        }
        // Start, end and flags are read first because the span no longer reports them once it has
        // been removed.
        clickableHtmlBuilder.removeSpan(urlSpan)
        clickableHtmlBuilder.setSpan(spanClickable, spanStart, spanEnd, spanFlags)
    }

    fun readPrivacyAgreement(activity: Activity) {
        val userPreferences = activity.getSharedPreferences(
            "preferences_user",
            Context.MODE_PRIVATE
        )
        userPreferences?.getBoolean("key_agreedPrivacy", false)
    }
}
