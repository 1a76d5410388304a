package app.battery.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

public final class SpeechAnnouncer
        extends PrefsActivity
        implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener {
    public final Context context;

    public TextToSpeech tts = null;
    public String pendingText;
    public final AudioManager audioManager;
    public int originalVolume;

    public SpeechAnnouncer(Context context) {
        this.originalVolume = 0;
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The music volume is saved here. speak replaces it with nVolume (default 5), and it is
        // restored when an utterance completes or the engine fails.
        this.originalVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void openTtsDataInstall(Context context) {
        Intent speech = new Intent();
        speech.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        speech.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(speech);
    }

    /**
     * Text is taken only when no engine exists; a call made while one is starting or speaking is
     * dropped.
     */
    public final void speak(String msg) {
        if (tts == null) {
            SharedPreferences preferences = context.getSharedPreferences("PNK_PREF", Context.MODE_PRIVATE);
            int volume = preferences.getInt("nVolume", 5);
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
            pendingText = msg;
            tts = new TextToSpeech(context, this);
        }
    }

    @Override
    public final void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                int result = tts.setLanguage(Locale.getDefault());
                // On these failure paths the engine is shut down, the volume restored and tts
                // cleared, as after an utterance, so the next speak tries again.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    // Language data is missing or the language is not supported
                    onUtteranceCompleted(null);
                } else {
                    // TTS initialization succeeded
                    tts.setSpeechRate(0.9f);
                    tts.setOnUtteranceCompletedListener(this);
                    HashMap<String, String> params = new HashMap<>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                    // The utterance id is this object's hash code.
                    String utteranceId = String.valueOf(hashCode());
                    // QUEUE_FLUSH drops anything still queued on this engine.
                    tts.speak(pendingText, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                }
            } else {
                // TTS initialization failed
                onUtteranceCompleted(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onUtteranceCompleted(String utteranceId) {
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, AudioManager.FLAG_PLAY_SOUND);
        }

        // The engine is shut down after each utterance, so the next speak creates a new one.
        tts.shutdown();
        tts = null;
    }
}
