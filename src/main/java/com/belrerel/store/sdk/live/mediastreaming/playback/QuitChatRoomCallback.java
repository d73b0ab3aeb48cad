/*
 * Completion callback for leaving the chat room that unregisters the activity's message handler
 * from RongChatRoom and disconnects.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import chatroom.RongChatRoom;
import io.rong.imlib.RongIMClient;

class QuitChatRoomCallback extends RongIMClient.OperationCallback {
    final PLVideoTextureActivity activity;

    QuitChatRoomCallback(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        RongChatRoom.removeCallbacks(activity.handler);
        RongChatRoom.disconnect();
    }

    @Override
    public void onSuccess() {
        RongChatRoom.removeCallbacks(activity.handler);
        RongChatRoom.disconnect();
    }
}
