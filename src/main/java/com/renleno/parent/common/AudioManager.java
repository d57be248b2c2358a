package com.renleno.parent.common;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

/**
 * One recorder and one player for the whole app: recording a voice clip into a file, and playing
 * a clip from a URL or a file.
 */
public class AudioManager {

    public interface OnPlayerComplete {
        void complete();
    }

    private static MediaRecorder sRecorder;
    private static MediaPlayer sPlayer;

    /**
     * Records from the microphone into path (AAC in an MPEG-4 file) until stopRecord.
     */
    public static void startRecord(String path) {
        stopRecord();
        sRecorder = new MediaRecorder();
        sRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        sRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        sRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        sRecorder.setOutputFile(path);
        try {
            sRecorder.prepare();
            sRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            sRecorder.release();
            sRecorder = null;
        }
    }

    public static void stopRecord() {
        if (sRecorder == null) {
            return;
        }
        try {
            sRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet (released at once after start).
            e.printStackTrace();
        }
        sRecorder.release();
        sRecorder = null;
    }

    /**
     * Plays source (a URL or a file path); onComplete is called when it has played to the end.
     */
    public static void startPlay(String source, final OnPlayerComplete onComplete) {
        stopPlay();
        sPlayer = new MediaPlayer();
        sPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        sPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == sPlayer) {
                    stopPlay();
                    if (onComplete != null) {
                        onComplete.complete();
                    }
                }
            }
        });
        try {
            sPlayer.setDataSource(source);
            sPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopPlay() {
        if (sPlayer == null) {
            return;
        }
        sPlayer.release();
        sPlayer = null;
    }
}
