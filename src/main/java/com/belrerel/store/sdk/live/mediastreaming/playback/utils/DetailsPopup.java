/*
 * Builds a full-width, focusable popup of the given height and at once requests the team info of
 * targetId. Name, introduction and logo are filled in when the reply arrives. The popup can be
 * shown before the request returns; until then, or after a failure, its views keep what the layout
 * gives them.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import callback.RequestCallback;
import com.belrerel.store.common.util.ParamSigner;
import com.belrerel.store212.R;
import image.ImageLoader;
import task.RequestTask;

/**
 * The anchor's details (logo, name, introduction) from the team info of targetId.
 */
public class DetailsPopup extends PopupWindow {

    public DetailsPopup(Activity activity, String targetId, int height) {
        // The last argument makes the popup focusable, so it takes key input while it is open.
        super(activity.getLayoutInflater().inflate(R.layout.live_details_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        final View view = getContentView();
        HashMap params = new HashMap<>();
        params.put("tid", targetId);
        params.putAll(CommonParams.getCommonParams());
        // interface is put after the common parameters, so it overrides any key of that name they
        // carry; signing comes only once every key is in.
        params.put("interface", ApiUrls.teamInfoUrl);
        final RequestTask task = new RequestTask("", activity, null, ParamSigner.sign(params));
        task.execute(new RequestCallback() {
            @Override
            public void onSuccess() {
                // Code 1000 means success here, as in the other callbacks. Name and intro are set
                // as text, and the logo is loaded centre-cropped into details_logo.
                if (task.resultCode == 1000 && task.resultData != null) {
                    ((TextView) view.findViewById(R.id.details_name)).setText(task.resultData.get("name").toString());
                    ((TextView) view.findViewById(R.id.details_intro)).setText(task.resultData.get("intro").toString());
                    ImageLoader.display(task.resultData.get("logo").toString(),
                            (ImageView) view.findViewById(R.id.details_logo), ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
