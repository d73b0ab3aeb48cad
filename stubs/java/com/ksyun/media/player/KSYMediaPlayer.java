/*
 * Stand-in for the KSYun player engine (a renderer: not rebuilt). It decodes and shows nothing:
 * it keeps a play position on the clock over a fixed length and reports, on the main thread,
 * prepared, started (info 3), seek complete, completion at the end, and an error (what 1) for a
 * data source it cannot open (one without a scheme), so the app's player state machine runs.
 * It reports no video size, as it has no frames.
 */
package com.ksyun.media.player;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class KSYMediaPlayer implements IMediaPlayer {

    /** 每个片源按此长度计时（毫秒） */
    public static final long DURATION_MS = 60000;

    public enum KSYReloadMode {
        KSY_RELOAD_MODE_ACCURATE
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private String dataSource;
    private boolean prepared, playing;
    private long position, startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = DURATION_MS;
            playing = false;
            if (completionListener != null) completionListener.onCompletion(KSYMediaPlayer.this);
        }
    };

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null || Uri.parse(dataSource).getScheme() == null) {
                    if (errorListener != null) errorListener.onError(KSYMediaPlayer.this, 1, 0);
                } else {
                    prepared = true;
                    if (preparedListener != null) preparedListener.onPrepared(KSYMediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, DURATION_MS - position);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) infoListener.onInfo(KSYMediaPlayer.this, 3, 0);
            }
        });
    }

    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void stop() {
        pause();
        prepared = false;
        position = 0;
    }

    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
        preparedListener = null;
        completionListener = null;
        seekCompleteListener = null;
        errorListener = null;
        infoListener = null;
    }

    public void reload(String path, boolean flushBuffer, KSYReloadMode mode) {
        dataSource = path;
        seekTo(0);
    }

    public void seekTo(long ms) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(ms, DURATION_MS));
        if (wasPlaying) start();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(KSYMediaPlayer.this);
            }
        });
    }

    public long getCurrentPosition() {
        return playing ? Math.min(DURATION_MS, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    public long getDuration() {
        return prepared ? DURATION_MS : 0;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
    }

    public void setVideoScalingMode(int mode) {
    }
}
