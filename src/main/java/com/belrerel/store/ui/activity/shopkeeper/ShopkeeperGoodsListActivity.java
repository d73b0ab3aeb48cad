/*
 * Shopkeeper goods screen. onCreate binds views and calls loadShops, and ShopListCallback handles
 * the reply to that request. loadGoods asks for one page of goods for the shop named by shopUid
 * and platform, and GoodsListCallback shows that page. Both requests sign a map of the token, the
 * common parameters and an interface name, and both are tied to the goods layout view group.
 * shopUid and platform are sent as they stand, so they need setting before loadGoods is called.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ParamSigner;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store212.R;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.ShopAdapter;
import api.ApiUrls;
import api.CommonParams;
import appdata.AppState;
import callback.RequestCallback;
import task.ListRequestTask;
import task.RequestTask;

/**
 * @ClassName: ShopkeeperGoodsListActivity
 * @Description: 店主商品界面：先取店铺和超市列表，再取第一个店铺的商品
 */
public class ShopkeeperGoodsListActivity extends BaseActivity implements View.OnClickListener {
	//标题栏
	private RelativeLayout leftReturnBtn;

	/**
	 * Package-visible so that the callback classes can reach these views and fields.
	 */
	View noDataLayout;
	View contentLayout;
	View titleLayout;
	TextView titleText;
	ListView shopListView;
	ListView goodsListView;

	boolean hasShopData = false;
	ArrayList<HashMap<String, Object>> shopList = new ArrayList<HashMap<String, Object>>();
	ShopAdapter shopAdapter;

	//第一个店铺的用户ID和平台
	String shopUid = "";
	String platform = "";
	//商品从第几条开始加载
	int goodsLoadArg = 0;

	private void initViews() {
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		((TextView) findViewById(R.id.title_name)).setText(getResources().getString(R.string.shopkeeper_goods));

		noDataLayout = findViewById(R.id.no_data_layout);
		contentLayout = findViewById(R.id.content_layout);
		titleLayout = findViewById(R.id.shop_title_layout);
		titleText = (TextView) findViewById(R.id.shop_title_text);
		shopListView = (ListView) findViewById(R.id.shop_list);
		goodsListView = (ListView) findViewById(R.id.goods_list);

		leftReturnBtn.setOnClickListener(this);
	}

	//店铺和超市列表
	void loadShops() {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", AppState.userInfo.get("token"));
		paramsMap.putAll(CommonParams.getCommonParams());
		// Put after putAll so this interface name wins over any common parameter with the same
		// key.
		paramsMap.put("interface", ApiUrls.SHOP_LIST);

		String body = ParamSigner.sign(paramsMap);

		// The callback is given the task so it can read the reply's fields once the request ends.
		RequestTask asyncTask = new RequestTask("", this, (ViewGroup) findViewById(R.id.goods_layout), body);
		asyncTask.execute(new RequestCallback[] { new ShopListCallback(this, asyncTask) });
	}

	//第一个店铺的商品，从第 offset 条起一页 20 条
	void loadGoods(int offset) {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", AppState.userInfo.get("token"));
		paramsMap.put("uid", shopUid);
		paramsMap.put("shop_platform", platform);
		paramsMap.put("num", 20);
		// count is the starting offset and num the page size, so offset 20 asks for the 21st to
		// 40th goods.
		paramsMap.put("count", offset);
		paramsMap.putAll(CommonParams.getCommonParams());
		paramsMap.put("interface", ApiUrls.SHOP_GOODS);

		String body = ParamSigner.sign(paramsMap);

		ListRequestTask asyncTask = new ListRequestTask("", this, (ViewGroup) findViewById(R.id.goods_layout), body, false);
		asyncTask.execute(new RequestCallback[] { new GoodsListCallback(this, asyncTask) });
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, but the id check keeps other views from closing the
		// screen.
		if (v.getId() == R.id.left_return_btn) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopkeeper_goods_list_layout);
		StatusBarUtil.setColor(this, AppState.statusBarColor);

		// Views are bound before any request goes out, because GoodsListCallback writes to
		// goodsListView.
		initViews();
		loadShops();
	}
}
