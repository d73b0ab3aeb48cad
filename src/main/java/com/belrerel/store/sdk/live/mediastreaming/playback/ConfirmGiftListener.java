/*
 * Click listener for the gift dialog's confirm button: it closes the dialog, then asks the
 * playback activity to send the chosen gift with its id, name and beans value.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.content.DialogInterface;

/**
 * The give button of the gift dialog: sends the gift.
 */
class ConfirmGiftListener implements DialogInterface.OnClickListener {
    final PLVideoTextureActivity activity;
    final String giftId;
    final String giftName;
    final String beans;

    ConfirmGiftListener(PLVideoTextureActivity activity, String giftId, String giftName, String beans) {
        this.activity = activity;
        this.giftId = giftId;
        this.giftName = giftName;
        this.beans = beans;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.sendGift(giftId, giftName, beans);
    }
}
