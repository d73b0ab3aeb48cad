package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.widget.PopupWindow;

/**
 * The details popup leaves nothing on the screen to undo when it closes; a new one is built on
 * every tap.
 */
class DetailsDismissListener implements PopupWindow.OnDismissListener {
    final PLVideoTextureActivity.ToolbarClickListener listener;

    DetailsDismissListener(PLVideoTextureActivity.ToolbarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
    }
}
