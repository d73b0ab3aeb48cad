/*
 * Control bar that forwards user actions to a MediaControlImpl and shows state that is set from
 * outside. The play button, the page button and a finished seek-bar drag each call the matching
 * method, and nothing happens while no control is set. setPlayState, setPageType and setProgress
 * only change the icons, the bar and the time text.
 */
package com.belrerel.store.ui.view.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import com.belrerel.store212.R;

/**
 * 视频控制栏：播放/暂停、进度、时间、放大/缩小
 */
public class VideoMediaController extends LinearLayout {

	/** 页面类型：EXPAND 全屏(显示缩小按钮)，SHRINK 小窗(显示放大按钮) */
	public enum PageType {
		EXPAND, SHRINK
	}

	/** 控制栏操作 */
	public interface MediaControlImpl {
		void onPlayTurn();

		void onPageTurn();

		void onProgressTurn(int position);
	}

	private ImageView playButton, pageButton;
	private SeekBar seekBar;
	private TextView timeText;
	private MediaControlImpl mediaControl;

	public VideoMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.video_media_controller, this);
		playButton = (ImageView) findViewById(R.id.video_play);
		pageButton = (ImageView) findViewById(R.id.video_page);
		seekBar = (SeekBar) findViewById(R.id.video_seek);
		timeText = (TextView) findViewById(R.id.video_time);

		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaControl != null)
					mediaControl.onPlayTurn();
			}
		});
		pageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaControl != null)
					mediaControl.onPageTurn();
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				// Seeks once when a drag ends; progress set by setProgress or moved during a drag
				// never triggers a seek.
				if (mediaControl != null)
					mediaControl.onProgressTurn(bar.getProgress());
			}
		});
		// Starts with the play icon until a caller reports playback.
		setPlayState(false);
	}

	public void setMediaControl(MediaControlImpl control) {
		mediaControl = control;
	}

	public void setPageType(PageType type) {
		pageButton.setImageResource(type == PageType.EXPAND ? R.drawable.jc_shrink_video
				: R.drawable.jc_enlarge_video);
	}

	public void setPlayState(boolean playing) {
		playButton.setImageResource(playing ? R.drawable.jc_click_video_pause_selector
				: R.drawable.jc_click_video_play_selector);
	}

	/** 位置和总长(毫秒) */
	public void setProgress(int position, int duration) {
		// Max is set first because SeekBar clamps progress to the current max.
		seekBar.setMax(duration);
		seekBar.setProgress(position);
		timeText.setText(format(position) + "/" + format(duration));
	}

	/**
	 * Example: 125000 ms is 125 s, shown as "02:05"; minutes are not capped, so 6000 s gives
	 * "100:00".
	 */
	private static String format(int ms) {
		int seconds = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
