/*
 * Texture listener for a player view. It keeps every new surface on the view, but attaches it to
 * the shared player only when this view is currentListener, and resumes playback if the view was
 * playing. Returning true from onSurfaceTextureDestroyed lets the TextureView release the surface.
 */
package com.belrerel.store.sdk.ksyunplayer;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * 画面可用时交给播放器(仅当此控件持有播放器)，正在播放的继续播放，暂停的保持暂停
 */
class SurfaceListener implements TextureView.SurfaceTextureListener {
    final KSYunMediaPlayer player;

    SurfaceListener(KSYunMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface is kept on the view even when it does not hold the player.
        player.surfaceTexture = surface;
        if (MediaPlayerManager.getInstance().currentListener == player) {
            MediaPlayerManager.getInstance().mediaPlayer.setSurfaceTexture(surface);
            if (player.state == KSYunMediaPlayer.STATE_PLAYING) player.resumePlayback();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
