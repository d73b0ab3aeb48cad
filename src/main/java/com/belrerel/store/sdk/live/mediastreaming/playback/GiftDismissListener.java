package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.widget.PopupWindow;

/**
 * The gift popup is kept for the next tap; closing it changes nothing on the screen.
 */
class GiftDismissListener implements PopupWindow.OnDismissListener {
    final PLVideoTextureActivity activity;

    GiftDismissListener(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
