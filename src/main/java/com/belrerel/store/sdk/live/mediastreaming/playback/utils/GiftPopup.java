/*
 * Shows AppState.giftList in a grid inside a full-width focusable popup and reports a tapped
 * gift's id, name and beans to the callback. The adapter reads the shared list object directly, so
 * when the list is refilled in place elsewhere, the grid shows the change once showAtLocation
 * refreshes the adapter.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import appdata.AppState;
import com.belrerel.store212.R;
import java.util.HashMap;

/**
 * The gifts of AppState.giftList (name and beans); a tap hands the gift to the callback. A height
 * of 0 means as tall as the gifts need.
 */
public class GiftPopup extends PopupWindow {
    public interface Callback {
        void onGiftPicked(String giftId, String giftName, String beans);
    }

    private final SimpleAdapter adapter;
    private Callback callback;

    public GiftPopup(Activity activity, int height, String chatId) {
        super(activity.getLayoutInflater().inflate(R.layout.live_gift_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        GridView grid = (GridView) getContentView().findViewById(R.id.gift_grid);
        // The gift_name and beans keys of each map fill the item's two text views.
        adapter = new SimpleAdapter(activity, AppState.giftList, R.layout.live_gift_item,
                new String[] {"gift_name", "beans"}, new int[] {R.id.gift_item_name, R.id.gift_item_beans});
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so the gift read here is the
                // tapped cell.
                HashMap<String, Object> gift = AppState.giftList.get(position);
                // setCallback must have run before the first tap. Id, name and beans are passed as
                // strings through toString.
                callback.onGiftPicked(gift.get("id").toString(), gift.get("gift_name").toString(), gift.get("beans").toString());
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // the gift list may have arrived since the popup was built
        adapter.notifyDataSetChanged();
        super.showAtLocation(parent, gravity, x, y);
    }
}
