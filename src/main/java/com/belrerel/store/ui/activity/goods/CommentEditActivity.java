/*
 * Lets a signed-in user write a product comment for an order item, with star ratings, text, an
 * anonymity choice and photos. onCreate reads the intent extras. initView then picks the follow-up
 * layout ("comment_type" 1, which also fetches goods info) or the first-comment layout (0), and
 * finishes otherwise. Submitting runs onClick, then submitComment, which checks the order fields
 * and text length and then either uploads the selected photos on a background thread or posts
 * message 1 to the handler. submitEvaluation builds the signed request from the rating bars, the
 * text and evaluateImages. The photo grid shares state with the global SelectedPhotos.selected
 * list, which onRestart copies back into selectedPhotos.
 */
package com.belrerel.store.ui.activity.goods;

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
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.belrerel.store.sdk.photoselector.util.SelectedPhotos;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.view.GridViewForScrollView;
import com.belrerel.store.ui.view.StarBar;
import com.belrerel.store212.R;

import viewutil.ViewAnimUtil;
import api.ApiUrls;
import api.CommonParams;
import appdata.AppState;
import dialog.DialogUtil;
import image.ImageLoader;
import task.CommentListTask;
import task.GiftRequestTask;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentEditActivity extends BaseActivity implements View.OnClickListener {
	
	public final int defaultCode = 11;
	
	/**
	 * Request code that onActivityResult handles by decoding the file at cameraImagePath.
	 */
	static final int REQUEST_PICK_IMAGE  = 34;
	/**
	 * Caps photos taken by camera and the grid's cell count; the picker limit set in initView (4)
	 * is a separate value.
	 */
	private static final int MAX_PHOTO_COUNT = 6;
	
	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	private TextView submitBtn;
	
	private TextView describeHintTv;
	View rootView;
	private RelativeLayout bottomLay;
	TextView commentContentTv;
	private EditText commentEdit;
	private GridViewForScrollView picGridView;
	private PhotoGridAdapter photoAdapter;
	
	private TextView hideNameTv;
	private TextView hideNameHintTv;
	private CheckBox hideNameCheck;
	private ImageView goodsImage;
	
	/**
	 * Read by onActivityResult: the path is decoded into a bitmap and media-scanned, while the
	 * name becomes the PhotoItem's path.
	 */
	String cameraImagePath;
	String cameraImageName;
	
	StarBar commentRatingBar;
	StarBar deliverServiceBar;
	StarBar serviceAttitudeBar;
	
	PopupWindow popupWindow = null;
	LinearLayout popupLayout;
	/**
	 * When true, submitComment skips the upload step; adding a camera photo resets it to false so
	 * the new photo gets uploaded on the next submit.
	 */
	boolean imageUploaded = false;
	
	/**
	 * The same list instance is handed to PhotoGridAdapter, so it is changed in place (clear/add)
	 * rather than replaced, or the grid would stop seeing updates.
	 */
	ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
	/**
	 * All four ids must be non-empty and ossClient non-null for submitComment to go ahead;
	 * otherwise it calls loadCommentState(2).
	 */
	String shopId = "";
	String orderNo = "";
	String productId = "";
	String skuId = "";
	OSS ossClient;

	/**
	 * Uploaded image identifiers that submitEvaluation joins with ';' into the "evaimg" parameter;
	 * cleared in initView.
	 */
	public ArrayList<String> evaluateImages = new ArrayList<String>();
	
	private String commentContent;
	private TextView commentAgainHint;
	
	private boolean hasError;
	private String extraValue;
	private String doId;
	private String goodsImageUrl;
	private String goodsName;
	
	/**
	 * Start at 5 to match the bars' initial 5.0 marks; submitEvaluation overwrites them from the
	 * bars before sending.
	 */
	private int starScore = 5;
	private int deliverScore = 5;
	private int serviceScore = 5;
	/**
	 * Shown by uploadPhotosThenSubmit while the photo upload runs.
	 */
	ProgressDialog progressDialog = null;
	
	// "1" for a follow-up comment, "0" for a first comment
	private String commentType = "1";
	
	/**
	 * Asks the media scanner to index a captured photo so that gallery apps can list it.
	 */
	private void scanMediaFile(String filePath){
		MediaScannerConnection.scanFile(CommentEditActivity.this, new String[]{ filePath }, null, new MediaScanCompletedListener(this));
	}

	private void initView() {
		rootView = findViewById(R.id.comment_edit_lay);
		leftReturnBtn = (RelativeLayout) this.findViewById(R.id.left_return_btn);
		titleName = (TextView) this.findViewById(R.id.title_name);
		titleName.setText(this.getResources().getString(R.string.comment_wait));
		
		
		submitBtn = (TextView) this.findViewById(R.id.right_text_btn);
		submitBtn.setText(this.getResources().getString(R.string.submit));
		submitBtn.setVisibility(View.VISIBLE);
		
		goodsImage = (ImageView) this.findViewById(R.id.goods_image);
		describeHintTv = (TextView) this.findViewById(R.id.describe_hint);
		commentContentTv = (TextView) this.findViewById(R.id.comment_content_tv);
		commentAgainHint = (TextView) this.findViewById(R.id.comment_again_hint_tv);
		
		commentEdit = (EditText) this.findViewById(R.id.edit_comment_edittext);
		picGridView = (GridViewForScrollView) this.findViewById(R.id.comment_pic_gridview);
		
		hideNameTv = (TextView) this.findViewById(R.id.hide_name_tv);
		hideNameHintTv = (TextView) this.findViewById(R.id.hide_name_hint_tv);
		hideNameCheck = (CheckBox) this.findViewById(R.id.check_selected);
		
		bottomLay = (RelativeLayout) this.findViewById(R.id.bottom_lay);
		
		
		commentRatingBar = (StarBar) findViewById(R.id.comment_ratingbar);
		deliverServiceBar = (StarBar) findViewById(R.id.comment_deliver_service_ratingbar);
		serviceAttitudeBar = (StarBar) findViewById(R.id.comment_service_autitude_ratingbar);
		
		commentRatingBar.setStarMark(5.0f);
		deliverServiceBar.setStarMark(5.0f);
		serviceAttitudeBar.setStarMark(5.0f);
		
		commentRatingBar.setIntegerMark(true);
		deliverServiceBar.setIntegerMark(true);
		serviceAttitudeBar.setIntegerMark(true);
		
		// submitEvaluation reads the final marks straight from the bars, so these listeners are
		// not the only source of the scores.
		commentRatingBar.setOnStarChangeListener(new ScoreListener(this));
		deliverServiceBar.setOnStarChangeListener(new DeliverScoreListener(this));
		serviceAttitudeBar.setOnStarChangeListener(new ServiceScoreListener(this));
	
		
		
		leftReturnBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		
		// The type is compared as a float, so "1" and "1.0" both select the follow-up layout,
		// which hides the rating, the anonymity controls and the bottom bar and shows the
		// earlier-comment views.
		if (commentType != null && !commentType.equals("") && Float.parseFloat(commentType) == 1.0f) {
			bottomLay.setVisibility(View.GONE);
			hideNameCheck.setVisibility(View.GONE);
			hideNameTv.setVisibility(View.GONE);
			hideNameHintTv.setVisibility(View.GONE);
			commentRatingBar.setVisibility(View.GONE);
			commentContentTv.setVisibility(View.VISIBLE);
			commentAgainHint.setVisibility(View.VISIBLE);
			commentEdit.setBackgroundResource(R.drawable.shape_corner_white_background);
			if (goodsName != null && !goodsName.equals("")) {
				describeHintTv.setText(goodsName);
			} else {
				describeHintTv.setText("");
			}
			
			// Goods info is fetched only with a token, because loadGoodsInfo reads the token
			// without a check.
			if (AppState.userInfo != null) {
				if (AppState.userInfo.get("token") != null) {
					loadGoodsInfo();
				}
			}
		} else if (commentType != null && !commentType.equals("") && Float.parseFloat(commentType) == 0) {
			commentContentTv.setVisibility(View.GONE);
			commentAgainHint.setVisibility(View.GONE);
			commentRatingBar.setVisibility(View.VISIBLE);
			hideNameCheck.setVisibility(View.VISIBLE);
			hideNameTv.setVisibility(View.VISIBLE);
			hideNameHintTv.setVisibility(View.VISIBLE);
			bottomLay.setVisibility(View.VISIBLE);
		} else {
			// A null, empty or other type ends the screen; finish() only schedules closing, so the
			// setup below still runs.
			finish();
		}
		
		// Resets the shared selection, the local list and the uploaded-image list so that nothing
		// from an earlier comment screen shows up.
		SelectedPhotos.selected.clear();
		selectedPhotos.clear();
		PhotoSelectorConfig.selectLimit = 4;
		evaluateImages.clear();
		
		ImageLoader.display(goodsImageUrl, goodsImage, ImageView.ScaleType.CENTER_CROP);
		loadCommentState(1);
		
		picGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Passes selectedPhotos itself, so later in-place changes only need update() to redraw.
		photoAdapter = new PhotoGridAdapter(CommentEditActivity.this, selectedPhotos, MAX_PHOTO_COUNT);
		photoAdapter.update();
		picGridView.setAdapter(photoAdapter);
		
		ViewAnimUtil.fitGridHeight(picGridView, 4);
		
		picGridView.setOnItemClickListener(new GridItemClickListener(this));
	}
	
	/**
	 * Grid of the chosen photo bitmaps followed by one trailing "add picture" cell.
	 */
	public class PhotoGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<PhotoItem> photos;
		private int maxCount;

		public PhotoGridAdapter(Context context, ArrayList<PhotoItem> photos, int maxCount) {
			inflater = LayoutInflater.from(context);
			this.photos = photos;
			this.maxCount = maxCount;
		}

		public void update() {
			notifyChanged();
		}

		public void notifyChanged() {
			if (photoAdapter != null) {
				photoAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// One extra cell for "add" until the limit: with 2 photos there are 3 cells; with 6
			// there are 6 and no add cell; with a null list, only the add cell.
			if (photos != null)
				return photos.size() == maxCount ? maxCount : photos.size() + 1;
			else
				return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoViewHolder holder;
			if (convertView == null) {
				holder = new PhotoViewHolder();
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (PhotoViewHolder) convertView.getTag();
			}

			holder.image.setVisibility(View.VISIBLE);
			if (position == photos.size()) {
				// the last cell is the "add picture" button
				holder.image.setImageBitmap(BitmapFactory.decodeResource(CommentEditActivity.this.getResources(), R.drawable.icon_addpic_unfocused));
				if (position == MAX_PHOTO_COUNT) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(photos.get(position).getBitmap());
			}

			return convertView;
		}

		public class PhotoViewHolder {
			public ImageView image;
		}
	}
	
	/**
	 * Receives message code 1 from submitComment and uploadPhotosThenSubmit.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new CommentEditHandler(this);
	
	/**
	 * Sends the common parameters plus token, doid and the COMMENT_INFO interface, signed, and
	 * passes the result to CommentInfoCallback; the caller must make sure a token exists.
	 */
	public void loadGoodsInfo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonParams.getCommonParams());
		params.put("token", AppState.userInfo.get("token"));
		params.put("doid", doId);
		params.put("interface", ApiUrls.COMMENT_INFO);
		
		// The signature covers the map as it is now, so every parameter has to be put in before
		// this call.
		String strSignature = ParamSigner.sign(params);
		CommentListTask task = new CommentListTask("",null,null,strSignature);
		task.execute(new CommentInfoCallback(CommentEditActivity.this, task));
	}
	
	
	/**
	 * Only the common parameters and the interface name are signed; type is passed through to the
	 * callback (initView uses 1, a failed submit check uses 2).
	 */
	public void loadCommentState(int type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonParams.getCommonParams());
		
		params.put("interface", ApiUrls.COMMENT_STATUS);
		
		String strSignature = ParamSigner.sign(params);
		RequestTask task = new RequestTask("",null,null,strSignature);
		task.execute(new CommentStateCallback(CommentEditActivity.this, task, type));
	}
	
	/**
	 * Runs only while canSubmit is set. hasError is reset on each call, and text must be at least
	 * 3 characters: "ab" shows the no-content toast, while "abc" passes.
	 */
	final void submitComment() {

		if (this.canSubmit) {
			hasError = false;
			if (!shopId.equals("") && !orderNo.equals("") && !productId.equals("") && !skuId.equals("") && ossClient != null) {
				commentContent = commentEdit.getText().toString();
				if (!hasError && (commentContent == null || commentContent.equals("") || commentContent.length() <3)) {
					Toast.makeText(CommentEditActivity.this, CommentEditActivity.this.getResources().getString(R.string.comment_no_content), Toast.LENGTH_SHORT).show();
					this.hasError = true;
				}
				
				if (!hasError)  {
					// Photos already uploaded: skip straight to message 1 instead of uploading
					// them again.
					if (!imageUploaded) {
						uploadPhotosThenSubmit(selectedPhotos);
					} else{
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			} else {
				loadCommentState(2);
			}
		}
	}
	
	/**
	 * With no photos it re-enables canSubmit and posts message 1 at once. Otherwise it shows an
	 * indeterminate progress dialog and runs UploadRunnable on a new thread, keeping the network
	 * upload off the main thread.
	 */
	public void uploadPhotosThenSubmit(ArrayList<PhotoItem> selectedPhotos) {
		if (selectedPhotos == null || selectedPhotos.size() == 0) {
			canSubmit = true;
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		} else {
			progressDialog = ProgressDialog.show(CommentEditActivity.this, "", this.getResources().getString(R.string.being_sent), true);
			new Thread(new UploadRunnable(CommentEditActivity.this, selectedPhotos)).start();
		}
	}
	
	/**
	 * Gate checked by submitComment; set back to true when there is nothing to upload.
	 */
	boolean canSubmit = true;
	
	/**
	 * Both the title return button and the back key route here, so leaving always asks for
	 * confirmation first.
	 */
	public void showExitDialog() {
		DialogUtil.DialogBuilder builder = new DialogUtil.DialogBuilder(CommentEditActivity.this);
		builder.setMessage(this.getResources().getString(R.string.the_exit_edit));
		builder.setPositiveButton(this.getResources().getString(R.string.the_out), new ExitConfirmListener(this));

		builder.setNegativeButton(this.getResources().getString(R.string.cancel), new ExitCancelListener(this));
		builder.create().show();
	}
	
	/**
	 * Builds a fresh popup on each call. The camera and album options each have a row listener and
	 * a button listener, and taps on the outer parent or cancel go to their own listeners.
	 */
	public void showPhotoPopup() {

		if (popupWindow != null) {
			popupWindow = null;
		}
		popupWindow = new PopupWindow(this);
		
		View view = this.getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		RelativeLayout item_popupwindows_camera = (RelativeLayout) view.findViewById(R.id.item_popupwindows_camera);
		RelativeLayout item_popupwindows_photo = (RelativeLayout) view.findViewById(R.id.item_popupwindows_photo);
		Button cameraBtn = (Button) view.findViewById(R.id.camera_btn);
		Button photoBtn = (Button) view.findViewById(R.id.photo_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		
		popupLayout.setVisibility(View.VISIBLE);
		cancelBtn.setVisibility(View.VISIBLE);
		cameraBtn.setText(this.getResources().getString(R.string.camera_picture));
		photoBtn.setText(this.getResources().getString(R.string.photo_picture));


		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The translucent dark background, together with focusable and outside-touchable, lets a
		// touch outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);

		cameraBtn.setOnClickListener(new CameraClickListener(this));
		item_popupwindows_camera.setOnClickListener(new CameraRowClickListener(this));
		item_popupwindows_photo.setOnClickListener(new AlbumClickListener(this));
		photoBtn.setOnClickListener(new AlbumButtonClickListener(this));
		
		parent.setOnClickListener(new PopupParentClickListener(this));
		cancelBtn.setOnClickListener(new PopupCancelClickListener(this));
	}

	/**
	 * Adds every parameter before signing. Example: images ["a","b","c"] give evaimg "a;b;c", and
	 * no images give "". A checked anonymity box sends "1", otherwise "2". Needs a token in
	 * AppState.userInfo, which onClick checks before submitting.
	 */
	protected void submitEvaluation() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(CommonParams.getCommonParams());
		
		if (evaluateImages.size()>0) {
			StringBuffer sb = new StringBuffer();
			int size = evaluateImages.size();
			
			for (int i = 0; i < size; i++) {
				if (i == size - 1) {
					sb.append(evaluateImages.get(i));
				} else {
					sb.append(evaluateImages.get(i) + ";");
				}
			}
			params.put("evaimg", String.valueOf(sb));
		} else {
			params.put("evaimg", "");
		}
		
		if(hideNameCheck.isChecked()){
			params.put("anonymous", "1");
		} else {
			params.put("anonymous", "2");
		}
		
		// The int cast truncates, but the bars use whole-number marks, so 5, 4 and 3 become score
		// "5;4;3".
		this.starScore = (int)commentRatingBar.getStarMark();
		this.deliverScore = (int)deliverServiceBar.getStarMark();
		this.serviceScore = (int)serviceAttitudeBar.getStarMark();
		
		params.put("score", new StringBuffer().append(starScore+";").append(deliverScore+";").append(serviceScore)+"");
		params.put("comtent", this.commentContent);
		params.put("", extraValue);
		
		params.put("doid", doId);
		params.put("token", AppState.userInfo.get("token"));
		
		params.put("interface", ApiUrls.SUBMIT_COMMENT);
		String strSignature = ParamSigner.sign(params);
		GiftRequestTask task = new GiftRequestTask("",null,null,strSignature);
		task.execute(new SubmitCallback(CommentEditActivity.this, task));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PICK_IMAGE:
			if (resultCode == RESULT_OK) {
				Bitmap bitmap = BitmapFactory.decodeFile(cameraImagePath);
				
				if (bitmap != null) {
					PhotoItem photoItem = new PhotoItem();
					photoItem.setBitmap(bitmap);
					photoItem.setPath(cameraImageName);

					if (selectedPhotos.size() < MAX_PHOTO_COUNT) {
						// Adding to the shared list as well keeps the photo when onRestart
						// rebuilds selectedPhotos from SelectedPhotos.selected.
						SelectedPhotos.selected.add(photoItem);
						selectedPhotos.add(photoItem);
						photoAdapter.update();
						imageUploaded = false;
					}
					scanMediaFile(cameraImagePath);
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_return_btn:
			showExitDialog();
			break;
		case R.id.right_text_btn:
			ViewAnimUtil.scaleView(submitBtn, 0.97f);
			
			if (AppState.userInfo != null && AppState.userInfo.get("token") != null) {
				submitComment();
			} else {
				Intent intent = new Intent(CommentEditActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_edit_comment_layout);
		StatusBarUtil.setColor(this, AppState.statusBarColor);
		// Replaces the default "1"; if the extra is missing this becomes null and initView
		// finishes the activity.
		commentType = this.getIntent().getStringExtra("comment_type");
		extraValue = getIntent().getStringExtra("");
		doId = getIntent().getStringExtra("");
		goodsImageUrl = getIntent().getStringExtra("");
		goodsName = getIntent().getStringExtra("gname");
		
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Returning true for back consumes the key, so the activity only closes through the exit
	 * dialog; other keys fall through to the default handling.
	 */
	@Override  public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{ 
			showExitDialog();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Rebuilds the local list from the shared selection when the activity comes back to the
	 * foreground, then redraws the grid.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		selectedPhotos.clear();
		selectedPhotos.addAll(SelectedPhotos.selected);
		photoAdapter.update();
	}

}
