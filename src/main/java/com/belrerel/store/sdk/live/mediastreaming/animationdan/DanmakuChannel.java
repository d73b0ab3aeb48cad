/*
 * One lane of scrolling chat lines. play builds a row with a 28 dp round portrait and white
 * "name：content" text, then moves it linearly over 8 seconds from the screen's right edge until it
 * is fully past the left edge. running marks the lane busy from play until the animation ends. At
 * that point the row is removed and the DanmakuAction given to setDanAction is asked for the next
 * message, so setDanAction has to be called before any run ends.
 */
package com.belrerel.store.sdk.live.mediastreaming.animationdan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store.ui.view.RoundImageView;

import image.ImageLoader;
import viewutil.ViewAnimUtil;

/**
 * One danmaku lane: its line (portrait and "name: text") moves from the right edge to the left.
 */
public class DanmakuChannel extends FrameLayout {
    /**
     * Package-private so DanmakuAction can find idle lanes.
     */
    boolean running = false;
    private DanmakuAction danAction;

    public DanmakuChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDanAction(DanmakuAction danAction) {
        this.danAction = danAction;
    }

    void play(DanmakuMessage message) {
        running = true;
        final LinearLayout line = new LinearLayout(getContext());
        line.setGravity(Gravity.CENTER_VERTICAL);
        RoundImageView portrait = new RoundImageView(getContext(), null);
        int size = ViewAnimUtil.dpToPx(getContext(), 28);
        line.addView(portrait, size, size);
        ImageLoader.display(message.portrait, portrait, ImageView.ScaleType.CENTER_CROP);
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setText(message.name + "：" + message.content);
        line.addView(text);
        addView(line, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Measuring with unspecified size gives the row's natural width before layout. The
        // animation ends at minus that width; for example, a 300 px row ends at -300, fully off
        // screen.
        line.measure(0, 0);
        ObjectAnimator move = ObjectAnimator.ofFloat(line, "translationX",
                getResources().getDisplayMetrics().widthPixels, -line.getMeasuredWidth());
        move.setDuration(8000);
        move.setInterpolator(new LinearInterpolator());
        move.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(line);
                running = false;
                // running is cleared before next, so this same lane can take the next queued
                // message.
                danAction.next();
            }
        });
        move.start();
    }
}
