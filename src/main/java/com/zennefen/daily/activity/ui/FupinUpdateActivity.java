/*
 * Edits an existing poverty-relief household record and submits the changes to the server.
 * onCreate runs initData, initViews and initListener in that order: initData copies the Intent
 * extras into fields, initViews binds every widget and fills it from those fields, and
 * initListener attaches the submit and phone-focus handlers to widgets that initViews has already
 * bound. On submit, the form goes through getSubmitInfo into a key/value map that FupinManager
 * sends, and netCallBack reports the outcome. The cause and action checkboxes go to the server as
 * one string of checked labels joined by "、", and the same format is split back to restore them.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.PersonEntry;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.manager.FupinManager;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.IntentUtils;
import com.zennefen.daily.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FupinUpdateActivity extends MActivity {

	/**
	 * Record id taken from the Intent; getSubmitInfo always sends it under "id", so a missing
	 * extra sends null.
	 */
	private String id = "";
	/**
	 * Display strings built in initData: a resource label, a colon and the Intent value, or just
	 * the label and colon when the value is empty.
	 */
	private String name = "";
	private String idcard = "";
	private TextView person_name;
	private TextView detail_id;
	private ImageView person_pic;
	private EditText detail_address;
	private EditText detail_count;
	private EditText detail_income;
	private EditText detail_bank;
	private EditText detail_cardno;
	private EditText detail_response;
	private EditText detail_tel;
	private Button submit;
	
	private EditText detail_income1;
	private EditText detail_income2;
	private EditText detail_income3;
	private EditText detail_income4;
	/**
	 * Raw Intent extras; these become null, not "", when the Intent lacks the key, because the ""
	 * initial values are overwritten.
	 */
	private String picture = "";
	private String s1 = "";
	private String s2 = "";
	private String s3 = "";
	private String s4 = "";

	 private CheckBox cause1,cause2,cause3,cause4,cause5,cause6;
	 private CheckBox cause7,cause8,cause9,cause10,cause11,cause12;
	 private CheckBox action1,action2,action3,action4,action5,action6,action7;
	 /**
	  * Filled in initViews in layout order (12 causes, 7 actions); getCause, getAction and the
	  * init*Views methods all walk these lists, so they must be filled first.
	  */
	 private List<CheckBox> causeGroup, actionGroup;
	 
	 /**
	  * Existing record passed as a Serializable extra; when it is null, the form keeps only the
	  * name, id card, picture and s1 to s4 values.
	  */
	 private PersonEntry person;
	
	/**
	 * Created in initListener and reused for every submit, so doSubmit must not run before
	 * initListener.
	 */
	private NetCallBack netCallBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		setTitle("修改扶贫对象");
		// The order matters: initViews reads the fields set here, and initListener uses widgets
		// bound by initViews.
		initData();
		initViews();
		initListener();
	}
	
	@Override
	protected void back() {
		finish();
	}
	
	@Override
	protected void next() {

	}
	
	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.modify_fupinobj_layout, null);
		return view;
	}

	@Override
	protected View getBottomView() {
		return null;
	}
	
	public void initData(){
		person = (PersonEntry) getIntent().getSerializableExtra("person");
		id = getIntent().getStringExtra("id");
		if(CheckUtils.isNoEmptyStr(getIntent().getStringExtra("name"))){
			name = getString(R.string.hostname) + ":  " + getIntent().getStringExtra("name");
		}else{
			name = getString(R.string.hostname) + ":  ";
		}
		if(CheckUtils.isNoEmptyStr(getIntent().getStringExtra("idcard"))){
			idcard = getString(R.string.hostId) + ":  " + getIntent().getStringExtra("idcard");
		}else{
			idcard = getString(R.string.hostId) + ":  ";
		}
		picture = getIntent().getStringExtra("picture");
		s1 = getIntent().getStringExtra("s1");
		s2 = getIntent().getStringExtra("s2");
		s3 = getIntent().getStringExtra("s3");
		s4 = getIntent().getStringExtra("s4");
	}
	
	public void initViews(){
		person_name = (TextView) findViewById(R.id.modify_fupinobj_hostname);
		detail_id = (TextView) findViewById(R.id.modify_fupinobj_id);
		person_pic = (ImageView) findViewById(R.id.modify_fupinobj_pic);
		detail_address = (EditText) findViewById(R.id.modify_fupinobj_address);
		detail_count = (EditText) findViewById(R.id.modify_fupinobj_count);
		detail_income = (EditText) findViewById(R.id.modify_fupinobj_income);
		detail_bank = (EditText) findViewById(R.id.modify_fupinobj_bank);
		detail_cardno = (EditText) findViewById(R.id.modify_fupinobj_cardno);
		detail_response = (EditText) findViewById(R.id.modify_fupinobj_response);
		detail_tel = (EditText) findViewById(R.id.modify_fupinobj_tel);
		
		detail_income1 = (EditText) findViewById(R.id.modify_fupinobj_income1);
		detail_income2 = (EditText) findViewById(R.id.modify_fupinobj_income2);
		detail_income3 = (EditText) findViewById(R.id.modify_fupinobj_income3);
		detail_income4 = (EditText) findViewById(R.id.modify_fupinobj_income4);
		
		cause1 = (CheckBox) findViewById(R.id.cause1);
		cause2 = (CheckBox) findViewById(R.id.cause2);
		cause3 = (CheckBox) findViewById(R.id.cause3);
		cause4 = (CheckBox) findViewById(R.id.cause4);
		cause5 = (CheckBox) findViewById(R.id.cause5);
		cause6 = (CheckBox) findViewById(R.id.cause6);
		cause7 = (CheckBox) findViewById(R.id.cause7);
		cause8 = (CheckBox) findViewById(R.id.cause8);
		cause9 = (CheckBox) findViewById(R.id.cause9);
		cause10 = (CheckBox) findViewById(R.id.cause10);
		cause11 = (CheckBox) findViewById(R.id.cause11);
		cause12 = (CheckBox) findViewById(R.id.cause12);
		
		action1 = (CheckBox) findViewById(R.id.action1);
		action2 = (CheckBox) findViewById(R.id.action2);
		action3 = (CheckBox) findViewById(R.id.action3);
		action4 = (CheckBox) findViewById(R.id.action4);
		action5 = (CheckBox) findViewById(R.id.action5);
		action6 = (CheckBox) findViewById(R.id.action6);
		action7 = (CheckBox) findViewById(R.id.action7);

		submit = (Button) findViewById(R.id.modify_fupinobj_submit);
		
		// The groups must be built before initCauseViews and initActionViews run further down, or
		// no saved choice would be restored.
		causeGroup = new ArrayList<CheckBox>();
		actionGroup = new ArrayList<CheckBox>();
		
		causeGroup.add(cause1);causeGroup.add(cause2);causeGroup.add(cause3);causeGroup.add(cause4);causeGroup.add(cause5);causeGroup.add(cause6);
		causeGroup.add(cause7);causeGroup.add(cause8);causeGroup.add(cause9);causeGroup.add(cause10);causeGroup.add(cause11);causeGroup.add(cause12);
		
		actionGroup.add(action1);actionGroup.add(action2);actionGroup.add(action3);actionGroup.add(action4);actionGroup.add(action5);actionGroup.add(action6);actionGroup.add(action7);
		
		person_name.setText(name);
		detail_id.setText(idcard);
		
		// Loads the photo into person_pic, passing the Wi-Fi-only download setting and the avatar
		// drawable as extra arguments.
		ImageUtils.loadBitmapOnlyWifi(picture, person_pic,
				SettingManager.getWifiDownloadImage(this),
				R.drawable.sliding_account_avatar);
		
		if(!CheckUtils.isEmptyStr(s1)){detail_income1.setText(s1);}
		if(!CheckUtils.isEmptyStr(s2)){detail_income2.setText(s2);}
		if(!CheckUtils.isEmptyStr(s3)){detail_income3.setText(s3);}
		if(!CheckUtils.isEmptyStr(s4)){detail_income4.setText(s4);}
		
		if(person != null){
			if(!CheckUtils.isEmptyStr(person.getAddress())){
				detail_address.setText(person.getAddress());
			}
			// Appending "" turns the family count into text that is never empty (an unset object
			// would read "null"), so this branch is effectively always taken.
			if(!CheckUtils.isEmptyStr(person.getFamily_num()+"")){
				detail_count.setText(person.getFamily_num()+"");
			}
			if(!CheckUtils.isEmptyStr(person.getIncome())){
				detail_income.setText(person.getIncome());
			}
			if(!CheckUtils.isEmptyStr(person.getBank())){
				detail_bank.setText(person.getBank());
			}
			if(!CheckUtils.isEmptyStr(person.getAccount_num())){
				detail_cardno.setText(person.getAccount_num());
			}
			if(!CheckUtils.isEmptyStr(person.getResponsible_person())){
				detail_response.setText(person.getResponsible_person());
			}
			if(!CheckUtils.isEmptyStr(person.getPhone_num())){
				detail_tel.setText(person.getPhone_num());
			}
			
			// Runs only when person is present and after causeGroup and actionGroup are filled;
			// otherwise every checkbox keeps its layout default.
			initCauseViews();
			initActionViews();
		}

	}
	
	public void initListener(){
		
		// On success the activity closes. On failure or no network it only shows a message and
		// stays open, so the user can resubmit the same form.
		netCallBack = new NetCallBack() {
			
			@Override
			public void onSuccess(int tag, Object object, Result result) {
				IntentUtils.displayMsg("提交成功", App.getInstance());
				finish();
			}
			
			@Override
			public void onFailure(int tag, Throwable t, Result result) {
				IntentUtils.displayMsg("提交失败", App.getInstance());
			}
			
			@Override
			public void onNetworkUnavailable(int tag) {
				IntentUtils.displayMsg("网络不可用", App.getInstance());
			}
		};
		
		View.OnClickListener Listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSubmit();
			}
		};
		
		// When the phone field loses focus, warns about a non-empty number that fails
		// Utils.isMobileNO; empty text is left alone here.
		detail_tel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					if(CheckUtils.isNoEmptyStr(detail_tel.getText().toString().trim())
							&&!Utils.isMobileNO(detail_tel.getText().toString().trim())){
						IntentUtils.displayMsg(R.string.id_phone_error, FupinUpdateActivity.this);
					}
				}
			}
		});
		
		submit.setOnClickListener(Listener);
	}
	
	public void doSubmit(){
		// Unlike the focus check, this runs on the trimmed phone text whatever its content, so
		// nothing is sent unless Utils.isMobileNO accepts it.
		if(!Utils.isMobileNO(detail_tel.getText().toString().trim())){
			IntentUtils.displayMsg("手机号不正确", FupinUpdateActivity.this);
		}else{
			Map<String, String> sInfo = getSubmitInfo();
			FupinManager.getInstance().updateFupinObj(sInfo, netCallBack);
		}
	}
	
	/**
	 * Joins the labels of checked cause boxes in list order with "、" and strips the trailing
	 * separator. For example, checked boxes labelled A and C give "A、C"; with nothing checked the
	 * result is "". Null entries are skipped.
	 */
	public String getCause(){
		StringBuilder causes = new StringBuilder();
		for(CheckBox cb : causeGroup){
			if(cb != null){
				if(cb.isChecked()){
					causes.append(cb.getText().toString()+"、");
				}
			}
		}
		// Every label is followed by a separator, so removing one final "、" leaves the separators
		// only between labels.
		String ret = causes.toString();
		if(ret.endsWith("、")){
			ret = ret.substring(0,ret.length()-1);
		}
		return ret;
	}
	
	/**
	 * Same joining rule as getCause, applied to actionGroup; the result is sent as "measure".
	 */
	public String getAction(){
		StringBuilder sb = new StringBuilder();
		for(CheckBox cb : actionGroup){
			if(cb != null){
				if(cb.isChecked()){
					sb.append(cb.getText().toString()+"、");
				}
			}
		}
		String ret = sb.toString();
		if(ret.endsWith("、")){
			ret = ret.substring(0,ret.length()-1);
		}
		return ret;
	}
	
	/**
	 * Builds the update request. Optional text fields are added only when their trimmed text
	 * passes CheckUtils.isNoEmptyStr, so blank fields are left out of the map rather than sent
	 * empty.
	 */
	public Map<String,String> getSubmitInfo(){
		Map<String,String> map = new HashMap<String, String>();
		
		if(CheckUtils.isNoEmptyStr(detail_address.getText().toString().trim())){
			map.put("address", detail_address.getText().toString().trim());
		}
		if(CheckUtils.isNoEmptyStr(detail_count.getText().toString().trim())){
			map.put("fnum", detail_count.getText().toString().trim());
		}
		if(CheckUtils.isNoEmptyStr(detail_income.getText().toString().trim())){
			map.put("income", detail_income.getText().toString().trim());
		}
		
		String pReason = getCause();
		String measure = getAction();
		
		// The cause and action strings are always put, even when empty, so unchecking every box
		// sends "" for those keys.
		map.put("pReason", pReason);
		map.put("measure", measure);
		
		if(CheckUtils.isNoEmptyStr(detail_bank.getText().toString().trim())){
			map.put("bank", detail_bank.getText().toString().trim());
		}
		if(CheckUtils.isNoEmptyStr(detail_cardno.getText().toString().trim())){
			map.put("accountnum", detail_cardno.getText().toString().trim());
		}
		if(CheckUtils.isNoEmptyStr(detail_response.getText().toString().trim())){
			map.put("resperson", detail_response.getText().toString().trim());
		}
		if(CheckUtils.isNoEmptyStr(detail_tel.getText().toString().trim())){
			map.put("phone", detail_tel.getText().toString().trim());
		}
		
		if(CheckUtils.isNoEmptyStr(detail_income1.getText().toString().trim())){
			map.put("s1", detail_income1.getText().toString().trim());
		}
		if(CheckUtils.isNoEmptyStr(detail_income2.getText().toString().trim())){
			map.put("s2", detail_income2.getText().toString().trim());
		}
		if(CheckUtils.isNoEmptyStr(detail_income3.getText().toString().trim())){
			map.put("s3", detail_income3.getText().toString().trim());
		}
		if(CheckUtils.isNoEmptyStr(detail_income4.getText().toString().trim())){
			map.put("s4", detail_income4.getText().toString().trim());
		}
		
		// The user id and record id are always included, whatever the form holds.
		map.put("userid", UserManager.getUserId(App.getInstance()));
		map.put("id", id);
		return map;
	}
	
	/**
	 * Restores cause checkboxes from the saved poor_reason string, the reverse of getCause. Each
	 * piece split on "、" is compared with every box label, and matching boxes are checked. For
	 * example, "A、C" checks the boxes labelled A and C. Boxes with no match keep their layout
	 * default, and a piece with no matching label is ignored.
	 */
	public void initCauseViews(){
		if(person != null){
			String poor_reason = person.getPoor_reason();
			if(CheckUtils.isNoEmptyStr(poor_reason)){
				// Matching uses exact equality, so stray spaces around a separator in the saved
				// text prevent a box from being checked.
				String [] arr = poor_reason.split("、");
				if(arr != null&&arr.length>0){
					for(int i=0;i<arr.length;i++){
						for(CheckBox cb : causeGroup){
							if(cb != null){
								if(arr[i].equals(cb.getText().toString())){
									cb.setChecked(true);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same restore logic as initCauseViews, using the saved overcome-poverty measure string and
	 * actionGroup.
	 */
	public void initActionViews(){
		if(person != null){
			String action = person.getOvercome_poverty_measure();
			if(CheckUtils.isNoEmptyStr(action)){
				String [] arr = action.split("、");
				if(arr != null&&arr.length>0){
					for(int i=0;i<arr.length;i++){
						for(CheckBox cb : actionGroup){
							if(cb != null){
								if(arr[i].equals(cb.getText().toString())){
									cb.setChecked(true);
								}
							}
						}
					}
				}
			}
		}
	}
}
