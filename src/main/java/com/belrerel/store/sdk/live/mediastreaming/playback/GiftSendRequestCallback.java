package com.belrerel.store.sdk.live.mediastreaming.playback;

import chatroom.RongChatRoom;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.message.GiftMessage;
import com.belrerel.store212.R;
import callback.RequestCallback;
import task.RequestTask;

/**
 * A gift the server has paid for goes to the chat room as a GiftMessage with empty content (the
 * room looks it up in the gift list); a refusal (too few beans) shows the server's message.
 */
class GiftSendRequestCallback implements RequestCallback {
    final PLVideoTextureActivity activity;
    final RequestTask task;
    final String giftId;

    GiftSendRequestCallback(PLVideoTextureActivity activity, RequestTask task, String beans, String giftId, String giftName) {
        this.activity = activity;
        this.task = task;
        this.giftId = giftId;
    }

    @Override
    public void onSuccess() {
        if (task.resultCode == 1000) {
            RongChatRoom.sendMessage(new GiftMessage(giftId, ""));
        } else {
            activity.runOnUiThread(new ShowToastRunnable(activity, task.resultMsg));
        }
    }

    @Override
    public void onFailure() {
        activity.runOnUiThread(new ShowToastRunnable(activity, activity.getString(R.string.network_error)));
    }
}
