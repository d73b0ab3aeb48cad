/*
 * Shows one on-demand or live video chosen through static fields that startVideo or startLiveVideo
 * set just before launching the screen, with its info, episodes, recommendations and a paged
 * comment panel. onCreate binds views, sizes the player to 16:9 of the screen width, sets up the
 * player, publishes a VideoPlayerCallback, requests the video details and loads comment page 0.
 * Separate callback classes fill the package-visible fields with the results. Lifecycle methods
 * pause and restart the MediaPlayerManager player, and three inner adapters render lists of
 * response maps.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import api.ApiUrls;
import api.CommonParams;

import task.CommentListTask;
import task.RequestTask;
import task.GiftRequestTask;

import com.belrerel.store.common.util.ParamSigner;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.common.util.TimeUtil;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.sdk.ksyunplayer.MediaPlayerManager;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.view.GridViewForScrollView;
import com.belrerel.store.ui.view.ListViewForScrollView;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store212.R;

import uiutil.KeyboardUtil;
import viewutil.ViewAnimUtil;
import image.ImageLoader;
import share.ShareUtil;
import appdata.AppState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频详细界面
 */
@SuppressLint("InflateParams")
public class VideoDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Stays -1 until a start method runs. Live video uses 3, and for on-demand video the value is
	 * passed to player.setState.
	 */
	public static int sourceType = -1;

	/**
	 * Static hand-off from the start methods to onCreate; a second launch overwrites the values
	 * for every instance.
	 */
	public static String sourceUrl, sourceTitle;

	/**
	 * Set in onCreate to a callback bound to the newest screen; onDestroy clears it only while it
	 * still points at the screen being destroyed.
	 */
	public static com.belrerel.store.sdk.ksyunplayer.PlayerCallback playerCallback;

	/**
	 * true：播放控件不退出不销毁；false：退出且销毁
	 */
	public static boolean keepPlayerOnDestroy = false;

	/**
	 * Chooses the live or on-demand branch in setupPlayer.
	 */
	static boolean isLiveStream = false;

	/**
	 * Identifies the video in the detail, comment-list and comment-post requests.
	 */
	static String videoId = "";

	View rootView; // 根界面

	private RelativeLayout backButton; // 顶栏控件

	private ScrollView videoInfoScroll;

	private LinearLayout commentLayout; // 评论控件
	private ImageView collectionIcon, shareIcon; // 顶栏控件

	RelativeLayout videoInfoLayout; // 视频信息控件

	RelativeLayout videoSelectLayout;

	RelativeLayout recommendLayout;

	GridViewForScrollView episodeGrid; // 视频剧集

	ListViewForScrollView recommendList; // 其他推荐列表

	private LinearLayout allCommentLayout; // 全部评论控件
	private ImageView closeCommentIcon; // 全部评论控件
	private RoundImageView headImage; // 头像
	EditText commentEdit; // 编辑评论

	NewPullToRefreshView commentRefreshView; // 评论下拉控件
	ListView commentListView; // 评论列表
	private View loadingFooter; // 加载响应
	LinearLayout loadingLayout;
	TextView emptyText;
	/**
	 * Filled in onCreate before bindViews, which derives the player height from it.
	 */
	private int screenWidth = 0; // 屏幕宽度

	KSYunMediaPlayer player;

	TextView commentNumText; // 评论条数
	TextView videoTitleText, videoDetailText; // 视频信息

	String[] episodeNames; // 剧集名称

	// --- 网络请求 ---

	// 相关推荐
	ArrayList<HashMap<String, Object>> recommendItems = null;
	/**
	 * Together with recommendItems, left for the video-info callback to fill.
	 */
	RecommendAdapter recommendAdapter;

	// 评论列表
	boolean isLoading = false, hasMore = true;
	/**
	 * Set back to null by resetState so the next comment response starts a fresh list.
	 */
	ArrayList<HashMap<String, Object>> commentItems = null;
	CommentAdapter commentAdapter;

	// 剧集
	int currentEpisode = 0;
	EpisodeAdapter episodeAdapter;

	// 点击评论、编辑控件、发表按钮
	boolean commentEnabled = false;
	/**
	 * Posting only happens while commentEnabled is true, which the comment text watcher and
	 * callbacks manage.
	 */
	TextView sendButton;

	// 分享设置
	String shareTitle = "", shareText = "", shareUrl = "";

	/**
	 * Written in onPause and read, then cleared, in onResume.
	 */
	private boolean wasPlaying = false;

	/**
	 * 启动点播视频
	 * 
	 * @param context
	 *            上下文
	 * @param type
	 *            视频源类型
	 * @param url
	 *            链接
	 * @param title
	 *            标题
	 * @param id
	 *            主键
	 */
	public static void startVideo(Context context, int type, String url,
			String title, String id) {
		// The values travel through static fields rather than intent extras, so they must be set
		// before startActivity; the new screen reads them in onCreate.
		sourceType = type;
		sourceUrl = url;
		sourceTitle = title;
		isLiveStream = false;
		videoId = id;
		context.startActivity(new Intent(context, VideoDetailActivity.class));
	}

	/**
	 * 启动直播
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            链接
	 * @param title
	 *            标题
	 * @param id
	 *            主键
	 */
	public static void startLiveVideo(Context context, String url,
			String title, String id) {
		// 直播类型为3
		sourceType = 3;
		sourceUrl = url;
		sourceTitle = title;
		// The live branch of setupPlayer starts playback right away and does not register the
		// player with MediaPlayerManager.
		isLiveStream = true;
		videoId = id;
		context.startActivity(new Intent(context, VideoDetailActivity.class));
	}

	final String[] demoUrls = {
			"rtmp://live.hkstv.hk.lxdns.com/live/hks",
			"http://playback.example/record/live/hls/playback.m3u8",
			"http://media.example/2017-01-10_58749ddaebbfc.mp4" };

	/**
	 * 设置播放器
	 */
	private void setupPlayer() {

		// Each new screen defaults to stopping playback when it is destroyed; the flag must be set
		// to true after this point to keep the player alive.
		keepPlayerOnDestroy = false;

		// 直播
		if (isLiveStream) {
			player.setupPlayback(sourceUrl, "", false, "");
			player.setplay(KSYunMediaPlayer.STATE_PLAYING);
			player.setupPlayback(sourceUrl, "", false, "");
			player.setplay(KSYunMediaPlayer.STATE_PLAYING);
		}
		// 点播
		else {
			// On-demand setup: load the source, apply the source type as the player state, then
			// attach the texture view.
			player.setupWithoutDetail(sourceUrl, sourceTitle);

			player.setState(sourceType);

			player.attachTextureView();

			// 处理上一个播放器
			if (MediaPlayerManager.getInstance().currentPlayer != null) {
				// Any previously registered player is released before this one replaces it, so the
				// manager tracks one on-demand player at a time.
				MediaPlayerManager.getInstance().currentPlayer.releasePlayerAndExit();
			}

			// 记录当前播放器
			MediaPlayerManager.getInstance().currentPlayer = player;
		}
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {

		// Must run after setContentView, and after screenWidth is set, since the player height is
		// computed here.
		rootView = findViewById(R.id.layout);

		// 播放器
		player = (KSYunMediaPlayer) findViewById(R.id.videoplayer);

		// 顶栏
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);

		// 视频信息区
		videoInfoScroll = (ScrollView) findViewById(R.id.video_all_info_rl);

		// 评论
		commentLayout = (LinearLayout) findViewById(R.id.the_comment_layout);
		commentNumText = (TextView) findViewById(R.id.comment_num_tv);

		// 收藏、分享
		collectionIcon = (ImageView) findViewById(R.id.collection_iv);
		shareIcon = (ImageView) findViewById(R.id.share_iv);

		// 视频信息
		videoInfoLayout = (RelativeLayout) findViewById(R.id.video_info_rl);

		// 视频
		videoTitleText = (TextView) findViewById(R.id.video_title_tv);
		videoDetailText = (TextView) findViewById(R.id.video_detail_tv);

		// 剧集
		videoSelectLayout = (RelativeLayout) findViewById(R.id.video_select_rl);
		recommendLayout = (RelativeLayout) findViewById(R.id.video_recommend_rl);
		episodeGrid = (GridViewForScrollView) findViewById(R.id.video_list_gridview);

		// 推荐
		recommendList = (ListViewForScrollView) findViewById(R.id.video_recommend_listview);

		// 所有评论
		allCommentLayout = (LinearLayout) findViewById(R.id.all_comment_rl);

		closeCommentIcon = (ImageView) findViewById(R.id.close_comment_iv);
		headImage = (RoundImageView) findViewById(R.id.head_image);

		commentEdit = (EditText) findViewById(R.id.edit_comment_et);
		sendButton = (TextView) findViewById(R.id.btn_send);

		// 评论列表
		commentRefreshView = (NewPullToRefreshView) findViewById(R.id.comment_refresh_view);
		commentListView = (ListView) findViewById(R.id.all_comment_listview);

		// The footer carries the loading row and the empty-list text that resetState and the
		// comment callbacks toggle.
		loadingFooter = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingFooter
				.findViewById(R.id.loading_lay);
		emptyText = (TextView) loadingFooter.findViewById(R.id.noGoods);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player
				.getLayoutParams();
		// Gives a 16:9 player. For example, a width of 1080 gives 1080 * 9 / 16 = 607 after
		// integer division.
		layoutParams.height = screenWidth * 9 / 16;
		player.setLayoutParams(layoutParams);

		commentListView.addFooterView(loadingFooter);

		// 滚动监听
		commentListView.setOnScrollListener(new CommentScrollListener(this));

		// Pull-down on the comment panel goes through HeaderRefreshListener, which receives this
		// screen.
		commentRefreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(
				this));

		// 编辑框文本变化监听
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));

		// 监听布局变化
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener(this));

		backButton.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		collectionIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		closeCommentIcon.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	/**
	 * 重置状态
	 */
	final void resetState() {
		// Clears paging state and drops the adapter, then requests page 0 with no message and not
		// as a pull refresh. onCreate calls this after the info request.
		emptyText.setVisibility(View.GONE);
		isLoading = false;
		hasMore = true;
		commentItems = null;
		commentAdapter = null;
		loadComments(0, (ViewGroup) rootView, false, false);
	}

	/**
	 * 加载评论
	 * 
	 * @param page
	 *            页码
	 * @param parent
	 *            父容器
	 * @param showMessage
	 *            为true时显示提示
	 * @param isPullRefresh
	 *            是否由下拉刷新触发
	 */
	public void loadComments(int page, ViewGroup parent, boolean showMessage,
			boolean isPullRefresh) {

		// 设置参数
		HashMap<String, Object> params = new HashMap<String, Object>();

		// Asks for 10 comments per page; "count" carries the page index passed in.
		params.put("vid", videoId);
		params.put("num", 10);
		params.put("count", page);

		// Common parameters are merged after the request's own keys, and the interface name is put
		// last so it wins any clash. Only the resulting signature string reaches the task.
		params.putAll(CommonParams.getCommonParams()); // 设置公共参数
		params.put("interface", ApiUrls.VIDEO_COMMENT_LIST); // 设置接口名称
		String sign = ParamSigner.sign(params); // 签名返回

		// 发起请求
		CommentListTask request = new CommentListTask("", this, parent, sign);
		// The callback keeps the request so it can read the result, and is told whether this was a
		// pull refresh and whether to show messages.
		request.execute(new CommentListCallback(this, request, isPullRefresh,
				showMessage));
	}

	/**
	 * 加载视频信息
	 * 
	 * @param id
	 *            视频主键
	 */
	public void loadVideoInfo(String id) {

		// 设置参数
		HashMap<String, Object> params = new HashMap<String, Object>();

		// Same signing scheme as loadComments, with only the video id as its own parameter.
		params.put("vid", id);

		params.putAll(CommonParams.getCommonParams()); // 设置公共参数
		params.put("interface", ApiUrls.VIDEO_DETAIL); // 设置接口名称
		String sign = ParamSigner.sign(params); // 签名返回

		// 发起请求
		RequestTask request = new RequestTask("", this,
				(ViewGroup) rootView, sign);
		request.execute(new VideoInfoCallback(this,
				request));
	}

	/**
	 * 发表评论
	 *
	 * @param content
	 *            评论内容
	 */
	public void postComment(String content) {

		// 设置参数
		HashMap<String, Object> params = new HashMap<String, Object>();

		// Assumes a logged-in user: onClick only calls this after checking for a non-empty token.
		params.put("token", AppState.userInfo.get("token"));
		params.put("vid", videoId);
		// The text goes under the key "comtent", the same key CommentAdapter reads back.
		params.put("comtent", content);

		params.putAll(CommonParams.getCommonParams()); // 设置公共参数
		params.put("interface", ApiUrls.VIDEO_COMMENT_ADD); // 设置接口名称
		String sign = ParamSigner.sign(params); // 签名返回

		// 发起请求
		GiftRequestTask request = new GiftRequestTask("", this,
				(ViewGroup) rootView, sign);
		// PostCommentCallback handles the reply through the request it is given.
		request.execute(new PostCommentCallback(this, request));
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a finger press, the keyboard is hidden when the focused view is not the send button
		// and KeyboardUtil judges the touch to be outside it. Normal dispatch follows.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v != null && (v.getId() != R.id.btn_send)
					&& KeyboardUtil.shouldHideKeyboard(v, ev)) {
				KeyboardUtil.hideKeyboard(this, v);
			}
			return super.dispatchTouchEvent(ev);
		}
		// Any other action goes to the window first and falls back to onTouchEvent if nothing
		// consumed it.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Every button gets a short scale animation as press feedback before acting.
		switch (v.getId()) {
		// 返回
		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(backButton, 0.85F);

			// Playback is stopped through the static player API before finishing, so the video
			// does not keep playing after the screen closes.
			KSYunMediaPlayer.isSwitchingToFullScreen = false;
			KSYunMediaPlayer.stopPlayback();
			finish();
			break;
		// 发送评论
		case R.id.btn_send:

			// Nothing happens unless commenting is enabled and the box holds text.
			if (commentEnabled) {

				// 评论内容
				String content = commentEdit.getText().toString();

				if (!content.equals("") && content.length() > 0) {

					ViewAnimUtil.scaleView(sendButton, 0.9F);

					// 已登录
					if (AppState.userInfo != null
							&& !AppState.userInfo.equals("")
							&& AppState.userInfo.get("token") != null
							&& !AppState.userInfo.get("token").equals(""))
						postComment(content);
					// 未登录
					else
						startActivity(new Intent(this, LoginActivity.class));
				}
			}

			break;
		// 评论
		case R.id.the_comment_layout:
			ViewAnimUtil.scaleView(commentLayout, 0.9F);

			// The info scroll and the comment panel swap with 300 ms animations; closing the
			// comment panel reverses this.
			ViewAnimUtil.hideAnimated(videoInfoScroll, 300);
			ViewAnimUtil.showAnimated(allCommentLayout, 300);
			break;
		// 收藏
		case R.id.collection_iv:
			// The collect button only plays its animation.
			ViewAnimUtil.scaleView(collectionIcon, 0.9F);
			break;
		case R.id.share_iv:
			ViewAnimUtil.scaleView(shareIcon, 0.9F);

			// 分享
			ShareUtil.share(VideoDetailActivity.this,
					shareTitle, shareText, shareUrl);

			break;
		// 关闭评论
		case R.id.close_comment_iv:
			ViewAnimUtil.scaleView(closeCommentIcon, 0.85F);

			ViewAnimUtil.showAnimated(videoInfoScroll, 300);
			ViewAnimUtil.hideAnimated(allCommentLayout, 300);
			break;
		}
	}

	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the screen width comes before bindViews, bindViews before
		// setupPlayer, and the callback before the network requests.
		super.onCreate(savedInstanceState);

		// 竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.video_detail_player);

		// 修改状态栏颜色
		StatusBarUtil.setColor(this, Color.BLACK);

		// 屏幕宽度
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;

		// 绑定控件
		bindViews();
		setupPlayer();

		// Replaces any callback left by an earlier screen; onDestroy clears it only while it still
		// belongs to this instance.
		playerCallback = new VideoPlayerCallback(this);

		// 加载视频信息
		loadVideoInfo(videoId);

		// 加载评论
		resetState();
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		// The player is stopped unless keepPlayerOnDestroy was set after setupPlayer reset it.
		super.onDestroy();

		// 不保持同一实例
		if (!keepPlayerOnDestroy) {
			KSYunMediaPlayer.isSwitchingToFullScreen = false;
			KSYunMediaPlayer.stopPlayback();
		}

		// The player callback holds this screen only while no newer one replaced it.
		if (playerCallback instanceof VideoPlayerCallback
				&& ((VideoPlayerCallback) playerCallback).activity == this)
			playerCallback = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the back button and consumes the key by returning true.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			KSYunMediaPlayer.isSwitchingToFullScreen = false;
			KSYunMediaPlayer.stopPlayback();
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Record whether the video was playing: only a playing video is paused here and started
		// again in onResume. Switching to full screen hands the player over instead.
		wasPlaying = player.state == KSYunMediaPlayer.STATE_PLAYING && !KSYunMediaPlayer.isSwitchingToFullScreen;
		if (wasPlaying) {
			// The shared media player is paused and the view state mirrored, so onResume can
			// recognise a pause it caused.
			MediaPlayerManager.getInstance().mediaPlayer.pause();
			player.setState(KSYunMediaPlayer.STATE_PAUSED);
		}
	}

	@Override
	protected void onResume() {
		// The && binds tighter than the ||, so the test reads (wasPlaying and PAUSED) or PLAYING.
		// A video paused here resumes, and one still PLAYING after a full-screen hand-back is
		// started even with wasPlaying false.
		super.onResume();

		// 回到页面播放：离开时暂停且未被释放，或全屏交回时仍在播放
		if (wasPlaying && player.state == KSYunMediaPlayer.STATE_PAUSED
				|| player.state == KSYunMediaPlayer.STATE_PLAYING) {

			// 复位标志位
			wasPlaying = false;
			MediaPlayerManager.getInstance().mediaPlayer.start();
			player.setState(KSYunMediaPlayer.STATE_PLAYING);
		}
	}

	@Override
	protected void onStart() {
		// Runs each time the screen becomes visible, so the avatar shows up after returning from
		// login.
		super.onStart();

		// 设置头像
		if (AppState.userInfo != null
				&& AppState.userInfo.get("clogo") != null
				&& !AppState.userInfo.get("clogo").equals(""))
			ImageLoader.display(
					AppState.userInfo.get("clogo"), headImage,
					ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * 评论列表项
	 */
	class CommentAdapter extends BaseAdapter {

		/**
		 * Holds the caller's list itself, so later changes to that list show after the adapter is
		 * notified.
		 */
		private ArrayList<HashMap<String, Object>> comments;

		private LayoutInflater inflater = null;

		public CommentAdapter(Context context,
				ArrayList<HashMap<String, Object>> items) {
			comments = items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return comments != null ? comments.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CommentViewHolder holder;

			// A new row is inflated only when there is no recycled view; otherwise its holder is
			// reused from the tag.
			if (convertView == null) {
				holder = new CommentViewHolder();

				convertView = inflater.inflate(
						R.layout.video_detail_comment_listview_item, null);

				holder.headImage = (RoundImageView) convertView
						.findViewById(R.id.head_image);

				holder.nameText = (TextView) convertView
						.findViewById(R.id.the_name);

				holder.timeText = (TextView) convertView
						.findViewById(R.id.the_time);

				holder.contentText = (TextView) convertView
						.findViewById(R.id.the_content);

				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}

			if (comments != null && comments.size() != 0) {

				// 电话
				String phone = "";
				if (comments.get(position).get("phone") != null
						&& !comments.get(position).get("phone").equals(""))
					phone = comments.get(position).get("phone").toString();

				// 昵称
				String nick = "";
				if (comments.get(position).get("nick") != null
						&& !comments.get(position).get("nick").equals(""))
					nick = comments.get(position).get("nick").toString();

				// With a nickname, the row shows the user label, a tab and the quoted nickname;
				// otherwise it shows the label followed by the formatted phone number.
				if (!nick.equals(""))
					holder.nameText.setText(getResources().getString(
							R.string.user)
							+ "\t" + "'" + nick + "'");
				else
					holder.nameText
							.setText(getResources().getString(R.string.user)
									+ ViewAnimUtil.formatPhone(phone));

				// 设置头像
				if (comments.get(position).get("clogo") != null
						&& !comments.get(position).get("clogo").equals(""))
					ImageLoader.display(comments.get(position)
							.get("clogo").toString(),
							holder.headImage, ImageView.ScaleType.CENTER_CROP);
				else
					holder.headImage
							.setImageResource(R.drawable.grzx_tx);

				// 评论内容
				if (comments.get(position).get("comtent") != null
						&& !comments.get(position).get("comtent").equals("")) {
					String content = comments.get(position).get("comtent")
							.toString();

					holder.contentText.setText(content);
				} else
					holder.contentText.setText("");

				// 发送时间
				String sendTime = "";
				// A missing, empty or "0" addtime becomes an empty string before it goes to
				// TimeUtil.formatTime.
				if (comments.get(position).get("addtime") != null
						&& !comments.get(position).get("addtime").equals("")
						&& !comments.get(position).get("addtime").equals("0"))
					sendTime = comments.get(position).get("addtime").toString();

				holder.timeText.setText(String.format(getResources().getString(
						R.string.send_time), TimeUtil
						.formatTime(sendTime)));
			}

			return convertView;
		}

		class CommentViewHolder {
			public RoundImageView headImage; // 头像
			public TextView nameText, timeText, contentText; // 信息
		}
	}

	/**
	 * 剧集列表项
	 */
	class EpisodeAdapter extends BaseAdapter {

		String[] episodes;

		private LayoutInflater inflater = null;

		public EpisodeAdapter(Context context, String[] items) {
			episodes = items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return episodes != null ? episodes.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return episodes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			EpisodeViewHolder holder;

			if (convertView == null) {
				holder = new EpisodeViewHolder();

				convertView = inflater.inflate(
						R.layout.video_detail_anthology_item_lay, null);

				holder.numText = (TextView) convertView
						.findViewById(R.id.anthology_num);
				holder.playImage = (ImageView) convertView
						.findViewById(R.id.play_image);

				convertView.setTag(holder);
			} else {
				holder = (EpisodeViewHolder) convertView.getTag();
			}

			// The play icon is hidden first because a recycled row may still show it.
			holder.playImage.setVisibility(View.GONE);

			if (episodes != null && episodes.length != 0) {
				// The current episode shows only the play icon. Other rows show a 1-based number,
				// so position 2 reads "3".
				if (position == currentEpisode) {
					holder.numText.setText("");
					holder.playImage.setVisibility(View.VISIBLE);
				} else {
					holder.numText.setText(String.valueOf(position + 1));
					holder.playImage.setVisibility(View.GONE);
				}

				// A new listener is attached on each bind, carrying this row's position.
				holder.numText
						.setOnClickListener(new AnthologyClickListener(this,
								position));
			}

			return convertView;
		}

		class EpisodeViewHolder {
			public TextView numText; // 次序
			public ImageView playImage; // 播放状态
		}
	}

	/**
	 * 相关推荐列表项
	 */
	class RecommendAdapter extends BaseAdapter {

		ArrayList<HashMap<String, Object>> recommends;

		private LayoutInflater inflater = null;

		public RecommendAdapter(Context context,
				ArrayList<HashMap<String, Object>> items) {
			recommends = items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return recommends != null ? recommends.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return recommends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RecommendViewHolder holder;

			if (convertView == null) {
				holder = new RecommendViewHolder();

				convertView = inflater.inflate(
						R.layout.video_detail_recommend_listview_item, null);

				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.listview_item);

				holder.picImage = (ImageView) convertView
						.findViewById(R.id.pic);

				holder.nameText = (TextView) convertView
						.findViewById(R.id.the_name);

				holder.descText = (TextView) convertView
						.findViewById(R.id.the_content);

				convertView.setTag(holder);
			} else {
				holder = (RecommendViewHolder) convertView.getTag();
			}

			if (recommends != null && recommends.size() != 0) {

				// 图片路径
				String imageUrl = "";
				if (recommends.get(position).get("src") != null
						&& !recommends.get(position).get("src").equals(""))
					imageUrl = recommends.get(position).get("src")
							.toString();

				// The image request is made even when the URL is empty.
				ImageLoader.display(imageUrl,
						holder.picImage, ImageView.ScaleType.CENTER_CROP);

				// 标题
				String videoTitle = "";
				if (recommends.get(position).get("title") != null
						&& !recommends.get(position).get("title").equals("")) {
					videoTitle = recommends.get(position).get("title")
							.toString();

					holder.nameText.setText(videoTitle);
				}

				// 描述
				if (recommends.get(position).get("des") != null
						&& !recommends.get(position).get("des").equals("")) {
					String desc = recommends.get(position).get("des")
							.toString();

					holder.descText.setText(desc);
				} else
					holder.descText.setText("");

				// The click listener gets the position and the title read above, which is empty
				// when the item has none.
				holder.itemLayout
						.setOnClickListener(new RecommendClickListener(this,
								position, videoTitle));
			}

			return convertView;
		}

		class RecommendViewHolder {
			public RelativeLayout itemLayout; // 列表项
			public ImageView picImage; // 图片
			public TextView nameText, descText; // 视频标题、描述
		}
	}
}
