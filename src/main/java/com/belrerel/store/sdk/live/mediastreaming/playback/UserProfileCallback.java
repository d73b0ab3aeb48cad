/*
 * Reads uid, nickname and logo from a successful (code 1000) profile reply and installs them as
 * RongChatRoom's current user through the activity's buildUserInfo.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import chatroom.RongChatRoom;
import callback.RequestCallback;
import java.util.HashMap;
import task.RequestTask;

/**
 * The viewer's profile: the chat room sends as this user (id, nickname, portrait).
 */
class UserProfileCallback implements RequestCallback {
    final PLVideoTextureActivity activity;
    final RequestTask task;

    UserProfileCallback(PLVideoTextureActivity activity, RequestTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // On any other code, no data or a failure, the current user stays as it was.
        if (task.resultCode == 1000 && task.resultData != null) {
            HashMap<String, Object> user = task.resultData;
            // Each value goes through toString, so numeric values work as well as strings.
            RongChatRoom.setCurrentUser(activity.buildUserInfo(user.get("uid").toString(), user.get("nickname").toString(), user.get("logo").toString()));
        }
    }

    @Override
    public void onFailure() {
    }
}
