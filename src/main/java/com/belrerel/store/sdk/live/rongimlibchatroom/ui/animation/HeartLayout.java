/*
 * Floats one tinted heart per addHeart call: the image starts at the bottom centre, rises by the
 * layout's height while fading out over 3 s, and is then removed.
 */
package com.belrerel.store.sdk.live.rongimlibchatroom.ui.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrerel.store212.R;

/**
 * Hearts float up from the bottom of this layout and fade out.
 */
public class HeartLayout extends RelativeLayout {

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.live_heart);
        heart.setColorFilter(color);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        // getHeight is read at call time, so a layout not yet measured (height 0) fades the heart
        // without moving it. At HeartHandler's 600 ms pace, about five hearts are on screen at
        // once (3000 / 600).
        heart.animate().translationY(-getHeight()).alpha(0f).setDuration(3000).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Removing each finished heart keeps them from piling up as children.
                removeView(heart);
            }
        });
    }
}
