/*
 * On GET, fetches a fixed remote URL with OkHttp and streams its body back to the client with
 * status OK. fetchUrl returns the body only for a successful response and returns null on any
 * exception or failed status. Other methods, and a GET whose fetch gives null, fall through to the
 * base serve.
 */
package app.norvavan

import android.util.Log
import java.io.IOException
import java.net.SocketException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.internal.connection.RealCall
import app.logging.Logger2
import httpd.HttpServer

class WebDavProxyServer(port: Int) : HttpServer(null, port) {
    private val TAG = "WebDAVProxyServer"

    override fun serve(session: Session): Response {

        val method = session.method


        if (Method.GET == method) {
            // A new client is built for each GET request.
            val httpClient = OkHttpClient.Builder().build()

            val to = fetchUrl(httpClient, "http://10.20.10.3:8888/Download/Song50.mp4")
            to?.run {
                val strType = pages?.mimeType
                // The upstream stream is handed to the response directly; the status is always OK
                // because only successful bodies get here.
                return streamResponse(Response.Status.OK, strType, stream())
            }
        }
        return super.serve(session)
    }

    private fun fetchUrl(httpClient: OkHttpClient?, strUrl: String): ResponseBody? {
        val request = Request.Builder().url(strUrl).build()
        val response: okhttp3.Response? = try {
            (httpClient?.newCall(request) as RealCall).execute()
        } catch (e: SocketException) {
            e.printStackTrace()
            null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (response == null) {
            Log.e(TAG, "httpGet  response is null")
            return null
        }
        // isSuccessful is true for codes 200 to 299.
        if (response.isSuccessful) {
            return try {
                response.body
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            Logger2.log("httpGet failed: ", response.code, TAG)
            // A failed response is closed here to release its connection, since its body is not
            // returned.
            response.close()
        }
        return null
    }
}
