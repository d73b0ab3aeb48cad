package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.content.DialogInterface;

/**
 * The stay button of the gift dialog: closes it, nothing is sent.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final PLVideoTextureActivity activity;

    DismissDialogListener(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
