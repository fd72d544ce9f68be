/*
 * Account page of the union module, built as a fragment. It shows the user's avatar, union level
 * and points, and a dot for unread messages, and it routes taps to other screens. It can also
 * replace the head image using the camera or the album. Once a session id is present, initResponse
 * starts three independent requests and builds the image popup menu; the "login" event runs it
 * again and the "union_message" event refreshes only the dot. Changing the head image is a chain:
 * head tap, popup, permission check, camera or album, then onActivityResult, which finally calls
 * uploadHeadPortrait. Shared state includes the cached user (its sid goes into every request), the
 * membership flag and imageUri.
 */
package org.dorretro.ym.module.union.fragment;

import Decoder.BASE64Encoder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.bean.ResponseData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.util.BitmapUtils;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.IntentTlUtil;
import org.dorretro.ym.common.util.PictureConfig;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.crop.LocalAlbumDetailV2;
import org.dorretro.ym.module.crop.LocalAlbumV2;
import org.dorretro.ym.module.crop.PicturePreviewActivity;
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.CustomUtils;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;
import org.dorretro.ym.module.union.activity.UnionAnswerTestHtmlActivity;
import org.dorretro.ym.module.union.activity.UnionCardMarketDetailActivity;
import org.dorretro.ym.module.union.activity.UnionContactUsActivity;
import org.dorretro.ym.module.union.activity.UnionIndustryDailyTasksActivity;
import org.dorretro.ym.module.union.activity.UnionMyConsultationActivity;
import org.dorretro.ym.module.union.activity.UnionMyFileActivity;
import org.dorretro.ym.module.union.activity.UnionMyHelpActivity;
import org.dorretro.ym.module.union.activity.UnionMyMessageActivity;
import org.dorretro.ym.module.union.activity.UnionMyOriginalActivity;
import org.dorretro.ym.module.union.activity.UnionStudyFormActivity;
import org.dorretro.ym.module.union.activity.UnionTalentIncubationActivity;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.bean.PointsCollect;
import org.dorretro.ym.module.union.bean.RedPointBean;
import org.dorretro.ym.module.union.util.FileUtils;
import org.dorretro.ym.module.union.util.PermissionUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Account page of the union module. Every entry first goes through needsLogin() and, for
 * members-only entries, isNotUnionMember(). Both return true when the user is blocked, so callers
 * act only on a false result.
 */
public class UnionMineFragment extends KJFragment {
	/**
	 * getActivity() returns null before the fragment is attached, so this initial value is
	 * replaced in initWidget; every later use of mActivity depends on that reassignment.
	 */
	private Activity mActivity = getActivity();
	@BindView(id = R.id.iv_image_head, click = true)
	private ImageView ivImageHead;
	@BindView(id = R.id.tv_answer_activity, click = true)
	private TextView tvUnionAnswer;
	@BindView(id = R.id.tv_study_forms, click = true)
	private TextView tvUnionForms;
	@BindView(id = R.id.rl_union_news, click = true)
	private RelativeLayout rlNews;
	@BindView(id = R.id.tv_union_rights_protection, click = true)
	private TextView tvUnionRights;
	@BindView(id = R.id.tv_union_help, click = true)
	private TextView tvUnionHelp;
	@BindView(id = R.id.tv_union_welfare_card, click = true)
	private TextView tvUnionCard;
	@BindView(id = R.id.rl_my_file, click = true)
	private RelativeLayout rlMyFile;
	@BindView(id = R.id.rl_my_jf, click = true)
	private RelativeLayout rlMyjf;
	@BindView(id = R.id.tv_union_authentication, click = true)
	private TextView tvUnionAuthentication;
	@BindView(id = R.id.tv_special_test, click = true)
	private TextView tvUnionSpecial;
	@BindView(id = R.id.tv_union_points)
	private TextView tvUnionPoints;
	@BindView(id = R.id.tv_union_level)
	private TextView tvUnionLevel;
	@BindView(id = R.id.iv_point_union_news)
	private ImageView ivPointNews;
    /**
     * Built by initPopWindow, which runs only through initResponse, so it exists only after a
     * session id was found; showPopMenu relies on it.
     */
    private PopupWindow mImageMenuWnd;
	/**
	 * Set by callCamera just before the camera starts and read back when its result arrives.
	 * onSaveInstanceState and onCreate keep it across recreation of the host while the camera is
	 * open.
	 */
	private Uri imageUri;
	public List<LocalMedia> medias = new ArrayList<LocalMedia>();
    private RelativeLayout rlContact;
    /**
     * Holds sid for personalUnionInfo, which clears it first, and sid plus image data for
     * uploadHeadPortrait, which overwrites both keys without clearing.
     */
    private Map<String, String> params = new HashMap<String, String>(2);
	/**
	 * Used only by levelPointResponse, which clears it before adding sid; paramsHint below is used
	 * the same way by redPointHintResponse.
	 */
	private Map<String, String> paramsd = new HashMap<String, String>(1);
	private Map<String, String> paramsHint = new HashMap<String, String>(1);
    private LoadingAlertDialog mLoadingAlertDialog;
    /**
     * Server flag copied in personalUnionInfo. isNotUnionMember compares it only against the exact
     * string "n".
     */
    private String isUnionMember;
	@BindView(id = R.id.tv_union_setup)
	private TextView tvUnionSetUp;
	private View view;
	private User user;
	/**
	 * One instance is reused for every navigation: widgetClick sets its class group right before
	 * each goActivity call, so it carries the value of the last tapped entry.
	 */
	private ActivityData activityData = new ActivityData();
	/**
	 * Used only to delay setting the level icon in levelPointResponse.
	 */
	private Handler handler =new Handler();
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		view = inflater.inflate(R.layout.fragment_union_mine, container, false);
		// Registration lets loginEvent and messageEvent receive their tags. onDestroyView
		// unregisters, so each newly inflated view registers again.
		EventBus.getDefault().register(this);
		//设置
		tvUnionSetUp = (TextView)view.findViewById(R.id.tv_union_setup);
		// A false result means a session id is present. On true, needsLogin has already opened the
		// login screen.
		tvUnionSetUp.setOnClickListener(v -> {
			if(!needsLogin()){
				showActivity(mActivity, UnionMyOriginalActivity.class);
			}
		});
		//客户服务
		rlContact = (RelativeLayout) view.findViewById(R.id.rl_union_contact);
		// Customer service opens with no login or membership check, unlike the bound click
		// entries.
		rlContact.setOnClickListener(v -> showActivity(mActivity,UnionContactUsActivity.class));
		return view;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mActivity = getActivity();
		mLoadingAlertDialog = new LoadingAlertDialog(mActivity);
		user = UserKeeper.readUser(mActivity);
		// With no session id, no request is sent and no popup window is built, so the head image
		// cannot be changed until the "login" event arrives.
		if (StringUtils.isEmpty(user.sid) == false) {
			//头像
			Glide.with(mActivity).load(user.imgPath).placeholder(R.mipmap.ghlogo).into(ivImageHead);
			initResponse();
		}
	}

	/**
	 * The three requests run asynchronously and each fills different views, so their callbacks may
	 * arrive in any order. The checked image items are cleared so the album starts with nothing
	 * selected. A new popup window is built on every call, including repeated login events.
	 */
	private void initResponse() {
		//获取工会信息
		personalUnionInfo();
		//获取红点提示
		redPointHintResponse();
		//工会级别
		levelPointResponse();
        //图片
        LocalImageHelper.init(mActivity);
        LocalImageHelper.getInstance().getCheckedItems().clear();
        initPopWindow();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		//登录
		if(!needsLogin()){
			// The outer switch groups the members-only ids so that isNotUnionMember runs, and
			// shows its toast, once; the inner switch then dispatches on the same id.
			switch (v.getId()){
				case R.id.tv_union_welfare_card://積分卡
					Intent intents = new Intent();
					intents.setClass(mActivity, UnionCardMarketDetailActivity.class);
					intents.putExtra("title","工会卡详情");
					intents.putExtra("isCardDetail",true);
					startActivity(intents);
					break;
				case R.id.rl_my_file: //我的文件
					// The class group string is what distinguishes the screens reached through
					// goActivity, e.g. "我的积分" and "工会认证" both open UnionTalentIncubationActivity.
					activityData.setClassGroup("我的文件");
					IntentTlUtil.get().goActivity(mActivity, UnionMyFileActivity.class,activityData);
					break;
				case R.id.rl_union_news: //信息
					showActivity(mActivity, UnionMyMessageActivity.class);
					break;
				//以下入口需要工会会员
				case R.id.tv_answer_activity: //知识答题
				case R.id.tv_study_forms: //在线学习
				case R.id.tv_union_rights_protection: //維權咨詢
				case R.id.tv_union_help: //互助中心
				case R.id.tv_union_authentication: //工会认证
				case R.id.rl_my_jf:  //我的积分
				case R.id.tv_special_test: //行业日常任务
					if(!isNotUnionMember()){
						switch (v.getId()){
							case R.id.tv_answer_activity: //知识答题
								Intent intent = new Intent(mActivity, UnionAnswerTestHtmlActivity.class);
								intent.putExtra("url", "https://api.example:8089/question-vue-server/#/answer_index");
								startActivity(intent);
								break;
							case R.id.tv_study_forms: //在线学习
								showActivity(mActivity, UnionStudyFormActivity.class);
								break;
							case R.id.tv_union_rights_protection: //維權咨詢
								showActivity(mActivity, UnionMyConsultationActivity.class);
								break;
							case R.id.tv_union_help: //互助中心
								showActivity(mActivity, UnionMyHelpActivity.class);
								break;
							case R.id.tv_union_authentication: //工会认证
								activityData.setClassGroup("工会认证");
								IntentTlUtil.get().goActivity(mActivity, UnionTalentIncubationActivity.class,activityData);
								break;
							case R.id.rl_my_jf://我的积分
								activityData.setClassGroup("我的积分");
								IntentTlUtil.get().goActivity(mActivity, UnionTalentIncubationActivity.class,activityData);
								break;
							case R.id.tv_special_test: //行业日常任务
								Intent intent1 = new Intent(mActivity, UnionIndustryDailyTasksActivity.class);
								startActivity(intent1);
								break;
						}
					}
					break;
				// Changing the head image needs a login but not membership.
				case R.id.iv_image_head: //更改头像
					showPopMenu(R.id.post_root);
					break;
			}
		}
	}
	//获取工会气是否是工会会员
	private boolean isNotUnionMember() {
		boolean notMember = false;
		// Only "n" blocks the user and shows a toast. A null flag, or any other value, returns
		// false and lets the entry open.
		if ("n".equals(isUnionMember)) {
			toastShow(mActivity, "请先加入工会", Toast.LENGTH_SHORT);
			notMember = true;
		}
		return notMember;
	}
	/**
	 * 判断是否登陆
	 */
	private boolean needsLogin() {
		boolean needsLogin = false;
		// Checks the cached user field, not stored data. After a login, the field is refreshed by
		// loginEvent or the -1 result case.
		if(StringUtils.isEmpty(user.sid)) {
			startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
			needsLogin = true;
		}
		return needsLogin;
	}
	private void levelPointResponse() {
		paramsd.clear();
		paramsd.put("sid",user.sid);
		// Sends a GET with sid. The result is used only when responseCode is "0"; views keep their
		// previous text otherwise.
		OkGoUtil.okGoGet(mActivity,"https://api.example:8089/epoint_service/epoint/epointCollectStatistics",paramsd,new OkGoUtil.OkGoUtilCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				PointsCollect pointsCollect = JSON.parseObject(response.body(),PointsCollect.class);
				if("0".equals(pointsCollect.getResponseCode())){
					if(!StringUtils.isEmpty(pointsCollect.getData().getEpointLevel())){
						// Level "3" gives the text "LV3" and icon_level_3. A level outside 1–6,
						// such as "9", gives "LV9" with the default icon_level.
						tvUnionLevel.setText(String.format("LV%s",pointsCollect.getData().getEpointLevel()));
						int imgLevel = 0;
						//积分级别
						PointsCollect.DataBean data = pointsCollect.getData();
						switch (data.getEpointLevel()){
							case "1":
								imgLevel = R.mipmap.icon_level;
								break;
							case "2":
								imgLevel = R.mipmap.icon_level_2;
								break;
							case "3":
								imgLevel = R.mipmap.icon_level_3;
								break;
							case "4":
								imgLevel = R.mipmap.icon_level_4;
								break;
							case "5":
								imgLevel = R.mipmap.icon_level_5;
								break;
							case "6":
								imgLevel = R.mipmap.icon_level_6;
								break;
							default:
								imgLevel = R.mipmap.icon_level;
								break;
						}
						// The drawable is loaded only while the fragment is attached, because
						// mActivity resources are needed. The 200 ms post checks isAdded() again
						// at run time, because the fragment may already be detached.
						if (isAdded()) {
							Drawable drawable = ResourcesCompat.getDrawable(mActivity.getResources(), imgLevel, null);
							handler.postDelayed(() -> {
									if (isAdded()) getActivity().runOnUiThread(() -> tvUnionLevel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null));
							},200);
						}
					}else {
						// An empty level shows "LV0" and leaves the current icon in place.
						tvUnionLevel.setText(String.format("LV%s", 0));
					}
					//积分
					if(!StringUtils.isEmpty(pointsCollect.getData().getEpoint())){
						// Points are shown as the server string; an empty value shows "0".
						tvUnionPoints.setText(pointsCollect.getData().getEpoint());
					}else {
						tvUnionPoints.setText("0");
					}
				}
			}
			@Override
			public void onError(Response<String> response) {
			}
		});
	}
	//登录更改图片信息
	@Subscriber(tag = "login")
	private void loginEvent(int message){
		user = UserKeeper.readUser(mActivity);
		if(StringUtils.isEmpty(user.sid) == false){
			initResponse();
		}
	}
	@Subscriber(tag = "union_message")
	private void messageEvent(int message){
		user = UserKeeper.readUser(mActivity);
		if(!StringUtils.isEmpty(user.sid)){
			redPointHintResponse();
		}
	}
	//红点提示
	private void redPointHintResponse() {
		paramsHint.clear();
		paramsHint.put("sid",user.sid);
		OkGoUtil.okGoGet(mActivity,"https://api.example:8089/ymgh_service/worker/homeCenterList?",paramsHint,new OkGoUtil.OkGoUtilCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				RedPointBean json = JSON.parseObject(response.body(), RedPointBean.class);
				// updateUi runs only on responseCode "0"; other codes leave the dot as it is.
				if ("0".equals(json.getResponseCode())) {
					updateUi(json.getData());
				}
			}
			@Override
			public void onError(Response<String> response) { }
		});
	}
	//获取工会信息
	private void personalUnionInfo() {
		params.clear();
		params.put("sid",user.sid);
		// onCode and onError leave isUnionMember unchanged, so the membership gate keeps its
		// earlier value.
		OkGoUtil.personalUnionInfo(mActivity, params, new CallbackListener() {
			@Override
			public void onSuccess(PersonalUnionInfo.DataBean data) {
					// Setting this enables the membership gate in isNotUnionMember. Until this
					// response arrives, members-only entries are not blocked.
					isUnionMember = data.getIsUnionMember();
					//头像
					int radius = CustomUtils.px2dip(mActivity, 200);
					Glide.with(mActivity)
							.load(data.getImgPath())
							.placeholder(R.mipmap.ghlogo)
							.transform(new GlideRoundTransform(getActivity(), radius))
							.into(ivImageHead);
			}
			@Override
			public void onCode() {
			}
			@Override
			public void onError() {
			}
		});
	}
	/**
	 * 更新布局中的ui
	 */
	private void updateUi(RedPointBean.DataBean data) {
		// The dot shows when either read flag equals 2. For example, system 1 and claim 2 shows
		// it; any other pair of values hides it.
		if (data.getSysMessageRead() == 2 || data.getClaimMessageRead() == 2) {
			ivPointNews.setVisibility(View.VISIBLE);
		} else {
			ivPointNews.setVisibility(View.GONE);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results, such as a cancelled camera, are ignored; nothing is uploaded and
		// imageUri keeps its value.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Request code LOGINREQUEST is what needsLogin uses, so this -1 branch is not
				// reached by that login flow.
				case -1:
					user = UserKeeper.readUser(mActivity);
					break;
				// REQUEST_MULTI_CROP is the result of both the album and the preview screen. The
				// first returned media becomes the new head image.
				case PictureConfig.REQUEST_MULTI_CROP:
					// Both the album and the preview return the list under this extra key. The
					// cast is unchecked, so any other element type fails only when the item is
					// read.
					List<LocalMedia> mediasd = (List<LocalMedia>) data.getSerializableExtra("org.dorretro.ym.OutputUriList");
					// A missing or empty list uploads nothing.
					if (mediasd != null && mediasd.size() > 0) {
						LocalMedia localMedia = mediasd.get(0);
						uploadHeadPortrait(localMedia.getPath());
					}
					break;
				//相机请求
				case PictureConfig.REQUEST_CAMERA:
					// The camera wrote to the file given as EXTRA_OUTPUT, so the result intent is
					// not read. The path comes from imageUri, which is restored in onCreate if the
					// host was recreated. The preview is launched with REQUEST_MULTI_CROP so its
					// result comes back through the case above and is uploaded.
					List<LocalMedia> imagesList = new ArrayList<>();
					imagesList.add(new LocalMedia(imageUri.getPath()));
					Bundle bundle = new Bundle();
					bundle.putSerializable("previewSelectList", (Serializable) imagesList);
					Intent intent = new Intent(mActivity, PicturePreviewActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, PictureConfig.REQUEST_MULTI_CROP);
					break;
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in inflaterView.
		EventBus.getDefault().unregister(this);
	}

	public void initPopWindow() {
		// Photo asks for CAMERA and album asks for WRITE_EXTERNAL_STORAGE. Each entry dismisses
		// the popup before the permission check.
		View imageMenu = LayoutInflater.from(mActivity).inflate(R.layout.popwin_head, null);
		mImageMenuWnd = new PopupWindow(imageMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tv_photo = (TextView) imageMenu.findViewById(R.id.pop_photo);
		TextView tv_album = (TextView) imageMenu.findViewById(R.id.pop_album);
		TextView tv_cancel= (TextView) imageMenu.findViewById(R.id.pop_cancel);
		tv_photo.setOnClickListener(v -> {
			mImageMenuWnd.dismiss();
			activityCheckPermission(Manifest.permission.CAMERA);
		});
		tv_album.setOnClickListener(v -> {
			mImageMenuWnd.dismiss();
			activityCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		});
		tv_cancel.setOnClickListener(v -> mImageMenuWnd.dismiss());
		mImageMenuWnd.setFocusable(true);//获取焦点
		mImageMenuWnd.setOutsideTouchable(true);//点击外部隐藏
		mImageMenuWnd.setAnimationStyle(R.style.ImageSelectMenuStyle); //设置动画
		// Together with focusable and outside-touchable, a background drawable lets a tap outside
		// close the popup, which then runs the dismiss listener.
		mImageMenuWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mImageMenuWnd.update();
		//改变屏幕亮度值
		mImageMenuWnd.setOnDismissListener(() -> backgroundAlpha(1f));
	}
	//透明度相关
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole host window: showPopMenu dims it to 0.5 and the dismiss
		// listener restores 1.0.
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		mActivity.getWindow().setAttributes(lp);
	}

	public void showPopMenu(int id) {
		// The view with this id serves only as the anchor passed to showAtLocation; the popup is
		// placed at the bottom center of the window.
		View contentView = view.findViewById(id);
		//设置透明值
		backgroundAlpha(0.5f);
		mImageMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	private void callPicture() {
		// activityCheckPermission sets LocalAlbumDetailV2.imagesNumber to 1 before calling this,
		// so the album is limited to one image on that path.
		Intent intent = new Intent(mActivity, LocalAlbumV2.class);
		startActivityForResult(intent, PictureConfig.REQUEST_MULTI_CROP);
	}
	//相机
	private void callCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With no app to handle the capture intent, nothing happens and no message is shown.
		if (cameraIntent.resolveActivity(mActivity.getPackageManager()) != null) {
			// imageUri is assigned before launch because the REQUEST_CAMERA result reads it.
			// TUtils.parUri turns the file into the uri handed to the camera.
			imageUri = TUtils.getPathUri();
			Uri newPathUri = TUtils.parUri(mActivity, new File(imageUri.getPath()));
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, newPathUri);
			startActivityForResult(cameraIntent, PictureConfig.REQUEST_CAMERA);
		}
	}
	/*
	 * 上传头像
	 */
	public void uploadHeadPortrait(String headPath) {
		boolean isFile = FileUtils.isFile(headPath);
		// A path that FileUtils.isFile rejects only shows a toast; no request is sent and no
		// dialog is shown.
		if(isFile){
			mLoadingAlertDialog.show("上传中...");
			final BASE64Encoder encode = new BASE64Encoder();
			// This uses user.sid, so it is updated by the login event.
			params.put("sid", user.sid);
			// The bitmap read from the path is Base64 encoded and sent as a form value in the
			// POST.
			params.put("base64DataHeadImg", encode.encode(BitmapUtils.getBitmap(headPath)));
			OkGoUtil.okGoPost(mActivity,"https://api.example:8089/fushionbaby-appnewGH/worker/changeHeadImg",params,new OkGoUtil.OkGoUtilCallback() {
				@Override
				public void onSuccess(Response<String> response) {
					String body = response.body();
					// The response code is not checked; the data field is loaded directly as the
					// new image address.
					ResponseData responseData = JSON.parseObject(body,ResponseData.class);
					Glide.with(mActivity)
							.load(responseData.getData())
							.placeholder(R.mipmap.ghlogo)
							.transform(new GlideRoundTransform(getActivity(), 30))
							.into(ivImageHead);
					// The loading dialog is dismissed on both success and error.
					mLoadingAlertDialog.dismiss();
				}
				@Override
				public void onError(Response<String> response) {
					ToastUtil.MyToast(mActivity,"上传失败,请稍后重试");
					mLoadingAlertDialog.dismiss();
				}
			});
		}else {
			ToastMyUtil.showToast(mActivity,"上传失败,文件出错");
		}
	}
	//动态权限申请
	public void activityCheckPermission(String mpermission){
		// An already granted permission goes straight to the album or camera. Both denial
		// callbacks request the permission again with code 101, which is handled in
		// onRequestPermissionsResult.
		PermissionUtil.checkPermission(mActivity, mpermission, new PermissionUtil.PermissionCheckCallBack() {
			@Override
			public void onHasPermission() {
				//得到系统权限!
				switch (mpermission){
					case Manifest.permission.WRITE_EXTERNAL_STORAGE: //内存卡
						LocalAlbumDetailV2.imagesNumber = 1;
						callPicture();
						break;
					case Manifest.permission.CAMERA: //相机
						callCamera();
						break;
				}
			}
			@Override
			public void onUserHasAlreadyTurnedDown(String... permission) {
				PermissionUtil.requestPermission(mActivity, mpermission, 101);
			}
			@Override
			public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
				PermissionUtil.requestPermission(mActivity, mpermission, 101);
			}
		});
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only code 101 is handled. An empty grantResults array is skipped, and only the first
		// entry is checked because each request asks for a single permission.
		switch (requestCode) {
			case 101:
				if (grantResults.length == 0) break;
				if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
					// On denial, the app settings screen is opened and a toast names the missing
					// permission.
					PermissionUtil.toAppSetting(mActivity);
					switch (permissions[0]){
						case Manifest.permission.WRITE_EXTERNAL_STORAGE:
							ToastMyUtil.showToast(mActivity,"请设置读写手机存储权限");
							break;
						case Manifest.permission.CAMERA:
							ToastMyUtil.showToast(mActivity,"请设置相机权限");
							break;
					}
				} else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					switch (permissions[0]) {
						case Manifest.permission.WRITE_EXTERNAL_STORAGE: //请求获取其他权限
							// The storage grant re-initializes the image helper and clears earlier
							// selections before the album opens.
							LocalImageHelper.init(mActivity);
							LocalImageHelper.getInstance().getCheckedItems().clear();
							callPicture();
							break;
						case Manifest.permission.CAMERA: //相机开启
							callCamera();
							break;
					}
				}
				break;
		}
	}
}
