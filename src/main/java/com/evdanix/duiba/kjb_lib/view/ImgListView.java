/*
 * A ListView whose header holds a cover image, avatar, user name, topic count and back button,
 * built once during construction. The cover is scaled to screen width using the size of a
 * background drawable that is decoded for bounds only. Dragging down while the header is fully in
 * view stretches the cover up to 1.5 times its height; on release, zoomHandler shrinks it back in
 * 20 ms steps, and new drags wait until that finishes. Header taps finish the hosting
 * BaseActivity, open a camera-or-gallery picker, or go to login. The context must be a
 * BaseActivity, and setUser and setUserTopicNum use the header views built in the constructors.
 */
package com.evdanix.duiba.kjb_lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.R;
import com.evdanix.duiba.kjb_lib.activity.BaseActivity;
import com.evdanix.duiba.kjb_lib.api.ImageUrlUtils;
import com.evdanix.duiba.kjb_lib.utils.ImageLoader;
import com.evdanix.duiba.kjb_lib.utils.LoginNavigator;
import com.evdanix.duiba.kjb_lib.utils.ThemeUtils;
import com.evdanix.duiba.kjb_lib.entity.User;
import com.evdanix.duiba.kjb_lib.view.dialog.ActionSheetDialog;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImgListView extends ListView{
	private View headerView;
	private SimpleDraweeView topImage;
	private SimpleDraweeView headerImage;
	private TextView userNameText;
	private IconTextView backButton;
	private TextView topicNumText;
	private Context context;
	/**
	 * Bounds-only decode options; outWidth and outHeight give the drawable's size that the header
	 * is scaled from.
	 */
	BitmapFactory.Options bitmapOptions;
	private int iconBgResId;
	
	private int screenWidth;
	/**
	 * Until the header is built, onTouchEvent behaves as a plain ListView.
	 */
	private boolean headerInitialized=false;

	/**
	 * Cover size after scaling to screen width; every stretch ratio is measured against these.
	 */
	private float imageHeight;
	private float imageWidth;
	/**
	 * Downward drag distance of the last applied stretch; the spring-back shrinks it on each
	 * frame.
	 */
	private float scaleOffset=0;
	/**
	 * True while the spring-back runs; a touch-down then starts no drag.
	 */
	private boolean zooming=false;
	/**
	 * Working matrix, the cover's matrix at touch-down, and the screen-width scale restored at the
	 * end of the spring-back.
	 */
	private Matrix imageMatrix=new Matrix();
	private Matrix downMatrix=new Matrix();
	private Matrix originalMatrix=new Matrix();
	
	private AttributeSet attributeSet;
	private User user;
	
	private int touchState=0;//0未按下 1有拖动事件
	private final int dragState=1;

	public ImgListView(Context context) {
		super(context);
		this.context = context;
		// Throws ClassCastException unless the context is a BaseActivity; the back button finishes
		// this activity.
		activity = (BaseActivity) this.context;
		initImageSize();
	}
	public ImgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		activity = (BaseActivity) this.context;
		this.attributeSet=attrs;
		initImageSize();
	}
	public ImgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		activity = (BaseActivity) this.context;
		this.attributeSet=attrs;
		
		initImageSize();
	}
	public void setUserTopicNum(int num){
		// Joins two string resources around num.
		topicNumText.setText(context.getString(R.string.kjb_lib_text_gong)+num+
				context.getString(R.string.kjb_lib_text_num_topic));
	}
	public void setUser(User user){
		this.user = user;
		if (user!=null) {
			// A user without a registration date disables the avatar's photo picker.
			if (user.getRegistDate()==null) {
				clickable = false;
			}
			userNameText.setVisibility(View.VISIBLE);
			String headImg = user.getPicUrl();
			// An empty picture URL leaves the avatar as it is.
			if(TextUtils.isEmpty(headImg)){
			}else{
				// Loads the avatar at its layout-param size, with the default user drawable as
				// both placeholder and failure image.
				ImageLoader.loadImage(context, headerImage, ImageLoader.getUri(
								ImageUrlUtils.getImageUrl(context, headImg, "")),
						headerImage.getLayoutParams().width,
						headerImage.getLayoutParams().height, context
						.getResources().getDrawable(R.drawable.kjb_lib_user),
						context.getResources().getDrawable(
								R.drawable.kjb_lib_user), true, 180, 0, 0);
			}
			userNameText.setText(user.getUsername());
			headerImage.setOnClickListener(clickListener);
		}else{
			// With no user the listener stays attached, so tapping the avatar leads to login.
			headerImage.setImageURI(ImageLoader.getResUri(R.drawable.kjb_lib_user));
			userNameText.setText(context.getString(R.string.kjb_lib_no_login));
			headerImage.setOnClickListener(clickListener);
		}
	}
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
	private void initImageSize(){
		DisplayMetrics metric = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		
		iconBgResId = R.drawable.kjb_lib_pcenter_user_icon_bg;
		
		// On the first call bitmapOptions is null and the resource id is non-zero, so the header
		// is built once here.
		if (bitmapOptions == null && iconBgResId != 0) {
			// 用于读取背景图尺寸的解码选项
			bitmapOptions = new BitmapFactory.Options();
			// 设置为true后不会将Bitmap读入内存仅返回宽、高、mime-type等信息
			bitmapOptions.inJustDecodeBounds = true;
			// 通过BitmapFactory.decodeResource（）调用解码时，将设置该属性为true，则返回为空，但返回解码的一些图片属性
			BitmapFactory.decodeResource(context.getResources(), iconBgResId,
					bitmapOptions);
			int imgWidth = bitmapOptions.outWidth;
			int imgHigth = bitmapOptions.outHeight;
			initHeaderView();
		}
	}
	private void initHeaderView(){
		headerView = LayoutInflater.from(context).inflate(R.layout.kjb_lib_imglistview_top_img, null);
		topImage= (SimpleDraweeView) headerView.findViewById(R.id.imageView);
		headerImage= (SimpleDraweeView) headerView.findViewById(R.id.imglistview_headerimg_riv);
		userNameText = (TextView) headerView.findViewById(R.id.imglistview_user_name_tv);
		backButton = (IconTextView) headerView.findViewById(R.id.imgListView_back_itv);
		if (ThemeUtils.isCustomColor(context)) {
			int color = ThemeUtils.getCustomColor(context);
			userNameText.setTextColor(color==0?0xff666666:color);
		}
		backButton.setOnClickListener(clickListener);
		topicNumText = (TextView) headerView.findViewById(R.id.imgListView_tpoicnum_tv);
		//屏幕宽度与图片宽度的比例
		float wPR = (float)screenWidth/bitmapOptions.outWidth;
		//根据该比例缩放图片
		imageMatrix.postScale(wPR, wPR, 0, 0);
		topImage.setImageMatrix(imageMatrix);
		originalMatrix.set(imageMatrix);
		// With a drawable height of 300 this gives imageHeight 600 and imageWidth 1080.
		imageHeight = bitmapOptions.outHeight * wPR;
		imageWidth  =  bitmapOptions.outWidth * wPR; 
		
		// The cover's size is set explicitly so the stretch can enlarge it past this base size.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)imageWidth,(int)imageHeight);
		topImage.setLayoutParams(layoutParams);
		this.addHeaderView(headerView);
		headerInitialized=true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(!headerInitialized){
			return super.onTouchEvent(ev);
		}else{
			boolean caught = false;
			// Masking strips the pointer index, so multi-touch actions such as ACTION_POINTER_UP
			// match.
			switch (ev.getAction()&MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if(zooming){ //回弹动画进行中，不开始新的拖动
					return super.onTouchEvent(ev);
				}
					int[] topImgLocation = new int[2];
					topImage.getLocationInWindow(topImgLocation);
					// A drag starts only when the cover's top is at or below the window top,
					// meaning the list is scrolled to its start.
					if((float)topImgLocation[1]>=0){
						touchState =dragState;
						downMatrix.set(topImage.getImageMatrix());
						downPoint.set(ev.getX(),ev.getY());
					}
				break;
			// Lifting a second finger ends the drag without a spring-back. Only ACTION_UP and
			// ACTION_CANCEL trigger one.
			case MotionEvent.ACTION_POINTER_UP:
				touchState=0;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				 // Starts the spring-back from the last applied scaleOffset; with no stretch it
				 // resets at once.
				 zoomHandler.sendEmptyMessage(0);
				touchState=0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchState ==dragState) {
					float dx  =ev.getX() - downPoint.x;
					float dy  = ev.getY() - downPoint.y;
					// Equivalent to dy > imageHeight: with imageHeight 600, drags up to 600 px
					// apply, the largest scale is 1.5, and longer drags keep the last stretch.
					if((imageHeight+dy/2)>imageHeight*1.5){ //背景过大后 禁止放大
					}else{
						imageMatrix.set(downMatrix);
						// sc = 1 + dy/(2·imageHeight); dy 300 with imageHeight 600 gives 1.25.
						float sc=(float)(imageHeight+dy/2)/imageHeight; 
						// Upward moves change nothing, so scaleOffset keeps the last downward
						// stretch.
						if(dy>0){
							scaleOffset=dy;
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
									(int)(imageWidth*sc),
									(int)(imageHeight*sc)
									);
							topImage.setLayoutParams(layoutParams);
							// Scaling is composed on the touch-down matrix, so moves do not
							// compound; the pivot is the top-centre, so the cover grows downward
							// and to both sides.
							imageMatrix.postScale(sc, sc, imageWidth/2, 0);
							topImage.setImageMatrix(imageMatrix);
						}
					}
				}
				break;
			}
			// Each event also reaches ListView, so the list keeps scrolling during a stretch.
			caught =super.onTouchEvent(ev);
			return caught;
			}
	}
	/**
	 * Camera capture uses request code 0 and gallery pick uses 1; the results arrive in the
	 * hosting Activity's onActivityResult. The back key cannot dismiss the sheet, but a touch
	 * outside can.
	 */
	private void showPhotoPicker(){
		new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(true)
		.addSheetItem(context.getString(R.string.kjb_lib_text_tale_picture),ActionSheetDialog.SheetColor.Blue, new ActionSheetDialog.OnItemClickListener() {
			@Override
			public void onItemClick(int which) {
				((Activity) context).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),  0);
			}
		}).addSheetItem(context.getString(R.string.kjb_lib_text_get_photo_by_xiangce), ActionSheetDialog.SheetColor.Blue,
                new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        ((Activity) context).startActivityForResult(intent, 1);
                    }
                }).show();
	}
	/**
	 * Each message draws the cover at the scale for scaleOffset, then sets scaleOffset to
	 * scaleOffset/2 − 1 and posts again after 20 ms. From 300 the frames are 300, 149, 73.5,
	 * 35.75, 16.875, 7.4375, 2.71875 and 0.359375; the next value, −0.82, triggers the reset.
	 */
	private Handler zoomHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				float sc=(float)(imageHeight+scaleOffset/2)/imageHeight; 
				if(scaleOffset>0){
					zooming =true;
					imageMatrix.set(downMatrix);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(imageWidth*sc),(int)(imageHeight*sc));
					topImage.setLayoutParams(layoutParams);
					imageMatrix.postScale(sc, sc, imageWidth/2, 0);
					topImage.setImageMatrix(imageMatrix);
					scaleOffset = scaleOffset/2 - 1;
					zoomHandler.sendEmptyMessageDelayed(0, 20);
				}else{
					// Restores the original size and matrix and clears zooming, so the next
					// touch-down can start a drag.
					scaleOffset=0;
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(imageWidth),(int)(imageHeight));
					topImage.setLayoutParams(layoutParams);
					imageMatrix.set(originalMatrix);
					topImage.setImageMatrix(imageMatrix);
					zooming =false;
				}
				break;
				default:
					break;
			}
			super.handleMessage(msg);
		}	
	};
	/**
	 * Touch-down point; dx and dy are measured from it.
	 */
	private PointF downPoint = new PointF();
	BaseActivity activity;
	private boolean clickable=true; 
	/**
	 * Shared by the back button and the avatar; it branches on the view id, and any other id does
	 * nothing.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i != R.id.imglistview_headerimg_riv) {
				if (i == R.id.imgListView_back_itv) {
					activity.finish();
				}
			} else {
				if (user != null) {
					if (clickable) {
						showPhotoPicker();
					}
				} else {
					LoginNavigator.toLogin(context);
				}
			}
		}
	};
}
