/*
 * Handles the stream info reply. With success code 1000, the shared gift list is refilled from
 * gift_list, and only then is the chat room joined.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import java.util.ArrayList;
import java.util.HashMap;

import appdata.AppState;
import callback.RequestCallback;
import task.RequestTask;

/**
 * Stream info: its gift list becomes AppState.giftList, then the chat room is joined.
 */
class StreamInfoCallback implements RequestCallback {
    final PLVideoTextureActivity activity;
    final RequestTask task;

    StreamInfoCallback(PLVideoTextureActivity activity, RequestTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess() {
        // Any other code, or a reply with no data, skips the refill and the join.
        if (task.resultCode == 1000 && task.resultData != null) {
            // The list is cleared and refilled in place, not replaced, because GiftPopup's adapter
            // holds this same list object and picks up the change on its next show.
            AppState.giftList.clear();
            AppState.giftList.addAll((ArrayList<HashMap<String, Object>>) task.resultData.get("gift_list"));
            activity.joinChatRoom(activity.chatId);
        }
    }

    /**
     * A failed request also leaves the chat room unjoined.
     */
    @Override
    public void onFailure() {
    }
}
