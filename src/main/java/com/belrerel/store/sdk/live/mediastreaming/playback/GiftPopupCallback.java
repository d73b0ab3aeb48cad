package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.belrerel.store.sdk.live.mediastreaming.playback.utils.GiftPopup;

/**
 * A gift picked in the gift popup closes it and asks to confirm.
 */
class GiftPopupCallback implements GiftPopup.Callback {
    final PLVideoTextureActivity activity;

    GiftPopupCallback(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGiftPicked(String giftId, String giftName, String beans) {
        activity.giftPopup.dismiss();
        activity.showGiftConfirmDialog(giftId, giftName, beans);
    }
}
