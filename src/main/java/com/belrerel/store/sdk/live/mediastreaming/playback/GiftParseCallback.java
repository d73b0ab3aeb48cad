package com.belrerel.store.sdk.live.mediastreaming.playback;

import callback.RequestCallback;

/**
 * Gift content that is not JSON stays as it came.
 */
class GiftParseCallback implements RequestCallback {
    final PLVideoTextureActivity activity;

    GiftParseCallback(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
