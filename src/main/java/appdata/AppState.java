/*
 * Process-wide static state shared by every screen: the logged-in user's fields, theme colors, the
 * last known coordinates as strings, and two shared lists of maps.
 */
package appdata;

import java.util.ArrayList;
import java.util.HashMap;


/**
 * 全局应用状态：登录用户、主题颜色、定位和列表缓存
 */
public class AppState {

	/** 登录用户信息（token、clogo、twocode…），为空表示未登录 */
	public static HashMap<String, String> userInfo = new HashMap<String, String>();

	/**
	 * The colors are ARGB ints whose 0xFF high byte makes them fully opaque.
	 */
	public static int statusBarColor = 0xFFE8383D;
	public static int pageBackgroundColor = 0xFFF2F2F2;
	public static int lineColor = 0xFFE8383D;

	public static String longitude = "";
	public static String latitude = "";

	public static ArrayList<HashMap<String, Object>> listCache = new ArrayList<HashMap<String, Object>>();
	public static ArrayList<HashMap<String, Object>> giftList = new ArrayList<HashMap<String, Object>>();
}
