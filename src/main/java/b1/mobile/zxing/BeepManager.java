/*
 * Gives scan feedback by playing the TONE_PROP_BEEP tone at full volume on the notification
 * stream, then vibrating for 200 ms.
 */
package b1.mobile.zxing;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps and vibrates when a code has been scanned.
 */
public final class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;

    /**
     * Built when the manager is created, so each call to playBeepAndVibrate reuses one tone
     * generator.
     */
    private final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION,
            ToneGenerator.MAX_VOLUME);

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void playBeepAndVibrate() {
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
        // The vibrator is looked up through the activity on every call.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }
}
