package de.evladex.rssreader

import java.security.KeyPair
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.X509Certificate
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

/**
 * A local https server on loopback for network tests. Its certificate (test-https.p12, for
 * "localhost") is the JVM trust store that surefire sets, so the app's own HttpClients trust it.
 */
object TestHttps {
    private val serverCertificates: HandshakeCertificates by lazy {
        val store = KeyStore.getInstance("PKCS12")
        TestHttps::class.java.getResourceAsStream("/test-https.p12")!!.use { store.load(it, PASSWORD) }
        val key = store.getKey("localhost", PASSWORD) as PrivateKey
        val certificate = store.getCertificate("localhost") as X509Certificate
        HandshakeCertificates.Builder()
            .heldCertificate(HeldCertificate(KeyPair(certificate.publicKey, key), certificate))
            .build()
    }

    fun server(): MockWebServer = MockWebServer().apply {
        useHttps(serverCertificates.sslSocketFactory(), false)
        start(java.net.InetAddress.getByName("localhost"), 0)
    }

    private val PASSWORD = "testpass".toCharArray()
}
