/*
 * Runs a login screen. onCreate calls initViews before setListener, because setListener uses the
 * views that initViews binds. A login tap checks both fields and passes them to a
 * LoginWebController created on first use. The register and find-password screens open with
 * request code 0, and when result codes 0, 2 or 3 come back as RESULT_OK this screen returns
 * RESULT_OK and closes. showActivationDialog builds a confirm dialog once; on confirm it sends an
 * activation email for the last entered user name in the background and shows the server's
 * message.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.controller.LoginWebController;
import com.zennefen.daily.activity.widget.TwoTipTwoBtnDialog;
import com.zennefen.daily.http.HttpRequestUtils;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends MActivity implements View.OnClickListener{
	private EditText mUserNameView;
	private EditText mPasswordView;
	private Button mLoginView;
	private Button mRegisterView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		setTitle(getString(R.string.user_login_text));
		setListener();
	}

	@Override
	protected View getCenterView() {
		View view = inflater.inflate(R.layout.login_layout, null);
		return view;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void back() {
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	protected void next() {
		
	}
	
	private void setListener(){
		findPassword.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		mLoginView.setOnClickListener(this);
		mRegisterView.setOnClickListener(this);
	}
	
	private void initViews(){
		hideNextBtn();
		mLoginView = (Button) findViewById(R.id.login);
		mRegisterView = (Button) findViewById(R.id.register);
		mUserNameView = (EditText) findViewById(R.id.username);
		mPasswordView = (EditText) findViewById(R.id.password);
		findPassword = (TextView) findViewById(R.id.find_password); 
		protocolView = (TextView) findViewById(R.id.user_agreement);
		httpRequest = new HttpRequestUtils();
	}
	private String userName;
	private String password;
	
	private void login(){
		// The values are kept in fields because the activation-email task reads userName later.
		userName = mUserNameView.getText().toString();
		password = mPasswordView.getText().toString();
		
		// An empty user name or an empty password shows the same toast, and no request is made.
		if(CheckUtils.isEmptyStr(userName) || CheckUtils.isEmptyStr(password)){
			Toast.makeText(getApplicationContext(), R.string.username_null, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The controller is created on the first attempt and reused for later ones.
		if(loginController == null){
			loginController = new LoginWebController(LoginActivity.this);
		}
		
		// The three middle arguments are passed as empty strings, and flag was set to 0 by the
		// login click.
		loginController.getData(userName, password, "", "", "", flag);	 
	}
	private LoginWebController loginController;
	private int flag;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.register://注册

			// Request code 0 lets onActivityResult close this screen when registration returns
			// RESULT_OK.
			Intent i = new Intent(getApplicationContext(), RegisterActivity.class); 
	        startActivityForResult(i, 0); 
			
			overridePendingTransition(
					R.anim.common_in_from_right,
					R.anim.common_out_to_left
					
			);
			break;
		case R.id.login://登录
			
			flag = 0;
			login();
			break;
			
		case R.id.find_password://忘记密码
			
			Intent forgetIntent = new Intent(getApplicationContext(), FindPasswordActivity.class);
			// Opened with request code 0 as well, so a successful result also closes the login
			// screen.
			forgetIntent.putExtra("key", 0);
			startActivityForResult(forgetIntent, 0);
			overridePendingTransition(
					R.anim.common_in_from_right,
					R.anim.common_out_to_left
					
			);
			break;
			
		case R.id.user_agreement:
			
			Intent protocolIntent = new Intent(getApplicationContext(), ProtocolActivity.class);
			protocolIntent.putExtra("intent_name", "register");
			// Started without a request code, so returning from the agreement screen never closes
			// this one.
			startActivity(protocolIntent);
			overridePendingTransition(
					R.anim.common_in_from_right,
					R.anim.common_out_to_left
					
			);
			break;
		default:
			
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Codes 0, 2 and 3 pass a RESULT_OK back to whatever launched this screen. Any other code
		// or result leaves the screen open, and super is not called.
		switch (requestCode) {
		case 0:
		case 2:
		case 3:
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	private TextView findPassword;
	private TextView protocolView;
	private TwoTipTwoBtnDialog activationDialog;
	HttpRequestUtils httpRequest;
	

	public void showActivationDialog(){
        // The dialog and its listeners are built only once, and later calls just show it again.
        if ( activationDialog == null ){
        	activationDialog = new TwoTipTwoBtnDialog(this, R.style.dm_alert_dialog);

        	TextView tvTitle = activationDialog.getTitleView();
        	TextView tvMsg	 = activationDialog.getMagView();
        	Button btnLeft   = activationDialog.getLeftBtn();
        	Button btnRight  = activationDialog.getRightBtn();

        	tvTitle.setText("帐号未激活");
        	tvMsg.setText("是否重新发送邮件激活帐号？");
        	btnLeft.setText("取消");
        	btnRight.setText("确定");

        	btnLeft.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                	activationDialog.dismiss();
                }
        	});

        	btnRight.setOnClickListener(new View.OnClickListener(){
        		@Override
        		public void onClick(View v) {
        			// The network is checked before the request is sent, and the dialog is
        			// dismissed in both the online and offline branches.
        			if(DeviceParameter.isNetworkConnected()){
                        new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                // Uses the user name from the last login() call, which is still
                                // null if login was never attempted.
                                return httpRequest.sendActivationEmail(userName);
                            }

                            @Override
                            protected void onPostExecute(String result)
                            {
                                super.onPostExecute(result);
                                // An empty response is ignored and a JSON parse error is only
                                // printed, so a toast appears only when the reply has a non-empty
                                // "message".
                                if(!TextUtils.isEmpty(result)){
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        String msg = object.optString("message");
                                        if(!TextUtils.isEmpty(msg)){
                                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }.execute();
        			}else{
        				Toast.makeText(LoginActivity.this, "网络连接失败，请检查网络连接！", Toast.LENGTH_SHORT).show();
        			}
        			activationDialog.dismiss();
        		}
        	});
        }
        // Guards against calling show() on a dialog that is already on screen.
        if(!activationDialog.isShowing()){
            activationDialog.show();
        }
	}
}
