package com.manager.tts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.manager.tts.serverinteraction.TTSManagerServerInteraction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * TTSManager against a loopback TTS server: the JVM's https proxy setting points the fixed service
 * host at this machine, and the trust store holds the server's own certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSManagerTest {
    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(1);

    @Before
    public void setUp() throws Exception {
        String host = HttpUrl.get(TTSManagerServerInteraction.URL).host();
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(host).build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        server.setProtocols(List.of(Protocol.HTTP_1_1));
        server.start();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("tts", certificate.certificate());
        File file = File.createTempFile("tts", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            trust.store(out, "tts".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "tts");
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        for (String key : new String[]{"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
        server.shutdown();
    }

    /** The listener's result; Retrofit may hand it over on the main looper. */
    private Object[] result() throws InterruptedException {
        Object[] result = null;
        for (int i = 0; i < 500 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = results.poll(20, TimeUnit.MILLISECONDS);
        }
        return result;
    }

    @Test
    public void textWithoutItsPunctuationComesBackAsAudioOrAsAFailure() throws Exception {
        TTSManager manager = new TTSManager((code, bytes, length) -> results.add(new Object[]{code, bytes, length}));
        byte[] audio = {1, 2, 3, 4};
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
        server.enqueue(new MockResponse().setBody(new Buffer().write(audio)));
        assertTrue(manager.textToAudio("Hello, world!", TTSManager.VOICE_TYPE.Female));
        Object[] result = result();
        assertEquals(0, result[0]);
        assertArrayEquals(audio, (byte[]) result[1]);
        assertEquals(4, result[2]);
        server.takeRequest(); // CONNECT
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("Hello world", request.getRequestUrl().queryParameter("text"));
        assertEquals("female", request.getRequestUrl().queryParameter("voice"));

        server.enqueue(new MockResponse().setResponseCode(201).setBody(new Buffer().write(audio)));
        assertTrue(manager.textToAudio("hi", null));
        assertArrayEquals(new Object[]{-1, null, 0}, result());
        assertEquals("male", server.takeRequest().getRequestUrl().queryParameter("voice"));
        assertFalse(manager.textToAudio("", TTSManager.VOICE_TYPE.Male));
    }
}
