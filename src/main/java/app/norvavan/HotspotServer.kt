/*
 * Answers HTTP requests and logs each one's method, URI, remote address, uploaded body files and
 * parameters. The client's IP and a "hostIp" query parameter are stored on every request, and the
 * first non-empty value of each is kept separately. GET and POST both reply with sessionId as
 * text, and other methods go to the base serve.
 */
package app.norvavan

import android.text.TextUtils
import android.util.Log
import java.io.IOException
import java.util.HashMap
import java.util.UUID
import httpd.HttpServer
import app.logging.Logger2

class HotspotServer(port: Int) : HttpServer(null, port) {
    /**
     * Random UUID, fixed for the life of this instance, so a new server reports a different value.
     */
    val sessionId: String = UUID.randomUUID().toString()
    private var remoteIp: String? = null
    private var firstRemoteIp: String? = null
    private var hostIp: String? = null
    private var firstHostIp: String? = null

    override fun serve(session: Session): Response {

        val uri = session.uri
        val clientHostIp = session.remoteHostName
        // Overwritten on every request; firstRemoteIp keeps the first non-empty value.
        remoteIp = session.remoteIpAddress
        if (TextUtils.isEmpty(firstRemoteIp)) {
            firstRemoteIp = remoteIp
        }
        val queryString = session.queryParameterString
        val method = session.method

        Logger2.withTag(TAG).debug("$method '$uri' ")
        Log.i(TAG, "$method '$uri' ")
        Log.i(TAG, "remoteHost:$clientHostIp")
        Log.i(TAG, "remoteIpAddress:$remoteIp")
        Log.i(TAG, "queryParameterString:$queryString")

        val headers = session.headers
        val userAgent = headers?.get("user-agent")
        val files = HashMap<String, String?>()
        try {
            // Any failure while parsing the body is logged and ignored, and the request is still
            // answered.
            session.parseBody(files)
        } catch (ioe: IOException) {
            ioe.printStackTrace()
        } catch (re: ResponseException) {
            re.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (files.size > 0) {
            for ((key, value) in files) {
                Log.e(TAG, "$key=$value")
            }
        }

        val params = session.parameters

        if (params != null) {
            // Becomes "" when the parameter is absent, so firstHostIp stays empty until some
            // request supplies it.
            hostIp = getFirstParam(params, "hostIp")
            if (TextUtils.isEmpty(firstHostIp)) {
                firstHostIp = hostIp
            }
            Log.i(TAG, "hostIpAddress:$hostIp")

            for (key in params.keys) {
                val list = params[key]
                list?.forEach {
                    Log.e(TAG, "$key:$it")
                }

            }
        } else {
            Log.e(TAG, "params == null")
        }
        if (Method.GET == method) {
            return buildGetResponse(session)
        } else if (Method.POST == method) {
            return buildPostResponse(session)
        }
        // Methods other than GET and POST go to the base handler.
        return super.serve(session)
    }

    /**
     * Returns the first value for name, or "" for a null or empty map, a null name, a missing key
     * or an empty list.
     */
    private fun getFirstParam(parameters: Map<String, List<String>>?, name: String?): String {

        if (parameters == null || parameters.isEmpty()) {
            return ""
        }
        name ?: return ""
        val values = parameters[name]
        //多取第一个作为可用ip
        values?.run { if (size > 0) return get(0) }

        return ""
    }

    private fun buildGetResponse(session: Session?): Response {

        val content = sessionId
        // Both GET and POST return the same body, the session id, regardless of the request.
        return newTextResponse(content)
    }

    private fun buildPostResponse(session: Session?): Response {
        val content = sessionId
        return newTextResponse(content)
    }


    companion object {
        const val TAG = "HotspotHttpServer"
    }
}
