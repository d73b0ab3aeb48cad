package com.belrerel.store.sdk.live.mediastreaming.playback;

import callback.RequestCallback;

/**
 * The status report's answer changes nothing on the screen.
 */
class ReportStatusCallback implements RequestCallback {
    final PLVideoTextureActivity activity;

    ReportStatusCallback(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
