// Stand-in for the TTS service that TTSManager asks (TTSManagerServerInteraction.URL, reached
// through HttpsHost): POST tts?text=&voice= answers the text spoken as 8 kHz 16-bit mono PCM
// (little-endian), computed from the text and the voice: each character an 80 ms tone whose pitch
// follows the character over the voice's base (male 120 Hz, female 220 Hz), a space 80 ms of
// silence. An empty text or another voice is refused (400), another path is not found (404).
package xmcloud;

import com.manager.tts.serverinteraction.TTSManagerServerInteraction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import okhttp3.HttpUrl;

public class XMTTSServer extends HttpsHost {
    public XMTTSServer() {
        super(HttpUrl.get(TTSManagerServerInteraction.URL).host());
    }

    @Override
    protected Object[] answer(String method, HttpUrl url, byte[] body) {
        if (!method.equals("POST") || !url.encodedPath().equals("/tts")) {
            return new Object[]{404, "text/plain", new byte[0]};
        }
        byte[] audio = speak(url.queryParameter("text"), url.queryParameter("voice"));
        return audio == null ? new Object[]{400, "text/plain", new byte[0]} : new Object[]{200, "audio/L16;rate=8000", audio};
    }

    /** The PCM of the text in the voice, or null for an empty text or an unknown voice. */
    public static byte[] speak(String text, String voice) {
        double base = "male".equals(voice) ? 120 : "female".equals(voice) ? 220 : 0;
        if (text == null || text.isEmpty() || base == 0) {
            return null;
        }
        int samples = 640;
        ByteBuffer pcm = ByteBuffer.allocate(text.length() * samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (char c : text.toCharArray()) {
            // Unlike a real text-to-speech service, which returns spoken words, this stub gives
            // each character a plain sine tone whose pitch is set by the character's code, so the
            // audio is not speech.
            double hz = base * (1 + (Character.toLowerCase(c) % 12) / 12.0);
            for (int i = 0; i < samples; i++) {
                pcm.putShort(c == ' ' ? 0 : (short) (8000 * Math.sin(2 * Math.PI * hz * i / 8000)));
            }
        }
        return pcm.array();
    }
}
