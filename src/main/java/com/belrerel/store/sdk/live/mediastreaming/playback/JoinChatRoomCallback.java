/*
 * Handles the result of joining the chat room. Success routes room messages into the activity's
 * handler; failure shows a toast and registers nothing.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import chatroom.RongChatRoom;
import com.belrerel.store212.R;
import io.rong.imlib.RongIMClient;

/**
 * Result of joining the chat room: once in, the room's messages reach `handler`.
 */
class JoinChatRoomCallback extends RongIMClient.OperationCallback {
    final PLVideoTextureActivity activity;

    JoinChatRoomCallback(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        RongChatRoom.addCallbacks(activity.handler);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // The error code is ignored: every failure shows the same text, posted to the UI thread
        // through the screen's shared toast.
        activity.runOnUiThread(new ShowToastRunnable(activity, activity.getString(R.string.live_join_failed)));
    }
}
