/*
 * A FrameLayout that shows one shared KSY media player, held by MediaPlayerManager, on a
 * TextureView at the bottom of parentView. Overlay controls are drawn on top and shown according
 * to an int state: -1 before any setup, then LOADING, PAUSED, PLAYING, IDLE or ERROR. Clicks go
 * through ControlClickListener into onControlClick. setplay moves the state: idle or error
 * prepares, and playing and paused toggle. The view stored as the manager's currentListener counts
 * as the owner, and a new owner first calls onCompletion on the old one. Going full screen and
 * back uses static flags, lastSwitchTime and the manager's lastListener and savedState, which this
 * class shares with the full-screen activity.
 */
package com.belrerel.store.sdk.ksyunplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.ui.activity.videoplayer.VideoDetailActivity;
import com.belrerel.store212.R;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

import java.util.Timer;

@SuppressLint("NewApi")
public class KSYunMediaPlayer extends FrameLayout implements OnClickListener, MediaPlayerManager.PlayerStateListener {
    /** 根布局点击动作 */
    private static final int ACTION_PARENT_CLICK = 1;
    /** 缩略图点击动作 */
    private static final int ACTION_THUMB_CLICK = 5;
    /** "详情"按钮点击动作 */
    private static final int ACTION_DETAIL_CLICK = 6;

    /**
     * Time of the last switch into or out of full screen. Within SWITCH_INTERVAL_MS of it,
     * setupPlayback returns early and checkSwitchInterval skips its reset. For example, a switch
     * at 10 000 ms and setupPlayback at 13 000 ms gives 3000 < 5000, so the running session is
     * kept.
     */
    private static long lastSwitchTime;
    /** 切换保护时间(毫秒) */
    private static final int SWITCH_INTERVAL_MS = 5000;

    /**
     * Static, so all instances share them. Scheduling on one view cancels a task another view
     * still has pending.
     */
    private static Timer hideTimer;
    private static Timer progressTimer;

    /** 播放状态 — 加载中 */
    public static final int STATE_LOADING = 0;
    /** 播放状态 — 暂停中 */
    public static final int STATE_PAUSED = 1;
    /** 播放状态 — 播放中 */
    public static final int STATE_PLAYING = 2;
    /** 播放状态 — 空闲(未开始播放) */
    public static final int STATE_IDLE = 3;
    /** 播放状态 — 发生错误 */
    public static final int STATE_ERROR = 4;

    /**
     * Read only in initViews, so it affects only views inflated after setThumbImageViewScalType is
     * called.
     */
    private static ImageView.ScaleType thumbScaleType = null;
    /**
     * Set when the full-screen button hands playback to the activity. While it is true,
     * stopPlayback does nothing.
     */
    public static boolean isSwitchingToFullScreen = false;
    /**
     * True when full screen was opened by launchAndPlay. The exit buttons and back key then call
     * exitFullScreen instead of returnToPreviousPlayer.
     */
    public static boolean launchedAutoPlay = false;

    private String detailId;
    private String videoUrl;
    private String videoTitle;

    public ImageView startButton;
    private RelativeLayout parentView;
    private ImageView coverView;
    /** 底部控制栏 */
    LinearLayout bottomControl;
    private LinearLayout titleContainer;
    private TextView titleText;
    private ImageView backButton;
    public ImageView thumb;
    ProgressBar loadingProgress;
    ProgressBar bottomProgressBar;
    private TextureView textureView = null;
    SurfaceTexture surfaceTexture = null;
    View.OnTouchListener seekbarTouchListener;

    private ImageView fullScreenButton;
    private SeekBar progressSeekBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private TextView videoDetailButton;

    /**
     * setTitleVisibility follows the requested value only when keepTitleVisible or isFullScreen is
     * set. Otherwise the title stays invisible.
     */
    private boolean keepTitleVisible = false;
    boolean isFullScreen = false;
    /**是否只播放音频 */
    private boolean isAudioOnly = false;
    /** 底部的"详情"按钮是否隐藏了*/
    boolean hideDetailButton = false;

    /**
     * Set only by onPrepared and cleared by setplay and onError. onCompletion notifies
     * playerCallback only when it is set, so a load stopped before prepare reports nothing.
     */
    boolean hasStartedPlayback = false;

    /**
     * -1 until a setup method runs. toggleControls and setState do nothing visible for it.
     */
    public int state = -1;

    /**
     * While true, updateProgressUi leaves both bars alone so timer updates do not move the seek
     * bar under a drag. The time texts still update.
     */
    boolean isSeeking = false;
    /**
     * Set by the full-screen activity on the handover path. Completing this view then also
     * completes lastListener once.
     */
    public boolean restoreFromFullScreen = false;

    private final TextureView.SurfaceTextureListener surfaceListener = new SurfaceListener(this);

    int lastSecondaryProgress = 0;

    /**
     * refreshProgress passes the position in milliseconds as both progress and current. The bars'
     * max is the duration, so 30 000 of 120 000 fills a quarter.
     */
    private void updateProgressUi(int progress, int current, int total) {
        if (!isSeeking) {
            progressSeekBar.setProgress(progress);
            bottomProgressBar.setProgress(progress);
        }
        currentTimeText.setText(TimeFormatter.formatTime(current));
        totalTimeText.setText(TimeFormatter.formatTime(total));
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
    private View.OnTouchListener internalTouchListener = new SeekBarTouchListener(this);

    public KSYunMediaPlayer(Context context) {
        super(context);
        initViews(context);
    }

    public KSYunMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public KSYunMediaPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The action codes come from ControlClickListener: 1 parent, 2 start, 3 full screen, 4 back, 5
     * thumbnail, 6 detail. The view argument is not used.
     */
    private void onControlClick(int action, View view) {
        switch (action) {
            case ACTION_PARENT_CLICK: // 处理播放器根布局点击
                // After an error, a tap anywhere retries through the start button, and setplay
                // prepares again from STATE_ERROR.
                if (state == STATE_ERROR) startButton.performClick();
                else {
                    toggleControls();
                    scheduleHideControls();
                }
                break;
            case 2: // 处理播放/暂停按钮点击
                // setplay checks only for ACTION_THUMB_CLICK. Passing STATE_PLAYING (2) just marks
                // a click that is not a thumbnail click.
                setplay(STATE_PLAYING);
                break;
            case 3: // 处理全屏切换按钮点击
                if (isFullScreen) {
                    isSwitchingToFullScreen = false;
                    if (launchedAutoPlay) exitFullScreen();
                    else returnToPreviousPlayer();
                } else {
                	// Entering full screen. The player is paused and its surface detached from
                	// this TextureView, and this view is stored as lastListener for
                	// returnToPreviousPlayer. currentListener is cleared so the activity's
                	// onCreate does not call onCompletion here, which would release the player.
                	VideoDetailActivity.keepPlayerOnDestroy = true;
                    MediaPlayerManager.getInstance().mediaPlayer.pause();
                	MediaPlayerManager.getInstance().mediaPlayer.setSurfaceTexture(null);
                    MediaPlayerManager.getInstance().lastListener = KSYunMediaPlayer.this;
                    MediaPlayerManager.getInstance().currentListener = null;
                    isSwitchingToFullScreen = true;
                    KSYVideoPlayerFullScreenActivity.launchWithState(getContext(), KSYunMediaPlayer.this.state, videoUrl, videoTitle);
                }
                // Stamped on both enter and leave, and setupPlayback then ignores calls for 5 s.
                lastSwitchTime = System.currentTimeMillis();
                break;
            case 4: // 处理返回按钮点击
                // The same exit rule as the full-screen button. Both exit methods clear
                // isSwitchingToFullScreen themselves.
                if (launchedAutoPlay) exitFullScreen();
                else returnToPreviousPlayer();
                break;
            case ACTION_THUMB_CLICK: // 处理缩略图点击
                setplay(ACTION_THUMB_CLICK);
                break;
            case ACTION_DETAIL_CLICK: // 处理点击"详情"按钮
                // Whoever owns the player is completed, which releases it, before the detail page
                // opens with this URL, title and detailId.
                if (MediaPlayerManager.getInstance().currentListener != null) MediaPlayerManager.getInstance().currentListener.onCompletion();
                VideoDetailActivity.startLiveVideo(getContext(),videoUrl,videoTitle,detailId);
                break;
        }
    }

    /**
     * 绑定内容布局,初始化ui和实例化控件
     */
    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below find them.
        View.inflate(context, R.layout.jc_layout_video_control_view, this);
        parentView = (RelativeLayout) findViewById(R.id.parentview);
        coverView = (ImageView) findViewById(R.id.cover);
        videoDetailButton = (TextView) findViewById(R.id.btn_videodetail);
        thumb = (ImageView) findViewById(R.id.thumb);
        startButton = (ImageView) findViewById(R.id.start);
        loadingProgress = (ProgressBar) findViewById(R.id.loading);
        bottomControl = (LinearLayout) findViewById(R.id.bottom_control);
        currentTimeText = (TextView) findViewById(R.id.current);
        totalTimeText = (TextView) findViewById(R.id.total);
        progressSeekBar = (SeekBar) findViewById(R.id.progress);
        fullScreenButton = (ImageView) findViewById(R.id.fullscreen);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        titleContainer = (LinearLayout) findViewById(R.id.title_container);
        backButton = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);

        if (thumbScaleType != null) {
            thumb.setScaleType(thumbScaleType);
        }
        // Each control gets its own listener carrying a fixed action code, so one switch handles
        // all clicks.
        parentView.setOnClickListener(new ControlClickListener(ACTION_PARENT_CLICK, parentView));
        startButton.setOnClickListener(new ControlClickListener(2, startButton));
        fullScreenButton.setOnClickListener(new ControlClickListener(3, fullScreenButton));
        backButton.setOnClickListener(new ControlClickListener(4, backButton));
        thumb.setOnClickListener(new ControlClickListener(ACTION_THUMB_CLICK, thumb));
        videoDetailButton.setOnClickListener(new ControlClickListener(ACTION_DETAIL_CLICK, videoDetailButton));
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        progressSeekBar.setOnTouchListener(internalTouchListener);
        progressSeekBar.setEnabled(true);
    }

    /**
     * Static, and does nothing while isSwitchingToFullScreen is set. Otherwise it stops the player
     * and detaches the owner's surface. It then completes the owner, which releases the player and
     * resets its UI, and cancels the progress timer.
     */
    public static void stopPlayback() {
        if (!isSwitchingToFullScreen) {
            MediaPlayerManager.getInstance().mediaPlayer.stop();
            if (MediaPlayerManager.getInstance().currentListener != null) {
                MediaPlayerManager.getInstance().currentListener.detachSurface();
                MediaPlayerManager.getInstance().currentListener.onCompletion();
            }
            if (progressTimer != null) progressTimer.cancel();
        }
    }

    /**
     * From PAUSED it starts the player and a ProgressRunnable thread. From PLAYING it only calls
     * start again. Other states do nothing.
     */
    final void resumePlayback() {
        if (state == STATE_PAUSED) {
            MediaPlayerManager.getInstance().mediaPlayer.start();
            state = STATE_PLAYING;
            new Thread(new ProgressRunnable(this)).start();
        } else if (state == STATE_PLAYING) MediaPlayerManager.getInstance().mediaPlayer.start();
    }

    /**
     * The long position and duration are cast to int. The max is set on every call so the bars
     * follow a changing duration.
     */
    final void refreshProgress() {
        int position = (int) MediaPlayerManager.getInstance().mediaPlayer.getCurrentPosition();
        int duration = (int) MediaPlayerManager.getInstance().mediaPlayer.getDuration();
        progressSeekBar.setMax(duration);
        bottomProgressBar.setMax(duration);
        updateProgressUi(position, position, duration);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so each call makes a new one. The task runs
     * once, 2500 ms later.
     */
    final void scheduleHideControls() {
        cancelHideControls();
        hideTimer = new Timer();
        hideTimer.schedule(new HideControlsTask(this), 2500);
    }

    final void cancelHideControls() {
        if (hideTimer != null) hideTimer.cancel();
    }

    /**
     * A new Timer each time, as with the hide timer. It runs ProgressUpdateTask at once and then
     * every 300 ms.
     */
    final void startProgressTimer() {
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new ProgressUpdateTask(this), 0, 300);
    }

    final void cancelProgressTimer() {
        if (progressTimer != null) progressTimer.cancel();
    }

    /**
     * While loading, a tap hides everything or brings the loading
     * layout back. While playing or paused, visible controls collapse to the bottom progress bar
     * only. Other states (-1, 3, 4) do nothing.
     */
    private void toggleControls() {
        if (state == STATE_LOADING) {
            if (bottomControl.getVisibility() == View.VISIBLE) {
                showHiddenLayout();
            } else {
                showLoadingLayout();
            }
        } else if (state == STATE_PLAYING) {
        	// showPausedProgressOnly and showPlayingProgressOnly do the same thing: hide
        	// everything but the thin bottom bar.
        	if (bottomControl.getVisibility() == View.VISIBLE) {
        		showPausedProgressOnly();
        	}else{
        		showPlayingLayout();
        	}
        } else if (state == STATE_PAUSED) {
        	if (bottomControl.getVisibility() == View.VISIBLE) {
        		showPlayingProgressOnly();
        	} else {
        		showPausedLayout();
        	}
        }
    }

    /**
     * Idle layout: cover, thumbnail and start button with the play icon. The title follows
     * setTitleVisibility, and neither progress bar is shown.
     */
    private void showCoverLayout() {
        setTitleVisibility(View.VISIBLE);
        bottomControl.setVisibility(View.INVISIBLE);
        setVideoDetailVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(INVISIBLE);
        setThumbVisibility(VISIBLE);
        coverView.setVisibility(VISIBLE);
        bottomProgressBar.setVisibility(View.INVISIBLE);
        updatePlayButtonIcon();
    }

    /**
     * setplay hides the bottom bar and title right after this, so only the spinner and cover show
     * while a new load starts.
     */
    private void showLoadingLayout() {
        setTitleVisibility(VISIBLE);
        bottomControl.setVisibility(VISIBLE);
        setVideoDetailVisibility(View.GONE);
        startButton.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(VISIBLE);
        setThumbVisibility(INVISIBLE);
        coverView.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * loadingProgress is left as it is, so a spinner that is showing keeps showing. The cover
     * stays visible.
     */
    private void showHiddenLayout() {
    	setTitleVisibility(View.INVISIBLE);
        bottomControl.setVisibility(View.INVISIBLE);
        setVideoDetailVisibility(View.GONE);
        startButton.setVisibility(View.INVISIBLE);
        setThumbVisibility(View.INVISIBLE);
        bottomProgressBar.setVisibility(View.INVISIBLE);
        coverView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns a buffer percent into milliseconds of the duration, e.g. 25 % of 200 000 gives 50 000.
     * A negative result leaves the secondary progress unchanged.
     */
    private void setProgressBuffered(int percent) {
        int duration = (int) MediaPlayerManager.getInstance().mediaPlayer.getDuration();
        int buffered = duration * percent / 100;
        if (buffered >= 0) {
            progressSeekBar.setSecondaryProgress(buffered);
            bottomProgressBar.setSecondaryProgress(buffered);
        }
    }

    public static void setThumbImageViewScalType(ImageView.ScaleType scaleType) {
        thumbScaleType = scaleType;
    }

    private void setThumbVisibility(int visibility) {
        if (isAudioOnly) {
            thumb.setVisibility(View.VISIBLE);// 音频播放时始终显示缩略图
        } else {
            thumb.setVisibility(visibility);
        }
    }

    /**
     * Only keepTitleVisible or full screen lets the argument through. Otherwise the title is
     * always INVISIBLE.
     */
    final void setTitleVisibility(int visibility) {
    	if (keepTitleVisible) {
    		titleContainer.setVisibility(visibility);
    	} else if (isFullScreen){
    		titleContainer.setVisibility(visibility);
    	} else {
    		titleContainer.setVisibility(View.INVISIBLE);
    	}
	}

    /**设置底部"详情"按钮的可见性*/
    final void setVideoDetailVisibility(int visibility) {
    	// GONE when detailId is null or empty, in full screen, or when hideDetailButton is set.
    	// Only otherwise does it follow the argument.
    	if (detailId != null && !detailId.equals("")) {
    		if (isFullScreen) {
    			videoDetailButton.setVisibility(View.GONE);
    		} else if (hideDetailButton) {
    			videoDetailButton.setVisibility(View.GONE);
    		} else {
    			videoDetailButton.setVisibility(visibility);
    		}
    	} else {
    		videoDetailButton.setVisibility(View.GONE);
    	}
    }

    /**
     * Same body as showPausedLayout. updatePlayButtonIcon chooses the pause or play icon from
     * state.
     */
    private void showPlayingLayout() {
        setTitleVisibility(View.VISIBLE);
        bottomControl.setVisibility(View.VISIBLE);
        setVideoDetailVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        setThumbVisibility(View.INVISIBLE);
        coverView.setVisibility(View.INVISIBLE);
        bottomProgressBar.setVisibility(View.INVISIBLE);
        updatePlayButtonIcon();
    }

    private void showPausedProgressOnly() {
    	hideAllLayouts();
    	bottomProgressBar.setVisibility(View.VISIBLE);
    }

    private void showPausedLayout() {
        setTitleVisibility(View.VISIBLE);
        bottomControl.setVisibility(View.VISIBLE);
        setVideoDetailVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        setThumbVisibility(View.INVISIBLE);
        coverView.setVisibility(View.INVISIBLE);
        bottomProgressBar.setVisibility(View.INVISIBLE);
        updatePlayButtonIcon();
    }

    private void showPlayingProgressOnly() {
    	hideAllLayouts();
    	bottomProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideAllLayouts() {
    	setTitleVisibility(View.INVISIBLE);
        bottomControl.setVisibility(View.INVISIBLE);
        setVideoDetailVisibility(View.GONE);
        startButton.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        setThumbVisibility(View.INVISIBLE);
        coverView.setVisibility(View.INVISIBLE);
        bottomProgressBar.setVisibility(View.INVISIBLE);
	}

    /**
     * The start button stays visible with the error icon. A tap on it or on the parent view
     * retries.
     */
    private void showErrorLayout() {
    	setTitleVisibility(View.INVISIBLE);
        bottomControl.setVisibility(View.INVISIBLE);
        setVideoDetailVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        setThumbVisibility(View.INVISIBLE);
        coverView.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(View.INVISIBLE);
        updatePlayButtonIcon();
    }

	private void updatePlayButtonIcon() {
		if (state == STATE_PLAYING) {
			startButton.setImageResource(R.drawable.jc_click_video_pause_selector);
        } else if (state == STATE_ERROR) {
        	startButton.setImageResource(R.drawable.jc_click_video_error_selector);
        } else {
        	startButton.setImageResource(R.drawable.jc_click_video_play_selector);
        }
	}

	/**
	 * Only a TextureView at index 0 is removed, so the overlay children stay. The new view goes to
	 * index 0 so the controls draw above it, and surfaceListener is attached to it.
	 */
	public void attachTextureView() {
        if (parentView.getChildAt(0) instanceof TextureView) {
            parentView.removeViewAt(0);
        }
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(surfaceListener);
        textureView.setKeepScreenOn(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // TextureView 放在父布局的最底层
        parentView.addView(textureView, 0, params);
    }


    /**
     * 按比例缩放视频，使其完整居中显示在控件中
     */
    public void fitVideoSize(int videoWidth, int videoHeight) {
        float scalex = (float) getWidth() / videoWidth;
        float scaley = (float) getHeight() / videoHeight;

        Matrix delta = new Matrix();
        // 初始化到control_view中的textureview的中心
        delta.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        // 调整sar缩放1:1
        delta.preScale((float) videoWidth / getWidth(), (float) videoHeight / getHeight());
        // 调整本身缩放
        if (scalex >= scaley) {
            delta.postScale(scaley, scaley, getWidth() / 2, getHeight() / 2);
        } else {
            delta.postScale(scalex, scalex, getWidth() / 2, getHeight() / 2);
        }

        textureView.setTransform(delta);
        postInvalidate();
    }

    /**
     * Acts only if the state is still LOADING. textureView must already be attached, as setplay
     * does before prepare.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (this.state == STATE_LOADING) {
            surfaceTexture = textureView.getSurfaceTexture();
            MediaPlayerManager.getInstance().mediaPlayer.setSurfaceTexture(surfaceTexture);
            MediaPlayerManager.getInstance().mediaPlayer.setVideoScalingMode(1);
            MediaPlayerManager.getInstance().mediaPlayer.start();

            this.state = STATE_PLAYING;
            hasStartedPlayback = true;

            showPlayingLayout();
            // showPlayingLayout shows the start button. Hiding it again leaves the first controls
            // without it until a tap.
            startButton.setVisibility(View.INVISIBLE);
            // 开始一段时间自动消失
            scheduleHideControls();
            // 开始定时器
            startProgressTimer();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // Ignored in IDLE and LOADING, where setplay and setState have just reset the secondary
        // progress to 0.
        if (state != STATE_IDLE && state != STATE_LOADING) {
            setProgressBuffered(percent);
        }
    }

    @Override
    public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // These codes only toggle the loading spinner, except 40020, which reloads the same
        // videoUrl in accurate reload mode.
        switch (what) {
            case 3:
                loadingProgress.setVisibility(View.GONE);
                break;
            case 701:
                loadingProgress.setVisibility(VISIBLE);
                break;
            case 702:
                loadingProgress.setVisibility(View.GONE);
                break;
            case 10002:
                loadingProgress.setVisibility(VISIBLE);
                break;
            case 40020:
                MediaPlayerManager.getInstance().mediaPlayer.reload(videoUrl, false, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
                break;
            case 50001:
            	loadingProgress.setVisibility(View.GONE);
            	break;
            default:
            	break;
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int videoWidth, int videoHeight, int i2, int i3) {
        int videoW = MediaPlayerManager.getInstance().videoWidth;
        int videoH = MediaPlayerManager.getInstance().videoHeight;
        if (videoW != 0 && videoH != 0) {
            MediaPlayerManager.getInstance().mediaPlayer.setVideoScalingMode(1);
            fitVideoSize(videoW, videoH);
            textureView.requestLayout();
        }
    }

    /**
     * Used by the full-screen activity. There is no switch-interval check here, and detailId and
     * backButton are not changed. A URL containing ".mp3" sets isAudioOnly; otherwise it keeps its
     * value, which is false on the newly inflated view.
     */
    public void setupFullScreenPlayback(String url, String title) {
        videoUrl = url;
        videoTitle = title;
        keepTitleVisible = true;
        isFullScreen = true;
        hideDetailButton = false;
        state = STATE_IDLE;
        // isFullScreen was just set, so the shrink icon is always chosen here.
        if (isFullScreen) {
            fullScreenButton.setImageResource(R.drawable.jc_shrink_video);
        } else {
            fullScreenButton.setImageResource(R.drawable.jc_enlarge_video);
        }
        titleText.setText(title);

        if (!TextUtils.isEmpty(url) && url.contains(".mp3")){
            isAudioOnly = true;
        }
        showCoverLayout();
    }


    /**
     * keepTitleVisible is assigned before the guard, so it changes even when the call is ignored
     * within 5 s of a switch.
     */
    public void setupPlayback(String url, String title, boolean keepTitle, String detail) {
        keepTitleVisible = keepTitle;

        long currentTimeMS = System.currentTimeMillis();
        if (currentTimeMS - lastSwitchTime < SWITCH_INTERVAL_MS) {
            return;
        } else {
            detailId = detail;
            videoUrl = url;
            videoTitle = title;
            isFullScreen = false;
            hideDetailButton = false;
            state = STATE_IDLE;
            if (isFullScreen) {
                fullScreenButton.setImageResource(R.drawable.jc_shrink_video);
            } else {
                fullScreenButton.setImageResource(R.drawable.jc_enlarge_video);
                backButton.setVisibility(GONE);
            }

            // A plain substring test, so "a.mp3?x=1" also counts as audio. Audio hides the
            // full-screen button.
            if (!TextUtils.isEmpty(url) && url.contains(".mp3")){
                isAudioOnly = true;
                fullScreenButton.setVisibility(View.GONE);
            } else {
                isAudioOnly = false;
                fullScreenButton.setVisibility(View.VISIBLE);
            }
            titleText.setText(title);
            showCoverLayout();
            // The shared player is stopped only when this view owns it, so setup on another view
            // does not stop a session playing elsewhere.
            if (MediaPlayerManager.getInstance().currentListener == this) {
                MediaPlayerManager.getInstance().mediaPlayer.stop();
            }
        }
    }

    /**
     * returningToWindow is set first, so the activity's onPause after finish leaves the player
     * alone. Ownership goes back to lastListener, which the full-screen button stored before
     * launching, and this view's state is saved for its restorePlayerState.
     */
    public void returnToPreviousPlayer() {
    	KSYVideoPlayerFullScreenActivity.returningToWindow = true;
        VideoDetailActivity.keepPlayerOnDestroy = false;
        isSwitchingToFullScreen = false;
        lastSwitchTime = System.currentTimeMillis();
        MediaPlayerManager.getInstance().mediaPlayer.pause();
        MediaPlayerManager.getInstance().mediaPlayer.setSurfaceTexture(null);
        MediaPlayerManager.getInstance().currentListener = MediaPlayerManager.getInstance().lastListener;
        MediaPlayerManager.getInstance().savedState = state;
        MediaPlayerManager.getInstance().currentListener.restorePlayerState();
        if (getContext() instanceof KSYVideoPlayerFullScreenActivity) {
            ((KSYVideoPlayerFullScreenActivity) getContext()).finish();
        }
    }


    /**
     * 视频裁剪适应手机屏幕，避免黑边
     */
    public void fitVideoCover(int videoWidth, int videoHeight) {
        float scalex = (float) getWidth() / videoWidth;
        float scaley = (float) getHeight() / videoHeight;
        Matrix delta = new Matrix();
        float scale = Math.max(scalex, scaley);
        // 初始化到control_view中的textureview的中心
        delta.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        // 调整sar缩放1:1
        delta.preScale((float) videoWidth / getWidth(), (float) videoHeight / getHeight());
        delta.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
        textureView.setTransform(delta);
        postInvalidate();
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        loadingProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * For -38, setState(STATE_ERROR) is skipped, but the lines after it still set ERROR and
     * release the player, so the view ends in error either way.
     */
    @Override
    public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (what != -38) {
            setState(STATE_ERROR);
        }
        this.state = STATE_ERROR;
        cancelProgressTimer();
        cancelHideControls();
        setKeepScreenOn(false);
        showErrorLayout();
        hasStartedPlayback = false;
        MediaPlayerManager.getInstance().mediaPlayer.release();
    }

    /**
     * Like setupPlayback but with no switch-interval check and no detailId change. The detail
     * button is forced hidden and the title is kept only in full screen.
     */
    public void setupWithoutDetail(String url, String title) {
        videoUrl = url;
        videoTitle = title;
        keepTitleVisible = false;
        isFullScreen = false;
        hideDetailButton = true;
        state = STATE_IDLE;
        if (isFullScreen) {
            fullScreenButton.setImageResource(R.drawable.jc_shrink_video);
        } else {
            fullScreenButton.setImageResource(R.drawable.jc_enlarge_video);
        }

        if (!TextUtils.isEmpty(url) && url.contains(".mp3")){
            isAudioOnly = true;
        } else {
            isAudioOnly = false;
        }
        showCoverLayout();
	}

    /**
     * returningToWindow false plus a cleared isSwitchingToFullScreen makes the activity's onPause
     * run stopPlayback after finish. That stops the paused player and completes its owner.
     */
    public void exitFullScreen() {
    	KSYVideoPlayerFullScreenActivity.returningToWindow = false;
        VideoDetailActivity.keepPlayerOnDestroy = false;
        isSwitchingToFullScreen = false;
        lastSwitchTime = System.currentTimeMillis();
        MediaPlayerManager.getInstance().mediaPlayer.pause();
        MediaPlayerManager.getInstance().mediaPlayer.setSurfaceTexture(null);
        if (getContext() instanceof KSYVideoPlayerFullScreenActivity) {
            ((KSYVideoPlayerFullScreenActivity) getContext()).finish();
        }
    }

    /**
     * Resets to STATE_IDLE only if at least 5 s have passed since the last switch. A call 2 s
     * after a return keeps the restored state.
     */
    public void checkSwitchInterval() {
        long currentTimeMs = System.currentTimeMillis();
        if (currentTimeMs - lastSwitchTime >= SWITCH_INTERVAL_MS) {
            setState(STATE_IDLE);
        }
	}

    /**
     * The same reset as onCompletion, without the playerCallback notification.
     */
    public void releasePlayerAndExit() {
        this.state = STATE_IDLE;
        cancelProgressTimer();
        cancelHideControls();
        setKeepScreenOn(false);
        showCoverLayout();
        MediaPlayerManager.getInstance().mediaPlayer.release();
        if (getContext() instanceof KSYVideoPlayerFullScreenActivity) {
            ((KSYVideoPlayerFullScreenActivity) getContext()).finish();
        }

        // The flag is cleared before the call, so lastListener is completed only once.
        if (restoreFromFullScreen) {
            restoreFromFullScreen = false;
            MediaPlayerManager.getInstance().lastListener.onCompletion();
        }
    }

    /**
     * Also used by other views to remove this one as owner. It releases the shared player and,
     * inside the full-screen activity, finishes it.
     */
    @Override
    public void onCompletion() {
        this.state = STATE_IDLE;
        cancelProgressTimer();
        cancelHideControls();
        setKeepScreenOn(false);
        showCoverLayout();
        MediaPlayerManager.getInstance().mediaPlayer.release();
        if (getContext() instanceof KSYVideoPlayerFullScreenActivity) {
            ((KSYVideoPlayerFullScreenActivity) getContext()).finish();
        }

        if (restoreFromFullScreen) {
            restoreFromFullScreen = false;
            MediaPlayerManager.getInstance().lastListener.onCompletion();
        }

        // The callback is notified only after playback really started, and only when one is set.
        if (VideoDetailActivity.playerCallback == null || !hasStartedPlayback) {
            return;
        }
        VideoDetailActivity.playerCallback.onPlaybackReset();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void restorePlayerState() {
        this.state = MediaPlayerManager.getInstance().savedState;
        attachTextureView();
        setState(this.state);
    }

    @Override
    public void detachSurface() {
        MediaPlayerManager.getInstance().mediaPlayer.setSurfaceTexture(null);
        if (parentView.getChildAt(0) instanceof TextureView) {
            parentView.removeViewAt(0);
        }
    }

	public void setSeekbarOnTouchListener(OnTouchListener onTouchListener) {
		this.seekbarTouchListener = onTouchListener;
	}

    /**
     * 设置播放状态并刷新界面
     */
	public void setState(int state) {
		this.state = state;
		// setState only updates the UI and timers; it does not start or pause the player, except
		// for ERROR, which releases it. -1 and unknown values only store the number.
		if (this.state == STATE_LOADING) {
			showLoadingLayout();
			// Clears time texts and bars for a new load.
			updateProgressUi(0, 0, 0);
			setProgressBuffered(0);
		} else if (this.state == STATE_PLAYING) {
			showPlayingLayout();
		} else if (this.state == STATE_PAUSED) {
			showPausedLayout();
		} else if (this.state == STATE_IDLE) {
			showCoverLayout();
			cancelHideControls();
			cancelProgressTimer();
		} else if (this.state == STATE_ERROR) {
			MediaPlayerManager.getInstance().mediaPlayer.release();
			showErrorLayout();
		}
	}

    /**
     * action matters only as ACTION_THUMB_CLICK. An empty URL shows a toast and nothing else
     * changes.
     */
    public void setplay(int action) {
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(getContext(), "播放地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (action == ACTION_THUMB_CLICK) {
            // A thumbnail tap starts playback only from IDLE; in any other state it toggles the
            // controls.
            if (state != STATE_IDLE) {
                toggleControls();
                return;
            }
        }
        if (state == STATE_IDLE || state == STATE_ERROR) {
            hasStartedPlayback = false;
            // Order matters: the TextureView is attached so onPrepared finds it, then the previous
            // owner is completed (releasing the player), then this view takes ownership and the
            // player is reset before prepare.
            attachTextureView();
            if (MediaPlayerManager.getInstance().currentListener != null) {
                MediaPlayerManager.getInstance().currentListener.onCompletion();
            }
            MediaPlayerManager.getInstance().currentListener = this;
            MediaPlayerManager.getInstance().resetPlayer();
            state = STATE_LOADING;
            showLoadingLayout();
            // showLoadingLayout shows the bottom bar and title; they are hidden again so only the
            // spinner and cover show.
            bottomControl.setVisibility(INVISIBLE);
            titleContainer.setVisibility(View.INVISIBLE);
            setVideoDetailVisibility(View.GONE);
            updateProgressUi(0, 0, 0);
            setProgressBuffered(0);
            MediaPlayerManager.getInstance().prepare(getContext(), videoUrl);
            textureView.requestLayout();
            setKeepScreenOn(true);
        } else if (state == STATE_PLAYING) {
            // Playing goes to paused; the hide timer is cancelled so the controls stay up.
            state = STATE_PAUSED;
            showPausedLayout();
            MediaPlayerManager.getInstance().mediaPlayer.pause();
            setKeepScreenOn(false);
            cancelHideControls();
		}else if (state == STATE_PAUSED) {
			// Paused goes back to playing and the hide timer restarts. The progress timer is not
			// touched here.
			state = STATE_PLAYING;
			showPlayingLayout();
			MediaPlayerManager.getInstance().mediaPlayer.start();
			setKeepScreenOn(true);
			scheduleHideControls();
		}
	}

	/**
	 * The constructor always replaces the default 10000, so each click dispatches the code it was
	 * built with.
	 */
	class ControlClickListener implements OnClickListener {
		private int action = 10000;
		private View target;

		public ControlClickListener(int action, View target) {
			this.action = action;
			this.target = target;
		}

		@Override
		public void onClick(View view) {
			onControlClick(action, target);
		}
	}
}
