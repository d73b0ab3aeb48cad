/*
 * Shows a KSYunMediaPlayer full screen in landscape with the title bar and navigation hidden. The
 * Intent carries no extras, so the launch methods put the URL, title, state and flags in static
 * fields, and onCreate reads them. launchWithState takes over a session the small player has
 * already started: it re-attaches a new TextureView and makes this view the manager's current
 * listener. launchAndPlay instead clicks the start button, which starts a new prepare. onPause
 * stops the shared player and finishes unless returnToPreviousPlayer has set returningToWindow.
 */
package com.belrerel.store.sdk.ksyunplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store212.R;

@SuppressLint("NewApi")
public class KSYVideoPlayerFullScreenActivity extends BaseActivity {
    /**
     * Handoff fields read by onCreate. Every launch overwrites them, so only the latest launch is
     * kept.
     */
    public static String videoUrl = null;
    public static String videoTitle = null;
    public static int playState = -1;
    /**
     * Set true by returnToPreviousPlayer and false by exitFullScreen before they finish this
     * activity. While true, onPause leaves the player running for the small view.
     */
    public static boolean returningToWindow = false;
    /**
     * True only after launchAndPlay. It chooses which branch of onCreate runs.
     */
    static boolean resumeFromPlayer = false;
    KSYunMediaPlayer playerView;

    /**
     * Clears launchedAutoPlay, so the back key and exit buttons call returnToPreviousPlayer. state
     * is the small player's state, which onCreate applies again.
     */
    public static void launchWithState(Context context, int state, String url, String title) {
        KSYunMediaPlayer.launchedAutoPlay = false;
        playState = state;
        videoUrl = url;
        videoTitle = title;
        resumeFromPlayer = false;
        Intent intent = new Intent(context, KSYVideoPlayerFullScreenActivity.class);
        context.startActivity(intent);
    }

    /**
     * State 3 (STATE_IDLE) makes the start click performed in onCreate take setplay's
     * fresh-prepare branch. launchedAutoPlay true makes the exit buttons just finish.
     */
    public static void launchAndPlay(Context context, String url, String title) {
        KSYunMediaPlayer.launchedAutoPlay = true;
        playState = KSYunMediaPlayer.STATE_IDLE;
        videoUrl = url;
        videoTitle = title;
        resumeFromPlayer = true;
        Intent intent = new Intent(context, KSYVideoPlayerFullScreenActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Leaves the way the exit buttons do: an auto-played screen just exits, otherwise
        // playback goes back to the previous player.
        KSYunMediaPlayer.isSwitchingToFullScreen = false;
        if (KSYunMediaPlayer.launchedAutoPlay) playerView.exitFullScreen();
        else playerView.returnToPreviousPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(R.layout.jc_layout_fullscreen);
        playerView = (KSYunMediaPlayer) findViewById(R.id.videoplayer);
        playerView.setupFullScreenPlayback(videoUrl, videoTitle);
        // setupFullScreenPlayback has just forced STATE_IDLE and the cover. This applies the
        // handed-over state instead, e.g. STATE_PAUSED shows the paused controls.
        playerView.setState(playState);
        // Cleared for this new instance, so its onPause stops playback unless a return is in
        // progress.
        returningToWindow = false;
        if (resumeFromPlayer) {
            // The click goes through action 2 to setplay, which prepares from the start.
            playerView.startButton.performClick();
        } else {
            // Makes this view's later onCompletion or releasePlayerAndExit also complete
            // lastListener.
            playerView.restoreFromFullScreen = true;
            playerView.attachTextureView();
            // The full-screen button clears currentListener before launching, so on that path
            // there is nothing to complete. Any other owner is completed, which releases the
            // player, before this view takes it.
            if (MediaPlayerManager.getInstance().currentListener != null) {
                MediaPlayerManager.getInstance().currentListener.onCompletion();
            }
            MediaPlayerManager.getInstance().currentListener = playerView;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving for any reason other than a return to the small view stops the shared player.
        // isSwitchingToFullScreen is cleared first because stopPlayback does nothing while it is
        // set.
        if (!returningToWindow) {
            KSYunMediaPlayer.isSwitchingToFullScreen = false;
            KSYunMediaPlayer.stopPlayback();
            finish();
        }
    }
}
