/*
 * Stand-in for PLDroidPlayer's texture video view (a renderer: plain). It drives a PLMediaPlayer,
 * shows the buffering indicator until rendering starts and hands itself to the media controller;
 * it draws no video.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl,
        PLMediaPlayer.OnPreparedListener, PLMediaPlayer.OnInfoListener {
    private final PLMediaPlayer player = new PLMediaPlayer();
    private AVOptions options = new AVOptions();
    private View bufferingIndicator;
    private IMediaController controller;
    private PLMediaPlayer.OnPreparedListener preparedListener;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setDisplayAspectRatio(int ratio) {
        // nothing is drawn, so the ratio changes nothing
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    public void setVideoPath(String path) {
        player.setDataSource(path);
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void stopPlayback() {
        player.stop();
    }

    @Override
    public void onPrepared(PLMediaPlayer mp) {
        if (options.getInteger("start-on-prepared", 1) == 1) {
            mp.start();
        }
        if (controller != null) {
            controller.show();
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
    }

    @Override
    public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
        if (what == PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && bufferingIndicator != null) {
            bufferingIndicator.setVisibility(GONE);
        }
        return true;
    }
}
