/*
 * Makes groups of views blink by switching them between a caller-chosen alpha and full opacity,
 * each group named by a string key. addGroup must register a group before beginBlinkGroup starts
 * it. blinkAlphaMajor and blinkAlphaMinor then call each other, each arming a one-shot task on a
 * timer shared by all groups and running the next step from a CoroutinesAsyncTask's onPostExecute.
 * The per-key flag ends the loop, and the per-key token drops callbacks left from an earlier
 * start.
 */
package com.torlano.fizzup.utils.view;

import android.view.View;

import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is useful when you need to blink a lot of views simultaneously.
 * This class supports: adding blinking groups, stopping an individual blink, stopping all blinks.
 */
public class BlinkModule implements Serializable {

    private static final float BLINK_ALPHA_2 = 1;

    /**
     * Unboxed by get calls, so any key not passed to addGroup throws NullPointerException.
     */
    private HashMap<String, Boolean> isBlinkGroupActive = new HashMap<>();
    /**
     * Renewed on every begin, so callbacks of an earlier cycle of the same group stop themselves.
     */
    private HashMap<String, Object> blinkToken = new HashMap<>();
    /**
     * Created lazily and shared by all groups; stopAllBlink cancels and nulls both, so the next
     * start creates new ones.
     */
    private Timer timerBlinkAlphaMajor;
    private Timer timerBlinkAlphaMinor;

    private HashMap<String, List<View>> blinkGroup = new HashMap<>();

    public void addGroup(List<View> listToBlink, String key) {
        blinkGroup.put(key, listToBlink);
        isBlinkGroupActive.put(key, false);
    }

    public void beginBlinkGroup(String key, long delayInMilliseconds, float alpha) {
        // An already active group is left alone, so repeat calls cannot start a second loop.
        // Example: begin, stop, then begin again while a callback is pending; the new token fails
        // that callback's identity check.
        if (!isBlinkGroupActive.get(key)) {
            isBlinkGroupActive.put(key, true);
            blinkToken.put(key, new Object());
            blinkAlphaMajor(key, delayInMilliseconds, alpha);
        }
    }

    /**
     * Holds the chosen alpha for delay ms without checking the flag. Example: delay 500 and alpha
     * 0.3 give 0.3 for 500 ms, then 1 for 500 ms, a one-second period.
     */
    private void blinkAlphaMajor(final String key, final long delay, final float alpha) {
        for (View view : blinkGroup.get(key)) {
            view.setAlpha(alpha);
        }
        final Object token = blinkToken.get(key);
        if (timerBlinkAlphaMajor == null) {
            timerBlinkAlphaMajor = new Timer();
        }
        timerBlinkAlphaMajor.schedule(new TimerTask() {
            @Override
            public void run() {
                new CoroutinesAsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... params) {
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void result) {
                        if (token == blinkToken.get(key)) {
                            blinkAlphaMinor(key, delay, alpha);
                        }
                    }
                }.execute();
            }
        }, delay);
    }

    public void blinkAlphaMinor(final String key, final long delay, final float alpha) {
        // Resets to full opacity before the flag check, so a stopped group ends opaque.
        for (View view : blinkGroup.get(key)) {
            view.setAlpha(BLINK_ALPHA_2);
        }

        if (isBlinkGroupActive.get(key)) {
            final Object token = blinkToken.get(key);
            if (timerBlinkAlphaMinor == null) {
                timerBlinkAlphaMinor = new Timer();
            }
            timerBlinkAlphaMinor.schedule(new TimerTask() {
                @Override
                public void run() {
                    new CoroutinesAsyncTask<Void, Void, Void>() {
                        @Override
                        public Void doInBackground(Void... params) {
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void result) {
                            if (token == blinkToken.get(key)) {
                                blinkAlphaMajor(key, delay, alpha);
                            }
                        }
                    }.execute();
                }
            }, delay);
        }
    }

    public void stopBlinkGroup(String key) {
        // The loop ends at the next minor phase, within two delays.
        isBlinkGroupActive.put(key, false);
    }

    public void stopAllBlink() {
        // Cancels and drops the timers; callbacks already posted still run once, and they end the
        // loop because every flag is now false.
        for (String key : isBlinkGroupActive.keySet()) {
            for (View view : blinkGroup.get(key)) {
                view.setAlpha(BLINK_ALPHA_2);
            }
            isBlinkGroupActive.put(key, false);

            if (timerBlinkAlphaMinor != null) {
                timerBlinkAlphaMinor.cancel();
                timerBlinkAlphaMinor = null;
            }
            if (timerBlinkAlphaMajor != null) {
                timerBlinkAlphaMajor.cancel();
                timerBlinkAlphaMajor = null;
            }
        }
    }
}
