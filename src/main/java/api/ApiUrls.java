/*
 * Holds the server base URL and the method names the client sends, grouped by feature: login,
 * comments, phone and flow recharge, distribution and shops, news and video, and live rooms.
 * SERVER is a mutable static. liveShareUrl is built from SERVER once, when the class initializes,
 * so changing SERVER later leaves liveShareUrl pointing at the old base.
 */
package api;

/**
 * 服务器地址和接口名称
 */
public class ApiUrls {

	/** 服务器地址（设置项，默认指向本机） */
	public static String SERVER = "http://127.0.0.1:8090/";

	public static final String LOGIN = "user.login";

	// 评论
	public static final String WAIT_COMMENT_LIST = "comment.waitList";
	public static final String COMMENT_INFO = "comment.info";
	public static final String COMMENT_STATUS = "comment.status";
	public static final String SUBMIT_COMMENT = "comment.submit";

	// 充值
	public static final String ATTRIBUTION_API = "recharge.attribution";
	public static final String RECHARGE_API = "recharge.phone";
	public static final String FLOW_ORDER_API = "recharge.flow";
	public static final String RECHARGE_RECORDS = "recharge.records";

	// 分销、店主
	public static final String APPLY_INFO = "distribution.applyInfo";
	public static final String APPLY_JOIN = "distribution.apply";
	public static final String PRODUCT_LIST = "distribution.products";
	public static final String PROCEEDS_LIST = "distribution.proceeds";
	public static final String DISTRIBUTION_RECORDS = "distribution.records";
	public static final String SHOP_LIST = "shop.list";
	public static final String SHOP_GOODS = "shop.goods";

	// 视频
	public static final String NEWS_DETAIL = "news.detail";
	public static final String VIDEO_DETAIL = "video.detail";
	public static final String VIDEO_COMMENT_LIST = "video.commentList";
	public static final String VIDEO_COMMENT_ADD = "video.commentAdd";

	// 直播
	public static final String reportStatusUrl = "live.status";
	public static final String sendGiftUrl = "live.sendGift";
	public static final String teamInfoUrl = "live.teamInfo";
	public static final String userProfileUrl = "live.userProfile";
	public static final String streamInfoUrl = "live.streamInfo";
	public static final String roomGoodsUrl = "live.roomGoods";
	/** 直播分享链接前缀 */
	public static String liveShareUrl = SERVER + "live/share/";
}
