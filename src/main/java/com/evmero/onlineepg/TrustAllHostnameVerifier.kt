/*
 * Supplies a HostnameVerifier that rejects a null hostname or session and otherwise returns the
 * platform default verifier's verdict.
 */
package com.evmero.onlineepg

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

internal object TrustAllHostnameVerifier : HostnameVerifier {
    // Delegates to the platform's standard hostname check
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        return hostname != null && session != null &&
                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
