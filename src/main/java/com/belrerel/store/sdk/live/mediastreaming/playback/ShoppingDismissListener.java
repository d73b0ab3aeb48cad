package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.widget.PopupWindow;

/**
 * The goods popup is kept for the next tap; closing it changes nothing on the screen.
 */
class ShoppingDismissListener implements PopupWindow.OnDismissListener {
    final PLVideoTextureActivity activity;

    ShoppingDismissListener(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
