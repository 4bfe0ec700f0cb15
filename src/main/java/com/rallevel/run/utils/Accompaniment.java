/*
 * Plays short sound resources through one shared, lazily created MediaPlayer. setContext must be
 * called before playSound, because both the AudioManager and the player are obtained from that
 * context. Each new sound first releases the previous player, cutting off anything still playing,
 * and a finished sound releases its player through the completion listener.
 */
package com.rallevel.run.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public final class Accompaniment {
    private static Accompaniment instance;
    private AudioManager audioManager;
    private Context context;
    private MediaPlayer player;

    public static Accompaniment getInstance() {
        if (instance == null) {
            instance = new Accompaniment();
        }
        return instance;
    }

    private Accompaniment() {
    }

    private void onPlaybackComplete(MediaPlayer mediaPlayer) {
        release();
    }

    private synchronized void release() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Returns whether playback started: false for zero music volume, for a non-normal ringer mode
     * unless forced, or when MediaPlayer.create fails for the resource.
     */
    private synchronized boolean startPlayback(int soundResId, boolean force) {
        if (audioManager == null) {
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
        // At zero music volume nothing plays, even when forced.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            return false;
        } else if (!force && getRingerMode() != RingerMode.NORMAL) {
            return false;
        } else {
            release();
            if (player == null) {
                player = MediaPlayer.create(this.context, soundResId);
                if (player == null) {
                    return false;
                }
                player.setOnCompletionListener(mediaPlayer -> onPlaybackComplete(mediaPlayer));
            }
            player.start();
            return true;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public RingerMode getRingerMode() {
        if (audioManager == null) {
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Maps the ringer mode by ordinal, relying on AudioManager's silent, vibrate and normal
        // constants being 0, 1 and 2, so the enum order must stay as declared.
        return RingerMode.values()[audioManager.getRingerMode()];
    }

    public boolean playSound(int soundResId) {
        return startPlayback(soundResId, false);
    }

    public enum RingerMode {
        SILENT,
        VIBRATE,
        NORMAL
    }
}
