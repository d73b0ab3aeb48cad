/*
 * Collects a join application made of five text fields and three photo groups: certificate photos
 * (up to 2), business licence photos (up to 2) and shop-front photos (up to 4). Each group has its
 * own grid. On create it resets the shared photo-selection state, requests the application info
 * from the server and wires up the grids. A submit tap is gated: while any of the four stored
 * image URLs is empty or ossClient is unset, the tap only re-requests that info. Otherwise the
 * fields are checked in order and, if every check passes, the photos are uploaded on a background
 * thread. Photos reach the lists from a camera result, or on restart from the shared
 * SelectedPhotos list, always into the grid that currentType names.
 */
package com.belrerel.store.ui.activity.distribution;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSS;
import com.belrerel.store.common.util.ParamSigner;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store.sdk.photoselector.util.SelectedPhotos;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.GridViewForScrollView;
import com.belrerel.store212.R;

import java.util.ArrayList;
import java.util.HashMap;

import appdata.AppState;
import api.ApiUrls;
import api.CommonParams;
import task.GiftRequestTask;
import task.RequestTask;
import callback.RequestCallback;
import viewutil.ViewAnimUtil;
import dialog.DialogUtil;

/**
 * 
 * @ClassName: ApplyJoinActivity 
 * @Description: 申请加盟界面
 */
public class ApplyJoinActivity extends BaseActivity implements View.OnClickListener {
	//最大张数
	private static final int MAX_PHOTO_COUNT_PHOTO     = 2;
	/**
	 * Caps per grid, with certificate photos on the line above. getCount, getView and
	 * onActivityResult all compare list sizes against these.
	 */
	private static final int MAX_PHOTO_COUNT_BUSINESS  = 2;
	private static final int MAX_PHOTO_COUNT_DOOR      = 4; 

	/**
	 * Each key names a grid, and currentType holds one of them. Every type branch below tests
	 * TYPE_DOOR first, then TYPE_BUSINESS, and treats any other value as TYPE_PHOTO.
	 */
	static final String TYPE_PHOTO  = "1";
	static final String TYPE_BUSINESS  = "2";
	static final String TYPE_DOOR  = "3";
	
	//标题栏
	private RelativeLayout leftReturnBtn;
	private TextView titleView;
	
	//提交申请
	private Button submitBtn;
	
	//信息输入框构成的布局
	View editLayout;
	/**
	 * Reset at the start of each submit tap. Once a check sets it, every later check is skipped,
	 * so only the first problem is toasted.
	 */
	private boolean hasError = false;
	
	//企业名
	private EditText nameEdit;
	//提交申请者联系人
	private EditText contactEdit;
	//联系电话
	private EditText phoneEdit;
	//联系地址
	private EditText addressEdit;
	//法人
	private EditText legalPersonEdit;
	//证件照片
	private GridViewForScrollView photoGrid;
	//营业执照
	private GridViewForScrollView businessGrid;
	//门店照片
	private GridViewForScrollView doorGrid;
	
	//选择图片的弹出菜单
	PopupWindow popupWindow = null;
	LinearLayout popupLayout;
	//拍照
	String cameraName;
	/**
	 * cameraPath is the file decoded after a camera result; cameraName becomes the PhotoItem's
	 * path.
	 */
	String cameraPath;
	/**
	 * The only request code that onActivityResult acts on.
	 */
	static final int REQUEST_CODE_PICK = 34;
	
	/**
	 * Starts as the certificate-photo grid. onActivityResult and onRestart both route new photos
	 * by this value.
	 */
	String currentType = TYPE_PHOTO;
	
	/**
	 * The adapters hold these lists by reference, so a grid changes only when its list is modified
	 * and its adapter's refresh is called.
	 */
	ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
	ArrayList<PhotoItem> businessList = new ArrayList<PhotoItem>();
	ArrayList<PhotoItem> doorList = new ArrayList<PhotoItem>();
	
	private PhotoGridAdapter photoAdapter;
	private PhotoGridAdapter businessAdapter;
	private PhotoGridAdapter doorAdapter;
	
	/**
	 * The text values are copied from the edit fields only on a submit tap that gets past the URL
	 * and OSS gate. The four URL fields start empty, which keeps that gate closed.
	 */
	String companyName = "";
	String contactName = "";
	String phoneNumber = "";
	String addressText = "";
	String legalPersonName = "";
	String idCardUrl = "";
	String licenseUrl = "";
	String businessPicUrl = "";
	String shopPicUrl = "";
	
	//提交加盟信息
	boolean canSubmit = true;
	/**
	 * Shown by uploadImages while the upload thread runs.
	 */
	ProgressDialog progressDialog = null; 
	
	//图片保存到阿里云服务器
	OSS ossClient;
	
	/**
	 * Emptied in onCreate so a new screen starts with no URLs collected.
	 */
	public ArrayList<String> photoUrls = new ArrayList<String>();
	public ArrayList<String> businessUrls = new ArrayList<String>();
	public ArrayList<String> doorUrls = new ArrayList<String>();

	/**
	 * Created when the activity object is constructed, so it is bound to the thread that builds
	 * the activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ApplyJoinHandler(this);

	// 通知媒体库扫描指定文件
	final void scanMedia(String newPath) {
		// Asks the media scanner to index one file; MediaScanListener receives the completion
		// callback.
		MediaScannerConnection.scanFile(ApplyJoinActivity.this, new String[] { newPath },
				null, new MediaScanListener(this));
	}

	/**
	 * Must run after setContentView. Each adapter is assigned to its field before refresh is
	 * called, because refresh notifies through that field and would otherwise dereference null.
	 */
	private void initViews() {
		editLayout = findViewById(R.id.applyjoin_edit_layout);
		
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(getResources().getString(R.string.the_league));
		
		submitBtn = (Button) findViewById(R.id.the_submit);
		
		nameEdit = (EditText) findViewById(R.id.enterprise_name);
		contactEdit = (EditText) findViewById(R.id.the_contacts);
		phoneEdit = (EditText) findViewById(R.id.telephone);
		addressEdit = (EditText) findViewById(R.id.address);
		legalPersonEdit = (EditText) findViewById(R.id.legal_person);
		photoGrid = (GridViewForScrollView) findViewById(R.id.photo_gridview);
		businessGrid = (GridViewForScrollView) findViewById(R.id.business_gridview);
		doorGrid = (GridViewForScrollView) findViewById(R.id.door_gridview);
		
		// A transparent selector removes the grid's pressed highlight.
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		businessGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		doorGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		photoAdapter = new PhotoGridAdapter(this, photoList, MAX_PHOTO_COUNT_PHOTO, TYPE_PHOTO);
		photoAdapter.refresh();
		photoGrid.setAdapter(photoAdapter);
		ViewAnimUtil.fitGridHeight(photoGrid, 4);
		
		photoGrid.setOnItemClickListener(new PhotoGridItemClickListener(this));
		
		businessAdapter = new PhotoGridAdapter(this, businessList, MAX_PHOTO_COUNT_BUSINESS, TYPE_BUSINESS);
		businessAdapter.refresh();
		businessGrid.setAdapter(businessAdapter);
		ViewAnimUtil.fitGridHeight(businessGrid, 4);
		
		businessGrid.setOnItemClickListener(new BusinessGridItemClickListener(this));
		
		doorAdapter = new PhotoGridAdapter(this, doorList, MAX_PHOTO_COUNT_DOOR, TYPE_DOOR);
		doorAdapter.refresh();
		doorGrid.setAdapter(doorAdapter);
		ViewAnimUtil.fitGridHeight(doorGrid, 4);
		
		doorGrid.setOnItemClickListener(new DoorGridItemClickListener(this));
		
		leftReturnBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	/**
	 * Drops any earlier popup reference and builds a fresh window from item_popupwindows on every
	 * call, so the listeners below always belong to the current window.
	 */
	public void showPhotoPopup() {
		if (popupWindow != null) {
			popupWindow = null;
		}

		popupWindow = new PopupWindow(this);
		View view = this.getLayoutInflater().inflate(R.layout.item_popupwindows, null);

		popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);

		RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
		RelativeLayout layoutOfCamera = (RelativeLayout) view.findViewById(R.id.item_popupwindows_camera);
		RelativeLayout layoutOfPhoto = (RelativeLayout) view.findViewById(R.id.item_popupwindows_photo);
		Button btnOfCamera = (Button) view.findViewById(R.id.camera_btn);
		Button btnOfPhoto = (Button) view.findViewById(R.id.photo_btn);
		Button btnOfCancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		
		popupLayout.setVisibility(View.VISIBLE);
        btnOfCancel.setVisibility(View.VISIBLE);
        
        btnOfCamera.setText(getResources().getString(R.string.camera_picture));
        btnOfPhoto.setText(getResources().getString(R.string.photo_picture));

		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// ARGB value: black at alpha 0x30 out of 0xFF, a faint tint behind the menu.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
		popupWindow.setFocusable(true);
		// 设置点击popupwindow外屏幕是否会自动关闭掉
		popupWindow.setOutsideTouchable(true);
		// The window is focusable and dismisses on outside touches, so its content view must be
		// set before it is displayed.
		popupWindow.setContentView(view);// 设置布局文件形式
		
		// The camera row, the album row, the backdrop and the cancel button each get their own
		// listener bound to this activity.
		layoutOfCamera.setOnClickListener(new CameraClickListener(this));

		layoutOfPhoto.setOnClickListener(new AlbumClickListener(this));
		
		parentLayout.setOnClickListener(new PopupParentClickListener(this));
		
		btnOfCancel.setOnClickListener(new PopupCancelClickListener(this));
	}
	
	/**
	 * Posts the application. The token is read from AppState.userInfo. The common params are
	 * merged after the form fields, so a common key with the same name would replace a field.
	 * interface is put last, so it always names APPLY_JOIN.
	 */
	public void submitJoinInfo(String companyName, String contactName, String phoneNumber, String addressText, 
			String legalPersonName, String idCardUrl, String licenseUrl, String shopPicUrl) {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("token", AppState.userInfo.get("token"));
		paramsMap.put("company", companyName);
		paramsMap.put("linkman", contactName);
		paramsMap.put("phone", phoneNumber);
		paramsMap.put("address", addressText);
		paramsMap.put("legalperson", legalPersonName);
		paramsMap.put("idcard", idCardUrl);
		paramsMap.put("license", licenseUrl);
		paramsMap.put("shoppic", shopPicUrl);
		paramsMap.putAll(CommonParams.getCommonParams());
		paramsMap.put("interface", ApiUrls.APPLY_JOIN);

		// The map is signed into a request body. GiftRequestTask is bound to editLayout, and
		// SubmitJoinCallback receives the task and the reply.
		String body = ParamSigner.sign(paramsMap);
		
		GiftRequestTask asyncTask = new GiftRequestTask("", ApplyJoinActivity.this, (ViewGroup) editLayout, body);
		asyncTask.execute(new RequestCallback[] { new SubmitJoinCallback(this, asyncTask) });
	}
	
	/**
	 * If any of the three lists is empty, nothing is uploaded and canSubmit is set back to true.
	 * Otherwise a progress dialog is shown and ImageUploadRunnable gets the three lists on a new
	 * thread. onClick has already rejected empty lists, so the upload branch is the normal path
	 * from a tap.
	 */
	public void uploadImages(ArrayList<PhotoItem> photoList, ArrayList<PhotoItem> businessList, ArrayList<PhotoItem> doorList) {
		if (photoList == null || photoList.size() == 0) {
			canSubmit = true;
		} else if (businessList == null || businessList.size() == 0) {
			canSubmit = true;
		} else if (doorList == null || doorList.size() == 0) {
			canSubmit = true;
		} else {
			progressDialog = ProgressDialog.show(ApplyJoinActivity.this, "", getResources().getString(R.string.being_sent),
					true);
			new Thread(new ImageUploadRunnable(this, photoList, businessList, doorList)).start();
		}
	}
	
	/**
	 * Requests APPLY_INFO with only the common params and no token. RequestTask gets no context or
	 * container view, and ApplyInfoCallback handles the reply.
	 */
	public void fetchApplyInfo() {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.putAll(CommonParams.getCommonParams());
		paramsMap.put("interface", ApiUrls.APPLY_INFO);

		String body = ParamSigner.sign(paramsMap);
		
		RequestTask asyncTask = new RequestTask("", null, null, body);
		
		asyncTask.execute(new RequestCallback[] { new ApplyInfoCallback(this, asyncTask) });
	}
	
	//返回要退出编辑
	public void showExitDialog() {
		final DialogUtil.DialogBuilder builder = new DialogUtil.DialogBuilder(ApplyJoinActivity.this);
		builder.setMessage(getResources().getString(R.string.the_exit_edit));
		builder.setPositiveButton(getResources().getString(R.string.the_out),
				new ExitConfirmListener(this));

		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new ExitCancelListener(this));

		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQUEST_CODE_PICK is handled. A cancelled result, or a file that fails to decode
		// (null bitmap), is dropped. The new item joins the currentType grid only while that list
		// is under its cap; for example, a third business photo (size 2, cap 2) is ignored. When
		// accepted, it is also appended to the shared SelectedPhotos.selected.
		switch (requestCode) {
		case REQUEST_CODE_PICK:
			if (resultCode == RESULT_OK) {
				Bitmap bitmap = BitmapFactory.decodeFile(cameraPath);
				if (bitmap != null) {
					PhotoItem photoItem = new PhotoItem();
					photoItem.setBitmap(bitmap);
					photoItem.setPath(cameraName);
					
					if (currentType.equals(TYPE_DOOR)) {
						if (doorList.size() < MAX_PHOTO_COUNT_DOOR) {
							SelectedPhotos.selected.add(photoItem);
							doorList.add(photoItem);
							doorAdapter.refresh();
						}
					} else if (currentType.equals(TYPE_BUSINESS)) {
						if (businessList.size() < MAX_PHOTO_COUNT_BUSINESS) {
							SelectedPhotos.selected.add(photoItem);
							businessList.add(photoItem);
							businessAdapter.refresh();
						}
					} else {
						if (photoList.size() < MAX_PHOTO_COUNT_PHOTO) {
							SelectedPhotos.selected.add(photoItem);
							photoList.add(photoItem);
							photoAdapter.refresh();
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The return button opens the exit dialog rather than finishing. The submit button runs
		// the gated submit flow.
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewAnimUtil.scaleView(leftReturnBtn, 0.75f);
			showExitDialog();
			break;
		case R.id.the_submit:
			ViewAnimUtil.scaleView(submitBtn, 0.97f);
			
			// While canSubmit is false the tap does nothing.
			if (canSubmit == false) {

			} else {
				hasError = false;

				// Until all four URLs are known and ossClient exists, the tap only re-requests the
				// application info. The form is neither read nor checked.
				if (idCardUrl.equals("") || licenseUrl.equals("") || businessPicUrl.equals("") || shopPicUrl.equals("")) {
					fetchApplyInfo();
				} else if (ossClient == null) {
					fetchApplyInfo();
				} else {
					companyName = nameEdit.getText().toString();
					contactName = contactEdit.getText().toString();
					phoneNumber = phoneEdit.getText().toString();
					addressText = addressEdit.getText().toString();
					legalPersonName = legalPersonEdit.getText().toString();
					
					if (!hasError) {
						// The checks follow the form order: name, contact, phone, address, legal
						// person, then the three photo groups.
						if (nameEdit.length() == 0) {
							Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty2),
									Toast.LENGTH_SHORT).show();
							hasError = true;
						}
					}
					
					if (!hasError) {
						if (contactEdit.length() == 0) {
							Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.contact_canot_empty),
									Toast.LENGTH_SHORT).show();
							hasError = true;
						}
					}
					
					if (!hasError) {
						if (phoneEdit.length() == 0) {
							Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.phone_number_canot_empty),
									Toast.LENGTH_SHORT).show();
							hasError = true;
						} else if (phoneEdit.length() < 11) {
							Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.toast_reminder_colourful12),
									Toast.LENGTH_SHORT).show();
							hasError = true;
						}
					}

					if (!hasError) {
						if (addressEdit.length() == 0) {
							Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.address_cant_be_empty),
									Toast.LENGTH_SHORT).show();
							hasError = true;
						}
					}
					
					if (!hasError) {
						if (legalPersonEdit.length() == 0) {
							Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty3),
									Toast.LENGTH_SHORT).show();
							hasError = true;
						}
					}
					
					if (!hasError) {
						// The lists are created at construction and never reassigned, so in
						// practice only the size test fires.
						if (photoList == null || photoList.size() == 0) {
							Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty4),
									Toast.LENGTH_SHORT).show();
							hasError = true;
						}
					}
					
					if (!hasError) {
						if (businessList == null || businessList.size() == 0) {
							Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty5),
									Toast.LENGTH_SHORT).show();
							hasError = true;
						}
					}
					
					if (!hasError) {
						if (doorList == null || doorList.size() == 0) {
							Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty6),
									Toast.LENGTH_SHORT).show();
							hasError = true;
						}
					}
					
					if (!hasError) {
						// Reached only when every check passed.
						uploadImages(photoList, businessList, doorList);
					}
				}
			}
			
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applyjoin_edit_layout);
		StatusBarUtil.setColor(this, AppState.statusBarColor);
		
		// SelectedPhotos.selected is static, so it still holds photos from any earlier screen
		// until it is cleared here.
		SelectedPhotos.selected.clear();
		photoList.clear();
		businessList.clear();
		doorList.clear();
		PhotoSelectorConfig.selectLimit = 1;
		
		photoUrls.clear();
		businessUrls.clear();
		doorUrls.clear();
		
		// Called before initViews; this is safe because RequestTask receives no view from this
		// call.
		fetchApplyInfo();
		
		initViews();
	}

	/**
	 * Back is consumed and opens the exit dialog instead of finishing; other keys get their usual
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Replaces, rather than appends to, the list of the grid that currentType names, using the
		// whole shared selection. The other two grids keep their contents.
		if (currentType.equals(TYPE_DOOR)) {
			doorList.clear();
			doorList.addAll(SelectedPhotos.selected);
			doorAdapter.refresh();
		} else if (currentType.equals(TYPE_BUSINESS)) {
			businessList.clear();
			businessList.addAll(SelectedPhotos.selected);
			businessAdapter.refresh();
		} else {
			photoList.clear();
			photoList.addAll(SelectedPhotos.selected);
			photoAdapter.refresh();
		}
	}
	
	//图片网格显示适配器
	public class PhotoGridAdapter extends BaseAdapter {
		private ArrayList<PhotoItem> photos;
		private LayoutInflater inflater; // 视图容器

		// 限制可选数量
		private int maxCount;
		
		private String type;

		/**
		 * Keeps the caller's list rather than a copy, so changes to the activity's list show up on
		 * the next refresh.
		 */
		public PhotoGridAdapter(Context context, ArrayList<PhotoItem> photoList, int maxCount, String type) {
			inflater = LayoutInflater.from(context);
			photos = photoList;
			this.maxCount = maxCount;
			this.type = type;
		}

		// 刷新当前显示
		public void refresh() {
			notifyParentAdapter();
		}
		
		//更新相应的adapter,通知数据变化
		public void notifyParentAdapter() {
			if (type.equals(TYPE_DOOR)) {
				doorAdapter.notifyDataSetChanged();
			} else if (type.equals(TYPE_BUSINESS)) {
				businessAdapter.notifyDataSetChanged();
			} else {
				photoAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			if (photos != null) {
				if (photos.size() == maxCount) {
					return maxCount;
				} else {
					return (photos.size() + 1);
				}
			} else {
				return 1;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public class ImageHolder {
			public ImageView image;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageHolder holder = null;
			if (convertView == null) {
				holder = new ImageHolder();
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);

				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}

			holder.image.setVisibility(View.VISIBLE);
			
			// The tile at index photos.size() is the add icon; lower indices show the stored
			// bitmaps.
			if (position == photos.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_addpic_unfocused));
				
				// The add tile is hidden when its index equals this type's cap.
				if (type.equals(TYPE_DOOR)) {
					if (position == MAX_PHOTO_COUNT_DOOR) {
						holder.image.setVisibility(View.GONE);
					}
				} else if (type.equals(TYPE_BUSINESS)) {
					if (position == MAX_PHOTO_COUNT_BUSINESS) {
						holder.image.setVisibility(View.GONE);
					}
				} else {
					if (position == MAX_PHOTO_COUNT_PHOTO) {
						holder.image.setVisibility(View.GONE);
					}
				}
				
			} else {
				holder.image.setImageBitmap(photos.get(position).getBitmap());
			}
			
			return convertView;
		}
	}
}
