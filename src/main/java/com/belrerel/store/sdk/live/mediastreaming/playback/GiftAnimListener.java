/*
 * Keeps a gift display slot busy while gifts wait. Each finished animation takes the next gift
 * from the activity's shared giftQueue, so the queue drains one gift at a time per slot.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftFrameLayout;
import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftModel;

/**
 * When a slot's gift animation ends, the slot takes the first waiting gift, or hides when none
 * waits.
 */
class GiftAnimListener extends AnimatorListenerAdapter {
    final PLVideoTextureActivity activity;
    final GiftFrameLayout layout;

    GiftAnimListener(PLVideoTextureActivity activity, GiftFrameLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An empty queue ends the chain, and the slot stays hidden until something else starts it.
        if (activity.giftQueue.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        // Index 0 is the oldest entry, so gifts play in the order they arrived.
        GiftModel gift = activity.giftQueue.remove(0);
        layout.setModel(gift);
        // A fresh listener on the new animation repeats this check when that animation ends.
        layout.playAnimation(gift.getGiftImage()).addListener(new GiftAnimListener(activity, layout));
    }
}
