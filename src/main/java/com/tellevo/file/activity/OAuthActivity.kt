/*
 * Exchanges an OAuth 2.0 authorization code for a token with a blocking HTTPS GET. The URL carries
 * the code, the client credentials from the companion object and a fixed redirect address.
 * requestToken builds that URL and sends it through the shared OkHttpClient, using headers
 * filtered by buildHeaders, then closes the response without reading its body. start launches the
 * activity only when the intent can be resolved.
 */
package com.tellevo.file.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import cn.talbetor.common.StringUtils2
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.HashMap

class OAuthActivity : Activity() {

    @JvmField
    val httpClient = OkHttpClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @Throws(IOException::class)
    fun requestToken(code: String) {
        // appendQueryParameter percent-encodes each value, so a code containing reserved
        // characters such as & or = is still sent as a single parameter.
        val token = Uri.Builder().scheme("https")
                .encodedAuthority("openapi.baidu.com")
                .appendPath("oauth").appendPath("2.0").appendPath("token")
                .appendQueryParameter("grant_type", "authorization_code")
                .appendQueryParameter("code", code)
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("client_secret", clientSecret)
                .appendQueryParameter("redirect_uri", "https://passport.baidu.com")
                .toString()
        val headers = HashMap<String, String>()
        headers["User-Agent"] = "User-Agent -> APaaS;1.0.0;MI+9;android-android;11;"
        val request = Request.Builder().url(token).headers(buildHeaders(headers)).build()
        // execute() blocks the calling thread; on Android, calling it from the main thread throws
        // NetworkOnMainThreadException. close() releases the connection.
        httpClient.newCall(request).execute().close()
    }

    // Copies only entries whose key and value are both non-empty.
    fun buildHeaders(headers: Map<String, String>?): Headers {
        val builder = Headers.Builder()
        // A null or empty map gives an empty Headers object instead of an error.
        if (headers != null && !headers.isEmpty()) {
            for ((key, value) in headers) {
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.add(key, value)
                }
            }
        }
        return builder.build()
    }

    fun finishTask() {
        finishAndRemoveTask()
    }

    companion object {

        val clientSecret = "YOUR_CLIENT_SECRET"
        val clientId = "YOUR_CLIENT_ID"
        val appId = "YOUR_APP_ID"

        const val TAG = "OAuthActivity"

        fun start(context: Context?) {
            if (context != null) {
                val intent = Intent(context, OAuthActivity::class.java)
                // Nothing happens, and no error is raised, when canResolveIntent returns false or
                // the context is null.
                if (StringUtils2.canResolveIntent(context, intent)) {
                    context.startActivity(intent)
                }
            }
        }
    }
}
