/*
 * Keeps one KSYMediaPlayer for the whole app and forwards its prepared, completion, seek, error,
 * info and size events to whichever PlayerStateListener is currentListener, dropping them when
 * none is set. A view takes over playback by becoming currentListener. lastListener and savedState
 * keep the view and the state to go back to after full screen. prepare has to follow every
 * resetPlayer call, because a new player has no listeners until prepare registers them.
 */
package com.belrerel.store.sdk.ksyunplayer;

import android.content.Context;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

/**
 * 播放器管理(单例)：所有播放控件共用一个 KSYMediaPlayer，播放器事件只交给 currentListener
 */
public class MediaPlayerManager implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * 播放控件接收的播放器状态
     */
    public interface PlayerStateListener {
        void onPrepared(IMediaPlayer iMediaPlayer);

        void onCompletion();

        void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent);

        void onSeekComplete(IMediaPlayer iMediaPlayer);

        void onError(IMediaPlayer iMediaPlayer, int what, int extra);

        void onInfo(IMediaPlayer iMediaPlayer, int what, int extra);

        void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen);

        /** 从全屏回到原控件时恢复状态 */
        void restorePlayerState();

        void detachSurface();
    }

    private static MediaPlayerManager instance;

    /**
     * resetPlayer replaces this field, so callers should read it through the manager each time
     * rather than keep their own reference.
     */
    public KSYMediaPlayer mediaPlayer = new KSYMediaPlayer();
    /** 当前持有播放器的控件 */
    public PlayerStateListener currentListener;
    /** 进入全屏前的控件 */
    public PlayerStateListener lastListener;
    /** 全屏交回时的播放状态 */
    public int savedState;
    /**
     * The last reported video size in pixels; both are 0 until a size event arrives after creation
     * or a reset.
     */
    public int videoWidth, videoHeight;
    /** 当前详情页的播放器 */
    public KSYunMediaPlayer currentPlayer;

    /**
     * Synchronized, so two threads cannot each create an instance.
     */
    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    /**
     * 释放旧播放器，换一个新的
     */
    public void resetPlayer() {
        // The old player is released before being replaced, and the stored size is cleared because
        // it belonged to the old video.
        mediaPlayer.release();
        mediaPlayer = new KSYMediaPlayer();
        videoWidth = 0;
        videoHeight = 0;
    }

    /**
     * 异步准备播放地址，准备好后通知 currentListener
     */
    public void prepare(Context context, String url) {
        // Listeners are set on every prepare because resetPlayer swaps in a player with none
        // registered.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setDataSource(url);
        // Returns at once; onPrepared arrives later and goes to whichever listener is current at
        // that moment, not necessarily the one that called prepare.
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (currentListener != null) currentListener.onPrepared(mp);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (currentListener != null) currentListener.onCompletion();
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (currentListener != null) currentListener.onSeekComplete(mp);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (currentListener != null) currentListener.onError(mp, what, extra);
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (currentListener != null) currentListener.onInfo(mp, what, extra);
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // The size is stored before forwarding, so it stays readable from videoWidth and
        // videoHeight after the event.
        videoWidth = width;
        videoHeight = height;
        if (currentListener != null) currentListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
    }
}
