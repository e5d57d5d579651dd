package cn.talbetor.common

data class Ip(val ip: String, val isV6: Boolean) {
    fun isIpv6(): Boolean {
        return isV6
    }

    // IPv6 literals are wrapped in brackets so the port separator stays unambiguous
    fun toUrl(port: Int, isHttps: Boolean): String {
        return (if (isHttps) "https" else "http") + "://" + (if (isV6) "[$ip]" else ip) + ":" + port
    }

    /**
     * Brackets IPv6 like toUrl; getAddress returns the bare literal.
     */
    fun getHost(): String {
        return if (isV6) "[$ip]" else ip
    }

    fun getAddress(): String {
        return ip
    }
}
