/*
 * Follows a selected text from an ACTION_PROCESS_TEXT intent through Text2SpeechActivity, which
 * finishes after starting Text2SpeechService. It then follows the text to the TextToSpeech engine
 * that Robolectric's shadow records.
 */
package org.eu.thedoc.valbenex.common.text2speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Text to speech: the selected text goes from the text-selection screen to the speech service,
 * which speaks it once the engine is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class Text2SpeechActivityTest {

    @Test
    public void selectedTextIsSpoken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent select = new Intent(Intent.ACTION_PROCESS_TEXT).putExtra(Intent.EXTRA_PROCESS_TEXT, "the quick brown fox");
        Text2SpeechActivity activity = Robolectric.buildActivity(Text2SpeechActivity.class, select).setup().get();
        assertTrue(activity.isFinishing());

        // Robolectric only records the service start, so the service is built from that intent and
        // onStartCommand is called by hand with start id 1.
        Intent speak = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_SERVICE_TTS_SPEAK", speak.getAction());
        Text2SpeechService service = Robolectric.buildService(Text2SpeechService.class, speak).create().get();
        service.onStartCommand(speak, 0, 1);
        // The engine reports itself ready; the waiting request is then spoken.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Polls up to 1500 times at 20 ms each, about 30 seconds, idling the main looper so posted
        // work runs; it stops at the first spoken text.
        for (int i = 0; i < 1500 && shadowOf(engine).getLastSpokenText() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("the quick brown fox", shadowOf(engine).getLastSpokenText());
    }
}
