package remote.socket

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class RemoteHostnameVerifier: HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        // Only these two hosts pass. A null hostname fails, since equals on a null receiver
        // returns false.
        val knownHost = hostname.equals("preprod-remote.app.example") || hostname.equals("remote-middleware.app.example")
        // Besides being a known host, the presented certificate has to match the host name.
        return knownHost && session != null && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
