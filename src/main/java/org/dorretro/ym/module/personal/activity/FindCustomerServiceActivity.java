/*
 * Shows the customer service phone, weixin and qq contacts fetched from the server, and lets the
 * phone icon start a call. getData posts without parameters and, when responseCode is "0", parses
 * result.data into the data field and writes its three values into the text views. Tapping the
 * icon goes through the CALL_PHONE check in checkIsOpenCall before openCallService builds the dial
 * Intent from data.telephone.
 */
package org.dorretro.ym.module.personal.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.module.personal.entry.FindCustomerService;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.DialUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;

public class FindCustomerServiceActivity extends BaseActivity {
	
	@BindView(id = R.id.iv_find_service_phone)
	private ImageView iv_find_service_phone;
	@BindView(id = R.id.tv_find_service_phone)
	private TextView tv_find_service_phone;
	@BindView(id = R.id.tv_find_service_wx)
	private TextView tv_find_service_wx;
	@BindView(id = R.id.tv_find_service_qq)
	private TextView tv_find_service_qq;
	
	
	/**
	 * Stays null until a successful reply arrives, and openCallService does nothing while it is
	 * null.
	 */
	private FindCustomerService data;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_find_customer_service);
	}

	@Override
	public void initData() {
		super.initData();
		
		getData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		
		showBack();
		setTitlebarText("找客服");
		
		iv_find_service_phone.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						checkIsOpenCall();
					}
				});
	}
	
	private void checkIsOpenCall(){
		// Below Android M the permission comes with installation, so the call opens directly.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			int hasCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
			if (hasCallPhonePermission == PackageManager.PERMISSION_GRANTED){
				openCallService();
			}else {
				// When a rationale is due, the permission is requested again instead of calling.
				if(!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CALL_PHONE)){
					ToastUtil.showMessageOKCancel("您需要获取打电话的权限\n设置方法:权限管理->电话->允许",this,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.setData(Uri.parse("package:"+ "org.dorretro.ym"));
							startActivity(intent);
						}
					});
				} else {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
				}
			}
		}else {
			openCallService();
		}
	}
	
	/*调用电话*/
	private void openCallService(){
		if (data == null) {
			return;
		}
		DialUtil dialUtil = new DialUtil(FindCustomerServiceActivity.this);
		String tel = data.telephone;
		// An empty or null number starts no call.
		if (!"".equals(tel) && tel != null) {
				startActivity(dialUtil.getTel(tel));
		} 
	}
	
	@Override
	protected void onBackClick() {
		super.onBackClick();
		finish();
	}
	
	private void getData(){
		String url = "https://api.example:8089/fushionbaby-app/setting/contactInfo";
		
		OkHttpUtils.post()
		.url(url)
		.build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				Result result = Parser.getResult(response);
				if(result.responseCode.equals("0")){
					data = Parser.getFindCustomerService(result.data);
					setData(data);
				}
			}
			
			// A failed request shows nothing and leaves data null, so the phone icon has no
			// effect.
			@Override
			public void onError(Call call, Exception e, int id) {
			}
		});
	}
	
	/**
	 * Called only from the success path, with the freshly parsed data.
	 */
	private void setData(FindCustomerService data){
		tv_find_service_phone.setText(data.telephone);
		tv_find_service_wx.setText(data.weixin);
		tv_find_service_qq.setText(data.qq);
	}
}
