/*
 * Wraps an Android TextToSpeech engine in a static singleton. enable must be called with an engine
 * before speak or enumerate do anything, and free shuts the engine down and resets the state. Each
 * speech call first passes canSpeak, which needs an app member, an engine, a set language and the
 * speech setting.
 */
package com.torlano.fizzup.model.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.SystemUtils;

import java.util.List;
import java.util.Locale;

public class FizzupSpeechSynthesizer {

    private static FizzupSpeechSynthesizer singleton = new FizzupSpeechSynthesizer();

    private TextToSpeech synthesizer;
    private Context context;
    private boolean hasSetLanguage = false;

    /**
     * Returns null when the device language locale is available and has been set. Returns that
     * locale itself when isLanguageAvailable reports a negative code, such as missing data or
     * unsupported. Returns Locale.FRANCE if an IllegalArgumentException is thrown.
     */
    public static Locale enable(Context context, TextToSpeech synthesizer) {
        try {
            singleton.context = context;
            singleton.synthesizer = synthesizer;
            Locale language = SystemUtils.getLanguageLocale();
            int languageCode = synthesizer.isLanguageAvailable(language);
            if (languageCode >= 0) {
                singleton.synthesizer.setLanguage(language);
                singleton.hasSetLanguage = true;
                return null;
            }
            return language;
        }
        catch (IllegalArgumentException ex) {
            return Locale.FRANCE;
        }
    }

    public static void free() {
        singleton.hasSetLanguage = false;
        singleton.context = null;
        if (singleton.synthesizer != null)
            singleton.synthesizer.shutdown();
        singleton.synthesizer = null;
    }

    /**
     * QUEUE_FLUSH drops any utterance still queued or playing. enumerate uses QUEUE_ADD instead,
     * so each text plays in list order after whatever is already queued.
     */
    public static void speak(String text) {
        singleton._speak(text);
    }
    public static void enumerate(List<String> texts) {
        singleton._enumerate(texts);
    }

    private void _speak(String text) {
        if (canSpeak())
            synthesizer.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }
    private void _enumerate(List<String> texts) {
        if (canSpeak()) {
            for (String text : texts)
                synthesizer.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }

    private boolean canSpeak() {
        if (ApplicationState.sharedInstance().getAppMember() == null)
            return false;
        if (synthesizer == null)
            return false;
        // When enable couldn't set the language, the check is retried here on every call, so
        // speech can start once the language becomes available.
        if (hasSetLanguage)
            return AppSettings.acceptsSynthesizedSpeech();
        else {
            Locale language = SystemUtils.getLanguageLocale();
            int languageCode = synthesizer.isLanguageAvailable(language);
            if (languageCode >= 0) {
                try {
                    synthesizer.setLanguage(language);
                    hasSetLanguage = true;
                    return AppSettings.acceptsSynthesizedSpeech();
                } catch (IllegalArgumentException ex) {
                    return false;
                }
            } else
                return false;
        }
    }
}
