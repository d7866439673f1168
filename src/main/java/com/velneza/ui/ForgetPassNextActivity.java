/*
 * Runs the second forgotten-password step: collects a new password twice, posts it to the setpass
 * endpoint and, on success, stores it in the userinfo preferences and calls exit on the
 * application. The flag field ties the outcome to teardown: it starts from the launching intent's
 * flag extra, false when absent as when ForgetPassActivity opens this screen, and is set true on
 * success. If it is still false in onDestroy, the stored login state is cleared and cookies are
 * deleted, so leaving without setting a password logs the user out.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.zenlaren.domain.CookieDBManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgetPassNextActivity extends Activity {
	private Button sureButton;
	private ImageButton backButton;
	private EditText one,two;
	private CallBackNet callBackNetRight2;
	private boolean flag;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgettwo);
		backButton = (ImageButton) findViewById(R.id.back);
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		one=(EditText)findViewById(R.id.password);
		two=(EditText)findViewById(R.id.passwordtwo);
		sureButton = (Button) findViewById(R.id.sure);
		flag = getIntent().getBooleanExtra("flag", false);
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String passone=one.getText().toString().trim();
				String passtwo=two.getText().toString().trim();
				// Emptiness is checked before equality, so two blank fields show the
				// empty-password message rather than the mismatch one.
				if (one.getText().toString().trim().equals("")|| two.getText().toString().trim().equals("")) {
					ToastUtil.showCenter(getApplicationContext(), "密码不能为空！");
				} else {
					if(!passone.equals(passtwo)){
						ToastUtil.showCenter(getApplicationContext(), "两次密码不一致！");
					}
					else{
						chenkPass();
					}
				}

			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ForgetPassNextActivity.this.finish();
			}
		});
	}
	public void chenkPass() {
		String url = "https://app.repairs.example/u/setpass";
		List<NameValuePair> list=new ArrayList<NameValuePair>();
		// The trimmed first field is both sent as the pass parameter and saved locally on success.
		final String pass=one.getText().toString().trim();
		list.add(new BasicNameValuePair("pass",pass));
		if (Utils.isNetAvaliable(this)){		
			
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					SharedPreferences.Editor edit = preferences.edit();
					edit.putBoolean("havepass",true);
					edit.putString("password", pass);
					edit.commit();
					
					// Set before exit so onDestroy keeps the login state and cookies.
					flag=true;
					
					VelnezaApplication.getInstance().addActivity(com.velneza.ui.ForgetPassNextActivity.this);
					VelnezaApplication.getInstance().exit();
					ToastUtil.showToast("密码设置成功", getApplicationContext());
				}
				@Override
				public void onFailed() {
					ToastUtil.showCenter(getApplicationContext(), "设置密码失败，请重试！");
					
				}
			};
			new LoginRightManager(list,url,callBackNetRight2,ForgetPassNextActivity.this,1).login(com.velneza.ui.ForgetPassNextActivity.this);
		}else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	 protected void onDestroy() {
		 // A false flag means no password was set here and none was passed in, so islogin becomes
		 // false and the cookie store is cleared.
		 if(flag){
			 
		 }else{
				SharedPreferences.Editor edit = preferences.edit();
				edit.putBoolean("islogin", false);
				edit.commit();
				CookieDBManager mCookie=CookieDBManager.getInstance(this);
				mCookie.deleteCookid();
		 }
		super.onDestroy();
	}
}
