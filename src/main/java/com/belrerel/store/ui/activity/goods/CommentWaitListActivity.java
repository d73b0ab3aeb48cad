/*
 * Lists the signed-in user's order items that await a first comment or allow a follow-up,
 * requesting ten per call, with pull-down refresh. onCreate reads "from" and, only when it is
 * "orderlist", an extra value that loadList then sends. onResume reloads from 0 each time the
 * screen is shown. loadList signs the parameters and passes the result to ListRequestCallback.
 * CommentWaitAdapter renders each map's "gname", "img" and "evaluate" entries, and per-row
 * listeners handle taps.
 */
package com.belrerel.store.ui.activity.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.ParamSigner;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store212.R;

import viewutil.ViewAnimUtil;
import api.ApiUrls;
import api.CommonParams;
import appdata.AppState;
import image.ImageLoader;
import task.CommentListTask;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class CommentWaitListActivity extends BaseActivity implements View.OnClickListener{
	
	public final int defaultCode = 11;

	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	View listRoot;
	
	RelativeLayout noDataLayout;
	NewPullToRefreshView refreshView;
	ListView listView;
	CommentWaitAdapter waitAdapter;
	boolean loading = false;
	boolean refreshEnabled = true;
	
	protected ArrayList<HashMap<String,Object>> items = null;
	/**
	 * Stays "" unless the "from" extra is exactly "orderlist"; loadList sends the extra value only
	 * in that case.
	 */
	private String fromPage = "";
	private String extraValue = "";
	
	private void initView(){
		listRoot = findViewById(R.id.public_list);
		leftReturnBtn = (RelativeLayout) this.findViewById(R.id.left_return_btn);
		titleName = (TextView) this.findViewById(R.id.title_name);
		titleName.setText(this.getResources().getString(R.string.comment_wait));
		
		
		noDataLayout = (RelativeLayout)findViewById(R.id.no_data_layout);
		refreshView = (NewPullToRefreshView)this.findViewById(R.id.refresh_view);
		listView = (ListView)this.findViewById(R.id.list_view);
		// Pull-down on the header is handled by HeaderRefreshListener.
		refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
		leftReturnBtn.setOnClickListener(this);
	}
	
	/**
	 * One row per map: a goods name, an image and a comment button whose label depends on
	 * "evaluate".
	 */
	class CommentWaitAdapter extends BaseAdapter
	{
		private LayoutInflater inflater = null;
		ArrayList<HashMap<String,Object>> items;

		public CommentWaitAdapter(ArrayList<HashMap<String,Object>> items)
		{
			this.items = items;
			inflater = (LayoutInflater) CommentWaitListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		

		@Override
		public int getCount()
		{
			// A null list gives zero rows instead of throwing.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			CommentWaitViewHolder holder;

			if (convertView == null)
			{
				holder = new CommentWaitViewHolder();
				convertView = inflater.inflate(R.layout.comment_wait_goods_item, null);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.earlystart_column_item_lay2);
				holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_image);
				holder.goodsContent = (TextView) convertView.findViewById(R.id.goods_content);
				holder.quickCommentBtn = (TextView) convertView.findViewById(R.id.quick_comment_btn);
				convertView.setTag(holder);
			} else {
				holder = (CommentWaitViewHolder) convertView.getTag();
			}
			
			// With no data the inflated or recycled row is returned unfilled.
			if (items == null || items.size() == 0)
				return convertView;
			
			// A missing or empty name sets blank text, so a recycled row does not keep an earlier
			// item's name.
			if (items.get(position).get("gname") != null && !items.get(position).get("gname").equals("")) {
				holder.goodsContent.setText(items.get(position).get("gname").toString());
			} else {
				holder.goodsContent.setText("");
			}
			
			// A missing image URL is passed to the loader as "".
			ImageLoader.display(items.get(position).get("img") != null && !items.get(position).get("img").equals("") ? items.get(position).get("img").toString():"", holder.goodsImage, ImageView.ScaleType.CENTER_CROP);
			// A new listener is created on each bind with the current position, so recycled rows
			// never act on an old index.
			holder.itemLayout.setOnClickListener(new ItemClickListener(this, position));
			
			// evaluate: 0 = not commented yet, 1 = can comment again
			if (items.get(position).get("evaluate") != null && !items.get(position).get("evaluate").equals("")) {
				// Parsed as a float, so "0" and "0.0" both match; any value other than 0 or 1
				// hides the button.
				if (Float.parseFloat(items.get(position).get("evaluate").toString()) == 0) {
					holder.quickCommentBtn.setText(CommentWaitListActivity.this.getResources().getString(R.string.comment_now));
					holder.quickCommentBtn.setVisibility(View.VISIBLE);
				} else if (Float.parseFloat(items.get(position).get("evaluate").toString()) == 1) {
					holder.quickCommentBtn.setText(CommentWaitListActivity.this.getResources().getString(R.string.comment_again_hint));
					holder.quickCommentBtn.setVisibility(View.VISIBLE);
				} else {
					holder.quickCommentBtn.setVisibility(View.GONE);
				}
			} else {
				holder.quickCommentBtn.setVisibility(View.GONE);
			}
			
			// Attached on every bind, even when the button is hidden, to keep the position
			// current.
			holder.quickCommentBtn.setOnClickListener(new QuickCommentClickListener(this, position));
			
			return convertView;
		}

		class CommentWaitViewHolder {
			public LinearLayout itemLayout;
			public ImageView goodsImage;
			public TextView goodsContent;
			public TextView quickCommentBtn;
		}
	}
	
	/**
	 * Returns silently without a non-empty token. count is sent as-is with num fixed at 10;
	 * needLoading, refresh and count are handed to the callback.
	 */
	public void loadList(int count, ViewGroup parent, boolean refresh, boolean needLoading) {
		if(AppState.userInfo == null || AppState.userInfo.equals("") || AppState.userInfo.get("token") == null || AppState.userInfo.get("token").equals("")) {
			return;
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", AppState.userInfo.get("token"));
		if (fromPage.equals("orderlist")) {
			params.put("", extraValue);
		}
		params.put("num", 10);
		params.put("count", count);
		// Common parameters go in after token and count, and interface is put last, so it wins
		// over any same key in the common set.
		params.putAll(CommonParams.getCommonParams());
		params.put("interface", ApiUrls.WAIT_COMMENT_LIST);
			
		String strSignature = ParamSigner.sign(params);
		CommentListTask task = new CommentListTask("", this, parent, strSignature);
		task.execute(new ListRequestCallback(CommentWaitListActivity.this,task,needLoading,refresh,count));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_return_btn:
			// Plays a short press animation, then closes without confirmation.
			ViewAnimUtil.scaleView(leftReturnBtn, 0.85f);
			finish();
			break;
		
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_list_layout_refresh_view);
		StatusBarUtil.setColor(this, AppState.statusBarColor);

		// Stored only when present and non-empty, so fromPage never becomes null here.
		if (this.getIntent().getStringExtra("from") != null && !this.getIntent().getStringExtra("from").equals("")) {
			fromPage = this.getIntent().getStringExtra("from");
		}
		
		// Any source other than "orderlist" is reset to "" and the extra is ignored.
		if ( fromPage != null && !fromPage.equals("") && fromPage.equals("orderlist")) {
			
			if (this.getIntent().getStringExtra("") != null && !this.getIntent().getStringExtra("").equals("")) {
				extraValue = this.getIntent().getStringExtra("");
			}

		} else {
			fromPage = "";
		}
		
		initView();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from offset 0 with refresh and a loading indicator whenever the screen returns,
		// for example after a comment was submitted.
		loadList(0, (ViewGroup) listRoot, true, true);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
}
