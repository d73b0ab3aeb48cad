/*
 * One slot for gift notices, built from the live_gift_frame layout. setModel fills in the sender
 * portrait, name and text. playAnimation then shows the gift image, slides the slot in from half a
 * screen width to the left over 0.5 s, holds for 2.5 s and fades out over 0.5 s, about 3.5 s in
 * all. isBusy lets the caller pick a free slot.
 */
package com.belrerel.store.sdk.live.mediastreaming.animationright;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store212.R;

import image.ImageLoader;

/**
 * A gift slot: shows one gift (sender, text, gift image), slides in from the left, stays and fades
 * out. It is busy from playAnimation until that animation ends.
 */
public class GiftFrameLayout extends FrameLayout {
    private boolean busy = false;
    private final ImageView portraitView;
    private final TextView nameView;
    private final TextView contentView;
    private final ImageView giftView;

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.live_gift_frame, this);
        portraitView = (ImageView) findViewById(R.id.gift_portrait);
        nameView = (TextView) findViewById(R.id.gift_name);
        contentView = (TextView) findViewById(R.id.gift_content);
        giftView = (ImageView) findViewById(R.id.gift_image);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setModel(GiftModel model) {
        nameView.setText(model.name);
        contentView.setText(model.content);
        ImageLoader.display(model.portrait, portraitView, ImageView.ScaleType.CENTER_CROP);
    }

    public Animator playAnimation(String giftImage) {
        busy = true;
        // Alpha is reset because the previous run ended fully faded out at 0.
        setAlpha(1f);
        ImageLoader.display(giftImage, giftView, ImageView.ScaleType.FIT_CENTER);
        // The slide starts at minus half the screen width, for example -540 px on a 1080 px wide
        // display, and ends at 0.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(this, "translationX",
                -getResources().getDisplayMetrics().widthPixels / 2f, 0f);
        slideIn.setDuration(500);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        // Within playSequentially the delay counts from the end of the slide, so the slot stays
        // fully visible for 2.5 s.
        fadeOut.setStartDelay(2500);
        fadeOut.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(slideIn, fadeOut);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when the set is cancelled, since Animator calls onAnimationEnd
                // after cancel, so the slot is freed either way.
                busy = false;
            }
        });
        set.start();
        return set;
    }
}
