/*
 * Shows one record, fetched by the id the launching intent carries, and lets the user open an edit
 * screen for it. onCreate reads the id, binds the views and builds the shared network callback.
 * onResume then asks FupinManager for the record, and it does so each time the screen comes to the
 * front. A successful reply goes to setViewData, which fills the texts, the status image, the
 * picture and a four-bar income histogram. It also caches the fields that the top-right button
 * forwards to FupinUpdateActivity.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.widget.HistogramView;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.PersonEntry;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.manager.FupinManager;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.IntentUtils;
import com.zennefen.daily.utils.TimeUtils;
import com.zennefen.daily.utils.Utils;

public class FupinDetailActivity extends WorkBaseActivity {

	private TextView person_name;
	private TextView person_address;
	private ImageView person_pic;
	private ImageView person_status;

	private TextView detail_host;
	private TextView detail_id;
	private TextView detail_count;
	private TextView detail_income;
	private TextView detail_cause;
	private TextView detail_action;
	private TextView detail_bank;
	private TextView detail_cardno;
	private TextView detail_address;
	private TextView detail_check_person;
	private TextView detail_add_date;
	private TextView detail_cellno;

	private HistogramView histogramView;

	private NetCallBack netCallBack;

	private String id = "";

	private String name = "";
	private String picture = "";
	private String idcard = "";
	private String s1 = "";
	private String s2 = "";
	private String s3 = "";
	private String s4 = "";

	private int[] incomes;

	PersonEntry person;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: onResume runs after onCreate and uses both id and netCallBack, and
		// setViewData writes into the views bound here.
		initData();
		initViews();
		initListener();
		getDataByFile();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The record is requested on every resume, not only once, so coming back from the update
		// screen reloads it and each reply overwrites what is shown.
		getDataByWeb();
	}

	@Override
	protected void back() {

	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		View centerView = LayoutInflater.from(this).inflate(
				R.layout.fupinobj_detail_layout, null);
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	public void initData() {
		// The field's "" default is always replaced here; if the extra is absent the value is
		// null, and it goes unchanged to the manager and to the update intent.
		id = getIntent().getStringExtra("id");
	}

	public void initViews() {
		person_name = (TextView) findViewById(R.id.person_name);
		person_address = (TextView) findViewById(R.id.person_address);
		person_pic = (ImageView) findViewById(R.id.person_pic);
		person_status = (ImageView) findViewById(R.id.person_status);
		detail_host = (TextView) findViewById(R.id.detail_host);
		detail_id = (TextView) findViewById(R.id.detail_id);
		detail_count = (TextView) findViewById(R.id.detail_count);
		detail_income = (TextView) findViewById(R.id.detail_income);
		detail_cause = (TextView) findViewById(R.id.detail_cause_key);
		detail_action = (TextView) findViewById(R.id.detail_action_key);
		detail_bank = (TextView) findViewById(R.id.detail_bank);
		detail_cardno = (TextView) findViewById(R.id.detail_cardno);
		detail_address = (TextView) findViewById(R.id.detail_address);
		detail_check_person = (TextView) findViewById(R.id.detail_check_person);
		detail_add_date = (TextView) findViewById(R.id.detail_add_date);
		detail_cellno = (TextView) findViewById(R.id.detail_cellno);
		histogramView = (HistogramView) findViewById(R.id.green);
	}

	public void initListener() {
		netCallBack = new NetCallBack() {
			@Override
			public void onSuccess(int tag, Object object, Result r) {
				// The reply is cast to PersonEntry and kept in a field so that the top-right
				// button can pass it on; until the first success that field is null.
				person = (PersonEntry) object;
				setViewData(person);
			}

			@Override
			public void onFailure(int tag, Throwable t, Result r) {
				// A failed load only shows a message; any values shown earlier stay on screen.
				IntentUtils.displayMsg("获取数据失败", App.getInstance());
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				IntentUtils.displayMsg("网络不可用", App.getInstance());
			}
		};
	}

	public void getDataByFile() {

	}

	public void getDataByWeb() {
		FupinManager.getInstance().getFupinDetailByWeb(id, netCallBack);
	}

	public void renderView() {

	}

	public void setViewData(PersonEntry person) {
		// A null record leaves every view and every cached field as it was.
		if (person != null) {
			Utils.setViewText(person_name, person.getName());
			Utils.setViewText(person_address, person.getCunweihui());
			Utils.setViewText(detail_host, person.getName());
			Utils.setViewText(detail_id, person.getId_card());
			// The family count is turned into text by concatenating it with an empty string.
			Utils.setViewText(detail_count, person.getFamily_num() + "");

			Utils.setViewText(detail_income, person.getIncome());
			// The label is always shown, and the reason is appended after two spaces only when it
			// is non-empty; the measures text below follows the same rule.
			if (CheckUtils.isNoEmptyStr(person.getPoor_reason())) {
				detail_cause.setText("致贫原因:  " + person.getPoor_reason());
			} else {
				detail_cause.setText("致贫原因:");
			}
			if (CheckUtils.isNoEmptyStr(person.getOvercome_poverty_measure())) {
				detail_action.setText("扶贫措施:  "
						+ person.getOvercome_poverty_measure());
			} else {
				detail_action.setText("扶贫措施:");
			}

			Utils.setViewText(detail_bank, person.getBank());
			Utils.setViewText(detail_cardno, person.getAccount_num());
			Utils.setViewText(detail_address, person.getAddress());
			Utils.setViewText(detail_check_person,
					person.getResponsible_person() + "");
			Utils.setViewText(detail_add_date,
					TimeUtils.getFormatTime2(person.getCreate_date()));
			Utils.setViewText(detail_cellno, person.getPhone_num());
			// The status is compared as a string: "0" picks the helping image and "1" the unpoor
			// image. Any other value leaves whichever image was there before.
			if ("0".equals(person.getStatus())) {
				person_status.setImageResource(R.drawable.status_helping);
			} else if ("1".equals(person.getStatus())) {
				person_status.setImageResource(R.drawable.status_unpoor);
			}

			// The Wi-Fi download setting is read at load time and passed in, together with
			// icon_user as the default image.
			ImageUtils.loadBitmapOnlyWifi(
					person.getPicture(),
					person_pic,
					SettingManager.getWifiDownloadImage(FupinDetailActivity.this),
					R.drawable.icon_user);

			// The four S fields become the histogram bars, using the parsing described in
			// getIncomes.
			incomes = getIncomes(person);
			histogramView.setProgressArray(incomes);
			histogramView.start(2);

			// These copies exist only to feed the extras of the update intent; they stay empty
			// strings until a load succeeds.
			name = person.getName();
			idcard = person.getId_card();
			picture = person.getPicture();
			s1 = person.getS1();
			s2 = person.getS2();
			s3 = person.getS3();
			s4 = person.getS4();
		}
	}

	/**
	 * Each field is parsed on its own, and an unparsable one counts as 0. For example, S1 "1200",
	 * S2 "", S3 "abc" and S4 "300" give {1200, 0, 0, 300}. The outer catch sets all four bars to 0
	 * if anything else throws.
	 */
	public int[] getIncomes(PersonEntry person) {
		int[] incomes = null;
		try {
			int s1 = getSingleIncome(person.getS1());
			int s2 = getSingleIncome(person.getS2());
			int s3 = getSingleIncome(person.getS3());
			int s4 = getSingleIncome(person.getS4());

			incomes = new int[] { s1, s2, s3, s4 };
		} catch (Exception e) {
			incomes = new int[] { 0, 0, 0, 0 };
		}
		return incomes;
	}

	/**
	 * Integer.valueOf neither trims nor accepts decimals, so " 12", "12.5" or a value outside the
	 * int range all throw, are caught, and yield 0.
	 */
	public int getSingleIncome(String incomeStr) {
		int i = 0;
		if (!CheckUtils.isEmptyStr(incomeStr)) {
			try {
				i = Integer.valueOf(incomeStr);
			} catch (Exception e) {
			}
		}
		return i;
	}

	@Override
	public void initTopTitle() {
		hideTitleView();
		showTopLayout();
		setTopTitle("扶贫对象");
		// The top-right action is relabelled and stripped of its drawables so that it shows text
		// only.
		top_right.setText("变更");
		top_right.setCompoundDrawables(null, null, null, null);
		top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FupinDetailActivity.this,
						FupinUpdateActivity.class);
				// The id and the cached values go to the update screen as separate extras, and the
				// whole record goes as a serializable under "person".
				intent.putExtra("id", id);
				intent.putExtra("name", name);
				intent.putExtra("idcard", idcard);
				intent.putExtra("picture", picture);
				intent.putExtra("s1", s1);
				intent.putExtra("s2", s2);
				intent.putExtra("s3", s3);
				intent.putExtra("s4", s4);
				Bundle bundle = new Bundle();
				bundle.putSerializable("person", person);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

}
