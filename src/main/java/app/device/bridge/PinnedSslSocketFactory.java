/*
 * Builds a socket factory for the Apache HTTP client whose trust anchors come from one certificate
 * in the app's "server.cer" asset. readCertificate parses that X.509 certificate into a new empty
 * KeyStore under the alias "ca". createFactory passes the store to the constructor, which hands it
 * to the superclass and also builds this class's own TLS context from it. createSocket() then
 * draws sockets from that context.
 */
package app.device.bridge;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class PinnedSslSocketFactory extends SSLSocketFactory {
    /**
     * Created during field initialisation, before the constructor body runs; the constructor
     * initialises it. getInstance failing is why the constructor declares
     * NoSuchAlgorithmException.
     */
    public SSLContext sslContext = SSLContext.getInstance("TLS");

    /**
     * Errors are printed and not rethrown, so the returned store may be null or not hold the
     * certificate.
     */
    public static KeyStore readCertificate(InputStream in) {
        KeyStore keyStore = null;
        Certificate ca = null;
        CertificateFactory cf = null;
        InputStream caInput = null;

        try {
            cf = CertificateFactory.getInstance("X.509");
            // Closing caInput in the finally block also closes the caller's stream in.
            caInput = new BufferedInputStream(in);
            ca = cf.generateCertificate(caInput);
        } catch (CertificateException e) {
            e.printStackTrace();
        } finally {
            if (null != caInput) {
                try {
                    caInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        try {
            keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty store. KeyStore requires this before
            // setCertificateEntry can be called.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return keyStore;
    }

    /**
     * 从assets读取证书
     */
    public static SSLSocketFactory createFactory(Context context) {
        // Any failure, such as a missing asset, an unparsable certificate or a context setup
        // error, returns null, so callers must check the result.
        try {
            KeyStore truststore = readCertificate(context.getAssets().open("server.cer"));
            return new PinnedSslSocketFactory(truststore);
        } catch (Exception e) {
            return null;
        }
    }

    public PinnedSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        // The trust managers are built from the same store, so sockets from sslContext validate
        // against the same certificate as the superclass.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(truststore);
        // Null key managers send no client certificate; a null SecureRandom uses the default.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
    }

    /**
     * Only the no-argument createSocket is overridden. The other overloads are inherited from
     * SSLSocketFactory.
     */
    @Override
    public Socket createSocket()
            throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
