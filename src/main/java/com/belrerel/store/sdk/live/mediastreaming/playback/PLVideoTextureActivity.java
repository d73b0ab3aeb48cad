/*
 * Plays a live or recorded stream full screen in portrait and overlays a chat room, gift
 * animations, scrolling danmaku and shopping and gift popups. onCreate reads the stream URL and
 * ids from the intent, configures and starts the player, reports status "1", wires the views and
 * requests stream info; onDestroy reports "2", stops playback and leaves the chat room. Chat
 * messages posted to handler reach handleMessage, pass through handleChatMessage, and are added to
 * the chat list adapter. Gift messages become animations on two gift layouts, with a waiting list
 * for overflow, and text messages become danmaku. Each server call builds a parameter map, signs
 * it with ParamSigner and hands the body to a request task with its own callback.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiUrls;
import api.CommonParams;
import appdata.AppState;
import chat.ChatMessageAdapter;
import chatroom.RongChatRoom;
import com.belrerel.store.sdk.live.mediastreaming.animationdan.DanmakuAction;
import com.belrerel.store.sdk.live.mediastreaming.animationdan.DanmakuChannel;
import com.belrerel.store.sdk.live.mediastreaming.animationdan.DanmakuMessage;
import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftFrameLayout;
import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftModel;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.DetailsPopup;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.GiftPopup;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.MediaController;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.ShoppingPopup;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.animation.HeartLayout;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.fragment.BottomPanelFragment;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.message.GiftMessage;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.widget.ChatListView;
import com.belrerel.store.common.util.ParamSigner;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store212.R;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLNetworkManager;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import dialog.DialogUtil;
import image.ImageLoader;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import task.GiftRequestTask;
import task.RequestTask;
import share.ShareUtil;
import viewutil.ViewAnimUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PLVideoTextureActivity extends FragmentActivity implements Handler.Callback {
    /**
     * Host names handed to the player's DNS cache service in onCreate; the service is stopped
     * again in onDestroy.
     */
    private static final String[] PLAY_HOSTS = new String[] {
            "pili-live-rtmp.live.example",
            "pili-live-hdl.live.example",
            "pili-live-hls.live.example"
    };
    String bannerText;
    PLVideoTextureView videoView;
    /**
     * Fragment found in initViews; its view supplies the input, close-up, share, shopping and gift
     * buttons, and a tap on the video layout hides its input panel.
     */
    BottomPanelFragment bottomPanel;
    TextView numView;
    HeartLayout heartLayout;
    /**
     * Taken from the "cid" extra and otherwise left empty; used in the share URL, both popups and
     * sendGift.
     */
    String chatId = "";
    LinearLayout spectatorLayout;
    GiftPopup giftPopup;
    /**
     * Uses this activity as its callback, so messages posted here reach handleMessage;
     * QuitChatRoomCallback unregisters it from RongChatRoom.
     */
    Handler handler = new Handler(this);
    /**
     * Starts true, is set true in onPause and false in onResume.
     */
    boolean paused = true;
    /**
     * Defaults to "1" when the "type" extra is absent or empty; the value "2" adds a
     * MediaController in onCreate.
     */
    String liveType = "1";
    /**
     * The what-code that reconnect() posts to reconnectHandler.
     */
    final private static int MSG_RECONNECT = 1;
    private View loadingView;
    private RoundImageView headImage;
    private LinearLayout headTitleLayout;
    private TextView nameView;
    private String userName = "";
    /**
     * Cleared in onPause.
     */
    Toast toast = null;
    private String targetId = "";
    /**
     * True between onStop and the next onStart.
     */
    boolean stopped = false;
    /**
     * Created in the constructor; it is sent 1 in onStart and 2 in onStop.
     */
    Handler lifecycleHandler;
    Random random = new Random();
    private TextView detailsView;
    private ImageView inputButton;
    private ChatListView chatList;
    private ImageView returnButton;
    private ImageView closeUpButton;
    private ImageView shareButton;
    private ImageView shoppingButton;
    private ChatMessageAdapter chatAdapter;
    private ImageView giftButton;
    private GiftFrameLayout giftLayout1;
    private GiftFrameLayout giftLayout2;
    private ViewGroup videoLayout;
    private String logoUrl = "";
    /**
     * Gifts that arrived while both gift layouts were busy; enqueueGift appends to it but does not
     * take from it.
     */
    List<GiftModel> giftQueue = new ArrayList<>();
    private DanmakuChannel danmakuChannelA;
    private DanmakuChannel danmakuChannelB;
    private DanmakuChannel danmakuChannelC;
    private DanmakuAction danmakuAction;
    private ShoppingPopup shoppingPopup;
    /**
     * Height given to GiftPopup when toggleSidePopups builds it; it starts at 0.
     */
    int popupHeight = 0;
    @SuppressLint("HandlerLeak")
    Handler animHandler = new HeartHandler(this);
    private DetailsPopup detailsPopup;
    /**
     * Display height in pixels from onCreate; the shopping popup gets half and the details popup
     * two thirds, so 1920 gives 960 and 1280.
     */
    private int screenHeight;
    /**
     * Whether close-up (action 3) has hidden the overlay controls; it flips on each tap.
     */
    private boolean closeUpHidden = false;
    /**
     * Stays null unless the "liveurl" extra is non-empty, and is passed to setVideoPath as it is.
     */
    String liveUrl = null;
    /**
     * Created only when liveType is "2".
     */
    private MediaController mediaController;

    /**
     * These three listeners are attached to videoView in onCreate before playback starts.
     */
    private PLMediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);
    private PLMediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);
    private PLMediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);
    /**
     * Bound to the main looper, so the delayed MSG_RECONNECT is handled on the UI thread.
     */
    protected Handler reconnectHandler = new ReconnectHandler(this, Looper.getMainLooper());

    public PLVideoTextureActivity() {
        lifecycleHandler = new LifecycleHandler(this);
    }

    /**
     * One listener class for all toolbar taps; the number given to the constructor picks the
     * branch: 0 return, 1 shopping, 2 share, 3 close-up, 4 gift, 6 video tap, 7 details. Any other
     * number, including the default 100, does nothing.
     */
    class ToolbarClickListener implements View.OnClickListener {

        private int actionType = 100;

        public ToolbarClickListener(int act) {
            actionType = act;
        }

        @Override
        public void onClick(View v) {

            switch (actionType) {

                case 0:
                    ViewAnimUtil.scaleView(returnButton, 0.95f);
                    finish();
                    break;

                case 1:
                    ViewAnimUtil.scaleView(shoppingButton, 0.95f);
                    // onStart has built the popup; with none, the tap only builds both popups
                    // without showing them.
                    if (shoppingPopup != null) {
                        shoppingPopup.setAnimationStyle(R.style.anim_popup_dir);
                        shoppingPopup.showAtLocation((View) findViewById(R.id.video_texture_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ViewAnimUtil.dpToPx(PLVideoTextureActivity.this, 15.0f));
                    } else {
                        toggleSidePopups();
                    }
                    break;

                case 2:
                    ViewAnimUtil.scaleView(shareButton, 0.95f);
                    // The title is userName followed by a string resource, and the link is
                    // liveShareUrl followed by chatId; an empty chatId leaves only the base URL.
                    String shareTitle = userName + getResources().getString(R.string.being_broadcast_live2);
                    String url = ApiUrls.liveShareUrl + chatId;
                    ShareUtil.share(PLVideoTextureActivity.this, shareTitle, logoUrl, url);
                    break;

                case 3:
                    ViewAnimUtil.scaleView(closeUpButton, 0.95f);
                    // The icon, the flag and the seven views switch together. The head title
                    // becomes GONE and gives up its space, while the others become INVISIBLE and
                    // keep their place in the layout.
                    if (!closeUpHidden) {
                        closeUpButton.setImageResource(R.drawable.open_up);
                        closeUpHidden = true;
                        headTitleLayout.setVisibility(View.GONE);
                        shareButton.setVisibility(View.INVISIBLE);
                        shoppingButton.setVisibility(View.INVISIBLE);
                        giftButton.setVisibility(View.INVISIBLE);
                        inputButton.setVisibility(View.INVISIBLE);
                        chatList.setVisibility(View.INVISIBLE);
                        heartLayout.setVisibility(View.INVISIBLE);
                    } else {
                        closeUpButton.setImageResource(R.drawable.close_up);
                        closeUpHidden = false;
                        headTitleLayout.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);
                        shoppingButton.setVisibility(View.VISIBLE);
                        giftButton.setVisibility(View.VISIBLE);
                        inputButton.setVisibility(View.VISIBLE);
                        chatList.setVisibility(View.VISIBLE);
                        heartLayout.setVisibility(View.VISIBLE);
                    }
                    break;

                case 4:
                    ViewAnimUtil.scaleView(giftButton, 0.95f);
                    // toggleSidePopups toggles each popup on its own, so if giftPopup is null
                    // while shoppingPopup exists, this tap builds the gift popup but also
                    // dismisses and clears the shopping popup.
                    if (giftPopup != null) {
                        giftPopup.setAnimationStyle(R.style.anim_popup_dir);
                        giftPopup.showAtLocation((View) findViewById(R.id.video_texture_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        toggleSidePopups();
                    }
                    break;

                case 6:
                    // Tapping the video area closes the chat input panel.
                    bottomPanel.hideInputPanel();
                    break;

                case 7:
                    ViewAnimUtil.scaleView(detailsView, 0.9f);
                    if (detailsPopup != null) {
                        detailsPopup = null;
                    }
                    // A new details popup is built on every tap, two thirds of the screen high,
                    // and centred on the head title layout with zero offsets.
                    detailsPopup = new DetailsPopup(PLVideoTextureActivity.this, targetId, screenHeight * 2 / 3);
                    detailsPopup.setOnDismissListener(new DetailsDismissListener(this));
                    detailsPopup.setAnimationStyle(R.style.anim_popup_dir2);
                    detailsPopup.showAtLocation((View) findViewById(R.id.head_title_layout), Gravity.CENTER, ViewAnimUtil.dpToPx(PLVideoTextureActivity.this, 0.0f), ViewAnimUtil.dpToPx(PLVideoTextureActivity.this, 0.0f));
                    break;
            }
        }
    }

    /**
     * Shows the gift on the first idle layout, preferring giftLayout1; when both are busy, the
     * gift is only appended to giftQueue.
     */
    private void enqueueGift(GiftModel gift) {
        if (!giftLayout1.isBusy()) {
            giftLayout1.setVisibility(View.VISIBLE);
            showGiftOnLayout(giftLayout1, gift);
        } else if (!giftLayout2.isBusy()) {
            giftLayout2.setVisibility(View.VISIBLE);
            showGiftOnLayout(giftLayout2, gift);
        } else {
            giftQueue.add(gift);
        }
    }

    /**
     * Binds the gift to the layout and starts its image animation; GiftAnimListener keeps the
     * layout so the end of the animation can act on that same layout.
     */
    private void showGiftOnLayout(final GiftFrameLayout layout, GiftModel gift) {
        layout.setModel(gift);
        layout.playAnimation(gift.getGiftImage()).addListener(new GiftAnimListener(this, layout));
    }

    /**
     * Posts through runOnUiThread, so it can be called from a background thread such as a network
     * callback.
     */
    private void showToastOnUi(final String content) {
        runOnUiThread(new ShowToastRunnable(this, content));
    }

    final void joinChatRoom(String chatId) {
        // Joins the chat room with id chatId; results arrive in JoinChatRoomCallback.
        RongChatRoom.joinRoom(chatId, 2, new JoinChatRoomCallback(this));
    }

    /**
     * Must run after setContentView and after the bottom_bar fragment has created its view,
     * because five buttons are looked up in bottomPanel.getView().
     */
    private void initViews() {

        headTitleLayout = (LinearLayout) findViewById(R.id.head_title_layout);
        headImage = (RoundImageView) findViewById(R.id.my_head_image);
        nameView = (TextView) findViewById(R.id.name);
        numView = (TextView) findViewById(R.id.num); //观看人数
        detailsView = (TextView) findViewById(R.id.the_details);
        spectatorLayout = (LinearLayout) findViewById(R.id.spectator_layout); //观众头像
        returnButton = (ImageView) findViewById(R.id.the_return);

        // Names longer than 8 characters show their first 7 plus "...": a 10-character name shows
        // 7 characters and the dots, and an 8-character name shows whole. userName is never null
        // here because it starts as "" and only takes non-empty extras.
        if (userName != null && !userName.equals("") && userName.length() > 8) {
            //如果用户名大于8个字,不全显示
            nameView.setText(userName.substring(0,7) + "...");
        } else {
            nameView.setText(userName);
        }
        ImageLoader.display(logoUrl, headImage, ImageView.ScaleType.CENTER_CROP);

        videoLayout = (ViewGroup) findViewById(R.id.video_texture_layout);

        chatList = (ChatListView) findViewById(R.id.chat_listview);

        heartLayout = (HeartLayout) findViewById(R.id.heart_layout);

        bottomPanel = (BottomPanelFragment)getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
        inputButton = (ImageView) bottomPanel.getView().findViewById(R.id.btn_input);
        closeUpButton = (ImageView) bottomPanel.getView().findViewById(R.id.the_close_up);
        shareButton = (ImageView) bottomPanel.getView().findViewById(R.id.the_share);
        shoppingButton = (ImageView) bottomPanel.getView().findViewById(R.id.the_shopping);
        giftButton = (ImageView) bottomPanel.getView().findViewById(R.id.btn_gift);

        chatAdapter = new ChatMessageAdapter();
        chatList.setAdapter(chatAdapter);

        // All three channels share one DanmakuAction; each channel gets the action and the action
        // gets each channel, so handleChatMessage only has to feed danmakuAction.
        danmakuChannelA = (DanmakuChannel) findViewById(R.id.danA);
        danmakuChannelB = (DanmakuChannel) findViewById(R.id.danB);
        danmakuChannelC = (DanmakuChannel) findViewById(R.id.danC);
        danmakuAction = new DanmakuAction();
        danmakuChannelA.setDanAction(danmakuAction);
        danmakuChannelB.setDanAction(danmakuAction);
        danmakuChannelC.setDanAction(danmakuAction);
        danmakuAction.addChannel(danmakuChannelA);
        danmakuAction.addChannel(danmakuChannelB);
        danmakuAction.addChannel(danmakuChannelC);

        giftLayout1 = (GiftFrameLayout) findViewById(R.id.gift_layout1);
        giftLayout2 = (GiftFrameLayout) findViewById(R.id.gift_layout2);
        //隐藏礼物布局
        giftLayout1.setVisibility(View.GONE);
        giftLayout2.setVisibility(View.GONE);

        // These action numbers must match the cases in ToolbarClickListener.onClick; number 5 is
        // not used.
        returnButton.setOnClickListener(new ToolbarClickListener(0));
        shoppingButton.setOnClickListener(new ToolbarClickListener(1));
        shareButton.setOnClickListener(new ToolbarClickListener(2));
        closeUpButton.setOnClickListener(new ToolbarClickListener(3));
        giftButton.setOnClickListener(new ToolbarClickListener(4));
        videoLayout.setOnClickListener(new ToolbarClickListener(6));
        detailsView.setOnClickListener(new ToolbarClickListener(7));

    }

    /**
     * Clears pending reconnect messages first, so rapid repeated calls collapse into one
     * MSG_RECONNECT 500 ms after the last call. It touches loadingView directly, so call it on the
     * UI thread.
     */
    final void reconnect() {

        showToastOnUi("正在重连...");
        loadingView.setVisibility(View.VISIBLE);
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(MSG_RECONNECT), 500);
    }

    /**
     * The common parameters are added after token and reset, and interface is added last. Because
     * HashMap.put replaces values, a common parameter with the same key overrides the earlier
     * ones, and interface always wins. The other request builders in this class follow the same
     * order.
     */
    private void requestStreamInfo() {
        HashMap params = new HashMap<>();
        params.put("token", AppState.userInfo.get("token"));
        params.put("reset", "1");
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiUrls.streamInfoUrl);
        String body = ParamSigner.sign(params);
        RequestTask task = new RequestTask("", this, null, body);
        task.execute(new StreamInfoCallback(this, task));
    }

    /**
     * 点击出现礼物和商店的弹出框
     */
    private void toggleSidePopups() {

        if (shoppingPopup != null) {
            //如果不为空
            shoppingPopup.dismiss();
            shoppingPopup = null;
        } else {
            //初始化popouwindow
            shoppingPopup = new ShoppingPopup(PLVideoTextureActivity.this, screenHeight * 1/2, chatId);
            shoppingPopup.setOnDismissListener(new ShoppingDismissListener(this));
        }

        //礼物框
        if (giftPopup != null) {
            giftPopup.dismiss();
            giftPopup = null;
        } else {
            giftPopup = new GiftPopup(PLVideoTextureActivity.this, popupHeight, chatId);
            giftPopup.setOnDismissListener(new GiftDismissListener(this));
            giftPopup.setCallback(new GiftPopupCallback(this));
        }
    }

    /**
     * Matches on the exact class, so subclasses of GiftMessage or TextMessage pass through
     * untouched. It always returns the same message object, and a gift message's content may be
     * rewritten so the chat list shows the gift name.
     */
    public MessageContent handleChatMessage(MessageContent message) {

        if (message.getClass().equals(GiftMessage.class)) {
            GiftMessage giftMessage = (GiftMessage) message;
            String giftImage = "";
            String content = giftMessage.getContent();
            // With empty content, the gift's type is matched against the "id" of each entry in
            // AppState.giftList; the first match supplies the name and image, and the loop stops
            // there.
            if (content == null || content.equals("")) {
                String giftId = giftMessage.getType();
                //如果为空字符串 从本地礼物列表获取礼物图片
                if (giftId != null && !giftId.equals("") && AppState.giftList != null && AppState.giftList.size() != 0) {
                    //礼物列表
                    for (int i = 0; i < AppState.giftList.size(); i++) {
                        HashMap item = AppState.giftList.get(i);
                        if (item != null && item.size() != 0 && item.get("id") != null && item.get("id").equals(giftId)) {
                            if (item.get("gift_name") != null && !item.get("gift_name").equals("")) {
                                giftMessage.setContent("送了一个" + item.get("gift_name").toString());
                            }
                            if (item.get("gift_img") != null && !item.get("gift_img").equals("")) {
                                giftImage = item.get("gift_img").toString();
                            }
                            break;
                        }
                    }
                }
            } else {
                // Non-empty content is parsed into a map through ParamSigner.parseMap, and
                // gift_name and gift_img are read from that map instead.
                if (content != null && !content.equals("")) {
                    //解析数据
                    HashMap giftMaps = ParamSigner.parseMap(content, new GiftParseCallback(this));
                    if (giftMaps != null && !giftMaps.equals("")) {
                        if (giftMaps.get("gift_name") != null && !giftMaps.get("gift_name").equals("")) {
                            //礼物名称
                            giftMessage.setContent("送了一个" + giftMaps.get("gift_name").toString());
                        }
                        if (giftMaps.get("gift_img") != null && !giftMaps.get("gift_img").equals("")) {
                            //礼物图片
                            giftImage = giftMaps.get("gift_img").toString();
                        }
                    }
                }
            }

            String senderName = giftMessage.getUserInfo().getName();
            String senderContent = giftMessage.getContent();
            //用户头像
            Uri uriProtait = giftMessage.getUserInfo().getPortraitUri();
            String senderPortrait = "";
            if (uriProtait != null && !uriProtait.equals("")) {
                senderPortrait = uriProtait.toString();
            }
            // A gift is animated only when the name, content, portrait and image are all present.
            // For example, a type missing from giftList leaves giftImage as "", so the message
            // still reaches the chat list but nothing animates.
            if (senderContent != null && senderName != null && !senderPortrait.equals("") && !giftImage.equals("")) {
                GiftModel model = new GiftModel();
                model.setType(1);
                model.setName(senderName);
                model.setContent(senderContent);
                model.setPortrait(senderPortrait);
                model.setGiftImage(giftImage);
                enqueueGift(model);
            }
        } else if (message.getClass().equals(TextMessage.class)) {
            TextMessage textMessage = (TextMessage) message;
            String senderContent = textMessage.getContent();
            String senderName = textMessage.getUserInfo().getName();
            Uri uriProtait = textMessage.getUserInfo().getPortraitUri();
            String senderPortrait = "";
            if (uriProtait != null && !uriProtait.equals("")) {
                senderPortrait = uriProtait.toString();
            }
            // senderPortrait is always a String here, so this test depends on content, name and
            // danmakuAction.
            if (senderContent != null && senderName != null && senderPortrait != null && danmakuAction != null) {
                DanmakuMessage dan = new DanmakuMessage(senderName, senderContent, senderPortrait);
                danmakuAction.addMessage(dan);
            }
        }
        return message;
    }

    public UserInfo buildUserInfo(String userId, String nickname, String portraitUri) {
        // The portrait string goes through Uri.parse, so portraitUri must be non-null.
        return new UserInfo(userId, nickname, Uri.parse(portraitUri));
    }

    /**
     * 显示观众
     */
    public void showSpectators(Context mContext, ArrayList<String> gridStrings, LinearLayout horizontalLayout) {
        // Rebuilds the row from scratch: old views are removed and one item is inflated per entry,
        // with attachToRoot false and then added. An empty entry still adds an item, but no image
        // is loaded into it.
        horizontalLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        for(int i=0; i < gridStrings.size(); i++) {
            View convertView = layoutInflater.inflate(R.layout.qiniu_spectator_logo_horizontal_scrollview_layout_item, horizontalLayout, false);
            RoundImageView headView = (RoundImageView) convertView.findViewById(R.id.head_image);

            if (gridStrings != null && !gridStrings.equals("") && gridStrings.get(i) != null && !gridStrings.get(i).equals("")) {
                ImageLoader.display(gridStrings.get(i), headView, ImageView.ScaleType.CENTER_CROP);
            }

            horizontalLayout.addView(convertView);
        }

    }

    /**
     * 1 直播开始 2 直播结束
     * @param type   1 直播开始 2 直播结束
     */
    public void reportLiveStatus(final String type) {
        HashMap params = new HashMap<>();
        params.put("token", AppState.userInfo.get("token"));
        params.put("type", type);
        params.put("tid", targetId);
        params.put("lng", AppState.longitude);
        params.put("lat", AppState.latitude);
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiUrls.reportStatusUrl);
        String body = ParamSigner.sign(params);
        GiftRequestTask task = new GiftRequestTask("", this, null, body);
        task.execute(new ReportStatusCallback(this));
    }

    /**
     * 发送礼物
     * @param beans  礼物需要豆数
     */
    public void sendGift(final String giftId, final String giftName, String beans) {
        // The request carries chat id, gift id and bean cost; GiftSendRequestCallback gets the
        // task, beans, id and name to handle the result.
        HashMap params = new HashMap<>();
        params.put("token", AppState.userInfo.get("token"));
        params.put("cid", chatId);
        params.put("gid", giftId);
        params.put("beans", beans);
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiUrls.sendGiftUrl);
        String body = ParamSigner.sign(params);
        GiftRequestTask task = new GiftRequestTask("", this, null, body);   //访问接口
        task.execute(new GiftSendRequestCallback(this, task, beans, giftId, giftName));
    }

    /**
     * Only the negative button's listener receives the gift id, name and beans; the positive
     * button's listener receives only the activity.
     */
    public void showGiftConfirmDialog(final String giftId, final String giftName, final String beans) {
        DialogUtil.DialogBuilder builder = new DialogUtil.DialogBuilder(PLVideoTextureActivity.this);
        builder.setTitle(getResources().getString(R.string.confirmation_of_gifts));
        builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn), new DismissDialogListener(this));
        builder.setNegativeButton(getResources().getString(R.string.compliment_away), new ConfirmGiftListener(this, giftId, giftName, beans));  //赠送
        builder.create().show();
    }
    @Override
    public boolean handleMessage(Message message) {
        MessageContent content;
        switch (message.what) {
            case 0:
                content = handleChatMessage((MessageContent)message.obj);
                chatAdapter.add(content);
                break;

            case 1:
                content = handleChatMessage((MessageContent)message.obj);
                chatAdapter.add(content);
                break;

        }

        chatAdapter.notifyDataSetChanged();
        return false;
    }

    public void requestTeamInfo() {
        // Unlike the other requests, this one sends no token, only tid with the common parameters.
        HashMap params = new HashMap<>();
        params.put("tid", targetId);
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiUrls.teamInfoUrl);
        String body = ParamSigner.sign(params);
        RequestTask task = new RequestTask("", this, null, body);
        task.execute(new TeamInfoCallback(this, task));
    }

    /**
     * Called on every onStart, so the profile is refetched each time the activity becomes visible.
     */
    public void requestUserProfile() {
        HashMap params = new HashMap<>();
        params.put("token", AppState.userInfo.get("token"));
        params.putAll(CommonParams.getCommonParams());
        params.put("interface", ApiUrls.userProfileUrl);
        String body = ParamSigner.sign(params);
        RequestTask task = new RequestTask("", this, null, body);
        task.execute(new UserProfileCallback(this, task));
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The screen stays on and the orientation is locked to portrait for the whole playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.qiniu_pl_video_texture);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        try {
            // An UnknownHostException is only logged; setup and playback go on without the DNS
            // cache.
            PLNetworkManager.getInstance().startDnsCacheService(this, PLAY_HOSTS);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // Each extra replaces its default only when it is non-null and non-empty.
        if (getIntent().getStringExtra("liveurl") != null && !getIntent().getStringExtra("liveurl").equals("")) {
            liveUrl = getIntent().getStringExtra("liveurl");
        }
        if (getIntent().getStringExtra("cid") != null && !getIntent().getStringExtra("cid").equals("")) {
            chatId = getIntent().getStringExtra("cid");
        }
        if (getIntent().getStringExtra("tid") != null && !getIntent().getStringExtra("tid").equals("")) {
            targetId = getIntent().getStringExtra("tid");
        }
        if(getIntent().getStringExtra("user") != null && !getIntent().getStringExtra("user").equals("")) {
            userName = getIntent().getStringExtra("user");
        }
        if (getIntent().getStringExtra("logo") != null && !getIntent().getStringExtra("logo").equals("")) {
            logoUrl = getIntent().getStringExtra("logo");
        }
        if (getIntent().getStringExtra("type") != null && !getIntent().getStringExtra("type").equals("")) {
            liveType = getIntent().getStringExtra("type");
        }

        videoView = (PLVideoTextureView) findViewById(R.id.VideoView);
        loadingView = findViewById(R.id.LoadingView);
        videoView.setBufferingIndicator(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        videoView.setDisplayAspectRatio(2);

        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        options.setInteger("live-streaming", 1);
        options.setInteger("delay-optimization", 1);
        options.setInteger("mediacodec", 0);
        options.setInteger("start-on-prepared", 1);
        videoView.setAVOptions(options);

        if (liveType.equals("2")) {
            mediaController = new MediaController(this, false, true);
            videoView.setMediaController(mediaController);
        }

        // The listeners are attached before setVideoPath and start, so errors raised while
        // preparing reach errorListener.
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);

        videoView.setVideoPath(liveUrl);
        videoView.start();
        // The start status is sent right after playback starts, before the views exist; it uses
        // targetId, which is already read from the intent.
        reportLiveStatus("1");

        // Views are wired after the player starts, and the stream info request follows once the
        // views exist.
        initViews();
        requestStreamInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The end status is reported first; then playback and the DNS cache stop, and the room
        // quit ends in QuitChatRoomCallback.
        reportLiveStatus("2");

        videoView.stopPlayback();
        PLNetworkManager.getInstance().stopDnsCacheService(this);
        RongChatRoom.quitRoom(new QuitChatRoomCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The toast reference is cleared whenever the activity pauses.
        toast = null;
        videoView.pause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Starts playback on every resume, including the first resume right after onCreate has
        // already called start.
        videoView.start();
    }

    @Override
    protected void onStart() {

        // Clears stopped and tells both handlers 1, mirroring the 2 that onStop sends.
        stopped = false;
        animHandler.sendEmptyMessage(1);
        lifecycleHandler.sendEmptyMessage(1);
        requestUserProfile();
        // Builds both popups on the first start; later starts keep them for the next tap.
        if (shoppingPopup == null) toggleSidePopups();
        super.onStart();

    }

    @Override
    protected void onStop() {

        // Sets stopped and tells both handlers 2, undoing what onStart set up.
        stopped = true;
        animHandler.sendEmptyMessage(2);
        lifecycleHandler.sendEmptyMessage(2);
        super.onStop();

    }

}
