/*
 * Applies a team info reply, which LifecycleHandler requests every 30 s: the spectator count goes
 * into numView and the face entries into the spectator row.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import java.util.ArrayList;

import callback.RequestCallback;
import task.RequestTask;

/**
 * Team info: the spectator count and the spectators' faces.
 */
class TeamInfoCallback implements RequestCallback {
    final PLVideoTextureActivity activity;
    final RequestTask task;

    TeamInfoCallback(PLVideoTextureActivity activity, RequestTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // Other codes, empty data and failures leave the last shown count and faces in place.
        if (task.resultCode == 1000 && task.resultData != null) {
            activity.numView.setText(task.resultData.get("num").toString());
            ArrayList<String> faces = new ArrayList<>();
            // Each entry becomes a string through toString, whatever type the parser gave it.
            for (Object face : (ArrayList<?>) task.resultData.get("faces")) {
                faces.add(face.toString());
            }
            activity.showSpectators(activity, faces, activity.spectatorLayout);
        }
    }

    @Override
    public void onFailure() {
    }
}
