/*
 * Shows a two-tab list: tab 1 loads the product list and tab 2 the proceeds list, requesting 20
 * rows at a time from a given offset. The list carries two headers, a QR-code header and a second
 * copy of the tab bar, plus a loading footer. Both tab bars call selectTab, which moves the
 * underline in each bar and reloads from offset 0. onStart reselects currentTab, so the list is
 * reloaded every time the screen becomes visible. Replies go to DistributionListCallback along
 * with the offset and tab they were requested for.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ParamSigner;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store212.R;

import java.util.HashMap;

import callback.RequestCallback;
import appdata.AppState;
import api.ApiUrls;
import api.CommonParams;
import task.ListRequestTask;
import viewutil.ViewAnimUtil;
import adapter.ProceedsAdapter;
import adapter.ProductAdapter;

/**
 * @ClassName: DistributionManagementActivity
 * @Description: 分销管理界面
 */
public class DistributionManagementActivity extends BaseActivity implements View.OnClickListener {
	//加载提示界面
	private View loadingView;
	/**
	 * First list header; it holds the QR-code image.
	 */
	private View headerView;
	
	//换个header
	private View actionHeaderView;
	
	/**
	 * Looked up in initViews but not otherwise touched here.
	 */
	RelativeLayout noDataLayout;
	
	RelativeLayout hiddenLayout;
	
	LinearLayout loadingLayout;
	TextView noGoodsText;

	ProductAdapter productAdapter;
	ProceedsAdapter proceedsAdapter;
	
	//顶部菜单
	private RelativeLayout leftReturnBtn;
	private TextView titleView;
	private TextView rightTextBtn;
	
	private ImageView qrCodeImage;
	
	private RelativeLayout distributionProductsLay;
	private RelativeLayout proceedsLay;
	
	private RelativeLayout distributionProductsLay2;
	private RelativeLayout proceedsLay2;
	
	private TextView distributionProductsLine;
	private TextView proceedsLine;
	
	private TextView distributionProductsLine2;
	private TextView proceedsLine2;
	
	View orderListView;
	ListView listView;
	NewPullToRefreshView refreshView;
	
	/**
	 * Paging flags. loadData resets them to not refreshing and more available at the start of
	 * every tab load.
	 */
	boolean isRefreshing = false;
	boolean hasMore = true;
	
	/**
	 * 1 selects products and 2 selects proceeds. onStart reads this to choose the tab to reload.
	 */
	int currentTab = 1;
	
	/**
	 * Inflates the footer and both headers before adding them to the list. The fixed tab bar and
	 * the in-list copy each get click handling from this activity.
	 */
	private void initViews() {
		loadingView = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);
		
		headerView = View.inflate(DistributionManagementActivity.this, R.layout.shop_assistant_list_layout_header, null);
		qrCodeImage = (ImageView) headerView.findViewById(R.id.myqr_code);
		
		// Second list header: a copy of the tab bar with its own views, kept in step by selectTab.
		actionHeaderView = View.inflate(DistributionManagementActivity.this, R.layout.shop_assistant_list_layout_header_action, null);
		distributionProductsLay2 = (RelativeLayout) actionHeaderView.findViewById(R.id.the_distribution_products_lay2);
		proceedsLay2 = (RelativeLayout) actionHeaderView.findViewById(R.id.the_proceeds_lay2);
		distributionProductsLine2 = (TextView) actionHeaderView.findViewById(R.id.the_distribution_products_line2);
		proceedsLine2 = (TextView) actionHeaderView.findViewById(R.id.the_proceeds_line2);
		
		orderListView = findViewById(R.id.myorder_list);
		
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		
		rightTextBtn = (TextView) findViewById(R.id.right_text_btn);
		rightTextBtn.setVisibility(View.VISIBLE);
		rightTextBtn.setText(getResources().getString(R.string.distribution_records));
		titleView.setText(getResources().getString(R.string.management_distribution));

		hiddenLayout = (RelativeLayout) findViewById(R.id.hidden_layout);

		distributionProductsLay = (RelativeLayout) findViewById(R.id.the_distribution_products_lay);
		proceedsLay = (RelativeLayout) findViewById(R.id.the_proceeds_lay);

		distributionProductsLine = (TextView) findViewById(R.id.the_distribution_products_line);
		proceedsLine = (TextView) findViewById(R.id.the_proceeds_line);

		refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.list_view);
		
		refreshView.setBackgroundColor(AppState.pageBackgroundColor);
		
		distributionProductsLine.setBackgroundColor(AppState.lineColor);
		proceedsLine.setBackgroundColor(AppState.lineColor);
		
		distributionProductsLine2.setBackgroundColor(AppState.lineColor);
		proceedsLine2.setBackgroundColor(AppState.lineColor);
		
		// The QR code is loaded only when the user info holds a non-empty twocode value.
		if (AppState.userInfo != null && !AppState.userInfo.equals("") && 
				AppState.userInfo.get("twocode") != null && !AppState.userInfo.get("twocode").equals("")) {
			String twocodeUrl = AppState.userInfo.get("twocode");
			
			ViewAnimUtil.showQrCode(DistributionManagementActivity.this, qrCodeImage, twocodeUrl);
		}
		
		// Header order matters: the QR header sits above the in-list tab bar, and the loading
		// footer sits below all rows.
		listView.addHeaderView(headerView);
		listView.addHeaderView(actionHeaderView);
		listView.addFooterView(loadingView);
		
		// OrderScrollListener and HeaderRefreshListener are bound to this activity.
		listView.setOnScrollListener(new OrderScrollListener(DistributionManagementActivity.this));
		
		refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(DistributionManagementActivity.this));

		leftReturnBtn.setOnClickListener(this);
		rightTextBtn.setOnClickListener(this);
		distributionProductsLay.setOnClickListener(this);
		proceedsLay.setOnClickListener(this);
		distributionProductsLay2.setOnClickListener(this);
		proceedsLay2.setOnClickListener(this);
	}
	
	/**
	 * Hides all four underlines, then shows the pair for the chosen tab in both bars. Values other
	 * than 1 and 2 leave every underline hidden and load nothing.
	 */
	private void selectTab(int type) {
		distributionProductsLine.setVisibility(View.INVISIBLE);
		proceedsLine.setVisibility(View.INVISIBLE);
		
		distributionProductsLine2.setVisibility(View.INVISIBLE);
		proceedsLine2.setVisibility(View.INVISIBLE);

		switch (type) {
		case 1:
			// 分销商品
			distributionProductsLine.setVisibility(View.VISIBLE);
			distributionProductsLine2.setVisibility(View.VISIBLE);
			currentTab = 1;
			loadData(currentTab);
			break;
		case 2:
			// 收益
			proceedsLine.setVisibility(View.VISIBLE);
			proceedsLine2.setVisibility(View.VISIBLE);
			currentTab = 2;
			loadData(currentTab);
			break;
		}
	}
	
	/**
	 * Starts a tab from scratch: it scrolls to the top, resets the paging flags and nulls
	 * AppState.listCache and both adapters before requesting offset 0.
	 */
	private void loadData(int tab) {
		noGoodsText.setVisibility(View.GONE);
		
		//加载数据前返回到最初的位置
		listView.setSelection(0);
		
		isRefreshing = false;
		hasMore = true;
		
		AppState.listCache = null;
		productAdapter = null;
		proceedsAdapter = null;
		
		// orderListView is passed as the container. isRefresh is false because this is a tab load,
		// not a pull-to-refresh.
		requestData(tab, 0, (ViewGroup) orderListView, false);
	}
	
	/**
	 * Sends 20 as num and the offset as count. interface is put after the common params, so it
	 * always wins: PROCEEDS_LIST for tab 2, PRODUCT_LIST for any other tab.
	 */
	public void requestData(int tab, final int offset, ViewGroup containerLayout, boolean isRefresh) {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", AppState.userInfo.get("token"));
		paramsMap.put("num", 20);
		
		paramsMap.put("count", offset);
		
		paramsMap.putAll(CommonParams.getCommonParams());
		
		if (tab == 2){
			paramsMap.put("interface", ApiUrls.PROCEEDS_LIST);
		} else {
			paramsMap.put("interface", ApiUrls.PRODUCT_LIST);
		}

		String body = ParamSigner.sign(paramsMap);
		
		// ListRequestTask gets the container and the refresh flag. The callback gets offset and
		// tab, so a reply is handled against the request that produced it.
		ListRequestTask asyncTask = new ListRequestTask("", DistributionManagementActivity.this, containerLayout, body, isRefresh);

		asyncTask.execute(new RequestCallback[] { new DistributionListCallback(this, asyncTask, offset, tab) });
	}

	@Override
	public void onClick(View v) {
		// Each tab tap calls selectTab with the same tab number from either bar. The back button
		// finishes the screen directly, with no confirmation.
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
			finish();
			break;
		case R.id.the_distribution_products_lay:
			ViewAnimUtil.scaleView(distributionProductsLay, 0.95f);
			selectTab(1);
			break;
		case R.id.the_proceeds_lay:
			ViewAnimUtil.scaleView(proceedsLay, 0.95f);
			selectTab(2);
			break;
		case R.id.the_distribution_products_lay2:
			ViewAnimUtil.scaleView(distributionProductsLay2, 0.95f);
			selectTab(1);
			break;
		case R.id.the_proceeds_lay2:
			ViewAnimUtil.scaleView(proceedsLay2, 0.95f);
			selectTab(2);
			break;
		case R.id.right_text_btn:
			ViewAnimUtil.scaleView(rightTextBtn, 0.8f);
			// 判断用户是否登录
			if (AppState.userInfo != null && !AppState.userInfo.equals("")) {
				String token = AppState.userInfo.get("token");
				if (token != null && !token.equals("")) {
					Intent intent = new Intent(DistributionManagementActivity.this,
							DistributionRecordsActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(DistributionManagementActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(DistributionManagementActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_assistant_list_layout);
		StatusBarUtil.setColor(this, AppState.statusBarColor);
		
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		if (currentTab == 2) {
			selectTab(2);
		} else {
			selectTab(1);
		}
	}
}
