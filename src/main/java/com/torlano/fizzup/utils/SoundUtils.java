/*
 * Plays a sound resource through one shared MediaPlayer, releasing the previous player first so
 * that only one exists at a time.
 */
package com.torlano.fizzup.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundUtils {

  static MediaPlayer mediaPlayer;

  public static void playSoundInMainBundle(Context context, int resource) {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    if (context != null) {
      mediaPlayer = MediaPlayer.create(context, resource);
    }
    if (mediaPlayer != null) {
      mediaPlayer.start();
    }
  }
}
