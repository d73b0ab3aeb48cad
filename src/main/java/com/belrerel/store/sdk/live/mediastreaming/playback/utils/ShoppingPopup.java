/*
 * Builds a full-width focusable popup of the given height and at once requests the goods of room
 * chatId. Each item's name and price are listed when a successful reply arrives. Every
 * construction sends a new request.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import java.util.HashMap;

import api.ApiUrls;
import api.CommonParams;
import callback.RequestCallback;
import com.belrerel.store.common.util.ParamSigner;
import com.belrerel.store212.R;
import task.ListRequestTask;

/**
 * The room's goods (name and price), requested from the server when the popup is built.
 */
public class ShoppingPopup extends PopupWindow {

    public ShoppingPopup(final Activity activity, int height, String chatId) {
        super(activity.getLayoutInflater().inflate(R.layout.live_shopping_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        final ListView list = (ListView) getContentView().findViewById(R.id.shopping_list);
        // ListView shows this empty view while it has no adapter or an empty one. It stays up
        // until a reply with goods arrives, and for good after a failure or a code other than
        // 1000.
        list.setEmptyView(getContentView().findViewById(R.id.shopping_empty));
        HashMap params = new HashMap<>();
        params.put("cid", chatId);
        params.putAll(CommonParams.getCommonParams());
        // interface is put after the common parameters, so it overrides any key of that name;
        // signing follows once every key is in.
        params.put("interface", ApiUrls.roomGoodsUrl);
        final ListRequestTask task = new ListRequestTask("", activity, null, ParamSigner.sign(params), true);
        task.execute(new RequestCallback() {
            @Override
            public void onSuccess() {
                // The adapter is set only here, once per request, with the reply's list of maps.
                if (task.resultCode == 1000 && task.resultList != null) {
                    list.setAdapter(new SimpleAdapter(activity, task.resultList, R.layout.live_goods_item,
                            new String[] {"name", "price"}, new int[] {R.id.goods_name, R.id.goods_price}));
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
