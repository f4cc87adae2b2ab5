// Stand-in for the iFlytek speech SDK's SpeechRecognizer (the cloud dictation recogniser):
// written from this project's callers. There is no microphone or cloud service here.
//
// Setting: the JVM system property "iflytek.phrase" is the phrase the user "says".
//   -Diflytek.phrase=... (or System.setProperty("iflytek.phrase", ...) before listening starts)
// startListening posts to the main looper: onBeginOfSpeech, then, when the property is set and
// not empty, onEndOfSpeech and one onResult(result, true) whose result string is the dictation
// JSON {"sn":1,"ls":true,"ws":[{"cw":[{"w":"<phrase>"}]}]}; when it is not set, onError.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class SpeechRecognizer {

    public static final String PHRASE_PROPERTY = "iflytek.phrase";
    /** Code reported when no phrase is set: nothing was heard. */
    static final int ERROR_NO_SPEECH = 10118;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        final String phrase = System.getProperty(PHRASE_PROPERTY);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                if (phrase == null || phrase.isEmpty()) {
                    listener.onError(new SpeechError(ERROR_NO_SPEECH,
                            "No speech heard (system property " + PHRASE_PROPERTY + " is not set)"));
                    return;
                }
                listener.onEndOfSpeech();
                String json = "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":"
                        + JSONObject.quote(phrase) + "}]}]}";
                listener.onResult(new RecognizerResult(json), true);
            }
        });
        return 0;
    }

    /** The result of a started session is still delivered, as after the end of speech. */
    public void stopListening() {
    }
}
