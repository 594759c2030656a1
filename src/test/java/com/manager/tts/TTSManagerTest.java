/*
 * Drives TTSManager.textToAudio against a local XMTTSServer and checks what its listener receives.
 * Each callback's (code, bytes, length) triple goes into a one-slot queue. result() idles the main
 * looper while polling that queue, since the answer may be posted there. Starting and stopping the
 * server brackets every test.
 */
package com.manager.tts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import xmcloud.XMTTSServer;

/** TTSManager against the TTS service stand-in, which the JVM's https proxy setting points the fixed service host at. */
@RunWith(RobolectricTestRunner.class)
public class TTSManagerTest {
    private final XMTTSServer server = new XMTTSServer();
    /**
     * With capacity one, add throws if a second result arrives before the first is taken, so each
     * textToAudio call that answers must be matched by one result() read.
     */
    private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(1);

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The listener's result; Retrofit may hand it over on the main looper. */
    private Object[] result() throws InterruptedException {
        Object[] result = null;
        // Polls up to 500 times at 20 ms each, about ten seconds, and returns null on timeout, so
        // a missing answer shows up as a null in the caller.
        for (int i = 0; i < 500 && result == null; i++) {
            // Running the queued main-looper tasks first lets a callback posted there reach the
            // queue within the same pass.
            shadowOf(Looper.getMainLooper()).idle();
            result = results.poll(20, TimeUnit.MILLISECONDS);
        }
        return result;
    }

    @Test
    public void textWithoutItsPunctuationComesBackAsAudioInTheVoiceOrAsAFailure() throws Exception {
        TTSManager manager = new TTSManager((code, bytes, length) -> results.add(new Object[]{code, bytes, length}));
        assertTrue(manager.textToAudio("Hello, world!", TTSManager.VOICE_TYPE.Female));
        Object[] result = result();
        // Code 0 marks success, and the audio must equal what the server speaks for the text with
        // its comma and exclamation mark removed.
        assertEquals(0, result[0]);
        assertArrayEquals(XMTTSServer.speak("Hello world", "female"), (byte[]) result[1]);
        // 11 is the length of "Hello world", so the expected length is 11 * 1280 = 14080.
        assertEquals(11 * 1280, result[2]);

        // A null voice falls back to the male voice, as the next comparison shows.
        assertTrue(manager.textToAudio("Hi", null));
        assertArrayEquals(XMTTSServer.speak("Hi", "male"), (byte[]) result()[1]);
        // Punctuation alone leaves nothing to speak: the call still returns true but reports -1
        // with no bytes and length 0.
        assertTrue(manager.textToAudio("?!", TTSManager.VOICE_TYPE.Female));
        assertArrayEquals(new Object[]{-1, null, 0}, result());
        // Empty text is refused at the call itself with false, unlike the punctuation-only case,
        // which returns true and fails through the listener.
        assertFalse(manager.textToAudio("", TTSManager.VOICE_TYPE.Male));
    }
}
