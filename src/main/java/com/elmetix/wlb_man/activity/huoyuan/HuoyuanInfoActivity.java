/*
 * Shows one posted cargo source with its quote history and call history, and lets the owner delete
 * it, stop quoting, republish it or refund a paid deposit. onCreate injects the views, then init
 * reads the member id, the detail URL, the demand id and the refund reasons, and initFragment
 * builds the two history pages. After that SelectTask fetches the details, and SetValue renders
 * the parsed demand and hands both lists to the fragments. Each owner action opens a dialog and
 * then posts through its own AsyncTask. The application holds a reference to this activity from
 * init until onDestroy, and Notify lets other code rerun the detail load.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.adapter.TuikuanAdapter;
import com.elmetix.wlb_man.adapter.TuikuanInterface;
import com.elmetix.wlb_man.constants.ZhuangxieConstants;
import com.elmetix.wlb_man.model.CarWithDemand;
import com.elmetix.wlb_man.model.Demand;
import com.elmetix.wlb_man.model.JustFahuo;
import com.elmetix.wlb_man.model.Offer;
import com.elmetix.wlb_man.model.TuikuanModel;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.MyToast;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.Reslve;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.Utils;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.loading.LoadingPager;
import com.elmetix.wlb_man.view.viewpager.CustomViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * @Description: 货源详情
 */

public class HuoyuanInfoActivity extends FragmentActivity implements
		TuikuanInterface {
	/**
	 * Pull-to-refresh container. SelectTask ends its refresh animation, and SetValue installs the
	 * listener that reruns SelectTask when the user pulls.
	 */
	@ViewInject(R.id.huoyuaninfo_scroll)
	private PullToRefreshScrollView scroll;

	@ViewInject(R.id.huoyuaninfo_paylinear)
	LinearLayout paylinear;
	@ViewInject(R.id.huoyuaninof_paytype)
	public TextView paytype;
	@ViewInject(R.id.huoyuaninof_showphone)
	public CheckBox showphone;
	@ViewInject(R.id.huoyuaninof_beizhu)
	public TextView beihzu;
	@ViewInject(R.id.huoyuaninof_cartype)
	public TextView cartype;
	@ViewInject(R.id.huoyuaninof_carlen)
	public TextView carlen;
	@ViewInject(R.id.huoyuaninof_startcity)
	public TextView startcity;
	@ViewInject(R.id.huoyuaninof_endcity)
	public TextView endcity;
	@ViewInject(R.id.huoyuaninof_fabutime)
	public TextView fabutime;
	@ViewInject(R.id.huoyuaninof_huoname)
	public TextView huoname;
	@ViewInject(R.id.huoyuaninof_zhonghuo)
	public TextView zhonghuo;
	@ViewInject(R.id.huoyuaninof_paohuo)
	public TextView paohuo;
	@ViewInject(R.id.huoyuaninof_tihuotime)
	public TextView tihuotime;
	@ViewInject(R.id.huoyuaninfo_price)
	public TextView price;
	@ViewInject(R.id.huoyuaninfo_pricelinear)
	LinearLayout pricelinear;
	@ViewInject(R.id.huoyuaninfo_tihuotypelinear)
	LinearLayout tihuotypelinear;
	@ViewInject(R.id.huoyuaninof_tisonghuo_type)
	public TextView tisonghuo;

	@ViewInject(R.id.huoyuaninof_baojiatype)
	public TextView baojiatype;
	@ViewInject(R.id.huoyuaninfo_baojialinear)
	LinearLayout baojialinear;
	// 货源地
	@ViewInject(R.id.huoyuaninof_fahuo_linear)
	public LinearLayout fahuo_linear;
	@ViewInject(R.id.huoyuaninof_startaddressinfo)
	public TextView startaddressinfo;
	@ViewInject(R.id.huoyuaninof_fahuoname_phone)
	public TextView fahuoname_phone;

	// 目的地
	@ViewInject(R.id.huoyuaninof_shouhuo_linear)
	public LinearLayout shouhuo_linear;
	@ViewInject(R.id.huoyuaninof_endaddressinfo)
	public TextView endaddressinfo;
	@ViewInject(R.id.huoyuaninof_shouhuoname_phone)
	public TextView shouhuoname_phone;

	@ViewInject(R.id.huoyuaninfof_stop)
	private TextView stop;
	@ViewInject(R.id.huoyuaninfof_aginfabu)
	private TextView aginfabu;
	/**
	 * Pager for the quote-history page (index 0) and the call-history page (index 1). The two
	 * history radio buttons mirror its current page.
	 */
	@ViewInject(R.id.huoyuaninfo_viewpagers)
	public CustomViewPager viewpager;

	@ViewInject(R.id.fahuoinfof_tihuotime_linear)
	public LinearLayout tihuo_linear;
	// 定金
	@ViewInject(R.id.huoyuaninof_dinjing_status)
	private TextView dinjing_status;
	@ViewInject(R.id.huoyuaninof_dinjing_name)
	private TextView dinjing_name;
	@ViewInject(R.id.huoyuaninof_dinjing_price)
	private TextView dinjing_price;
	@ViewInject(R.id.huoyuaninof_dinjing_phone)
	private TextView dinjing_phone;
	@ViewInject(R.id.huoyuaninof_dinjing_linear)
	private LinearLayout dinjing_linear;
	@ViewInject(R.id.huoyuaninof_dinjing_backlinear)
	LinearLayout dinjingbacklinear;
	@ViewInject(R.id.huoyuaninof_dinjing_backtext)
	TextView dinjingbacktext;

	@ViewInject(R.id.huoyuaninfo_zhuangxietypelinear)
	LinearLayout zhuangxielinear;
	@ViewInject(R.id.huoyuaninfo_zhuangxietype)
	TextView zhuangxietype;
	// 定金按钮
	@ViewInject(R.id.huoyuaninfof_dingjin)
	private TextView tuidingjing;
	// 控制历史
	@ViewInject(R.id.huoyuaninfo_baojia_history_rb)
	public RadioButton baojia_lishi_rb;
	@ViewInject(R.id.huoyuaninfo_phone_history_rb)
	public RadioButton phone_lishi_rb;

	/**
	 * Index 0 holds the quote fragment and index 1 the call fragment. SetValue casts by these
	 * indexes, so the add order in initFragment must not change.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Read from the launching intent's "uuid" extra in init and sent as "uuid" in the detail,
	 * stop, republish and delete requests.
	 */
	private String demandId;
	/**
	 * Read from shared prefs file "login", key "uuid", defaulting to an empty string when nobody
	 * is stored.
	 */
	private String memberId;
	// 报价列表集合
	private List<Offer> baojiaData = new ArrayList<Offer>();
	// 电话列表集合
	private List<Offer> phoneData = new ArrayList<Offer>();
	/**
	 * Full detail endpoint URL built in init. onCreate, Notify and the refresh listener reuse it.
	 */
	private String marketDetail;

	// 重新加载详情数据
	public void Notify() {
		// Uses BPUtil's shared progress dialog, which SelectTask's onPostExecute closes, and sends
		// the same three arguments as onCreate.
		BPUtil.setProgressDialog(HuoyuanInfoActivity.this);
		new SelectTask().execute(marketDetail, demandId, memberId);
	}

	/**
	 * Last parsed demand, null until the first successful SelectTask. The deposit-phone click, the
	 * refund dialog and TuikuanTask all read it.
	 */
	private Demand demand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabuhuoyuan_info);
		// Fills the @ViewInject fields and binds the @OnClick handler. initFragment uses viewpager
		// and SetValue uses the other views, so this has to come first.
		ViewUtils.inject(this);
		// Must run before the request, because it sets marketDetail, demandId and memberId, which
		// SelectTask receives.
		init();
		initFragment();
		BPUtil.setProgressDialog(HuoyuanInfoActivity.this);
		new SelectTask().execute(marketDetail, demandId, memberId);
	}

	public void initFragment() {
		fragments.add(new HuoyuanBaojiaFragment());
		fragments.add(new HuoyuanPhoneFragment());
		viewpager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
		// Keeps the radio buttons in step when the user swipes: page 0 checks the quote button,
		// and any other page checks the call button.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					baojia_lishi_rb.setChecked(true);
					phone_lishi_rb.setChecked(false);
				} else {
					baojia_lishi_rb.setChecked(false);
					phone_lishi_rb.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Serves the fragments list as is, so getItem returns the same instances that SetValue later
	 * casts and fills with data.
	 */
	class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	/**
	 * Takes arguments in the order (url, demand uuid, member id), posts them as "uuid" and
	 * "memberId", and returns the response string from URl.request.
	 */
	class SelectTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("uuid", params[1]);
			map.put("memberId", params[2]);
			vo.setRequestObject(map);
			return URl.request(params[0].toString(), vo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			BPUtil.closeProgressDialog();
			if (scroll != null) {
				scroll.onRefreshComplete();
			}

			// An empty response is treated as a connection timeout and shows a toast. A non-empty
			// error message only sets ERROR and shows nothing.
			String responseString = (String) result;
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString,
						ResponseVo.class);
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					loadResult = LoadingPager.LoadResult.SUCCESS;
					// The response object is JSON with keys "demand", "offerList" and "callList".
					// Each list's "records" array is parsed into Offer objects, so 3 quote records
					// label the button "报价记录( 3 )".
					JSONObject jsonObject = JSON.parseObject(responseVo
							.getResponseObject().toString(), JSONObject.class);
					demand = JSON.parseObject(jsonObject.get("demand")
							.toString(), Demand.class);
					JSONObject offerList = (JSONObject) jsonObject
							.get("offerList");
					baojiaData = JSONObject.parseArray(offerList.get("records")
							.toString(), Offer.class);
					baojia_lishi_rb.setText("报价记录( " + baojiaData.size() + " )");
					// 电话记录
					JSONObject callList = (JSONObject) jsonObject
							.get("callList");
					phoneData = JSONObject.parseArray(callList.get("records")
							.toString(), Offer.class);
					phone_lishi_rb.setText("电话记录( " + phoneData.size() + " )");
					// Called only after both lists have been replaced, because SetValue passes
					// baojiaData and phoneData on to the fragments.
					SetValue(demand);
				} else {
					loadResult = LoadingPager.LoadResult.ERROR;
				}
			} else {
				loadResult = LoadingPager.LoadResult.ERROR;
				Toast.makeText(getApplication(), "连接超时，请稍后连接",
						Toast.LENGTH_SHORT).show();
			}
		};
	}

	// 退款理由
	private ArrayList<TuikuanModel> data;

	/**
	 * Turns each refund-reason string into an unselected TuikuanModel for the refund dialog's
	 * adapter. It also creates loading_Dialog, which the delete, stop and republish tasks use.
	 */
	public void init() {
		String[] tuikuans = getResources().getStringArray(R.array.tuikuans);
		data = new ArrayList<TuikuanModel>();
		for (String string : tuikuans) {
			TuikuanModel model = new TuikuanModel(false, string);
			data.add(model);
		}
		application = (LocationApplication) getApplication();
		// Registers this activity with the application object. onDestroy clears the same
		// reference.
		application.setHuoyuanInfoActivity(this);
		memberId = SharedPrefsUtil.getValue(HuoyuanInfoActivity.this, "login",
				"uuid", "");
		marketDetail = "https://app.cargo.example/"
				+ getResources().getString(R.string.marketDetail);
		demandId = getIntent().getStringExtra("uuid");
		loading_Dialog = new CustomProgressDialog(HuoyuanInfoActivity.this);
	}

	/**
	 * Set to SUCCESS or ERROR by each SelectTask result.
	 */
	LoadingPager.LoadResult loadResult;

	/**
	 * One handler for every listed view id, bound by ViewUtils.inject. Ids that are not listed
	 * here never reach it.
	 */
	@OnClick({ R.id.base_left, R.id.huoyuaninfo_baojia_history_rb,
			R.id.huoyuaninfo_phone_history_rb, R.id.huoyuaninfof_dingjin,
			R.id.base_right, R.id.huoyuaninof_dinjing_phone_linear,
			R.id.huoyuaninfof_stop, R.id.huoyuaninfof_aginfabu })
	public void ViewClick(View v) {
		switch (v.getId()) {
		case R.id.base_left:
			this.finish();
			break;
		case R.id.base_right:
			// Delete goes through a confirm dialog. Confirming closes it, shows loading_Dialog and
			// runs del with (url, demandId).
			ibuilder = new CustomDialog.Builder(HuoyuanInfoActivity.this);
			ibuilder.setTitle(R.string.prompt);
			ibuilder.setMessage("确认删除该货源吗？");
			ibuilder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// dialogs is the field assigned from create() just before show(), so
							// this cancels the confirm dialog that was tapped.
							dialogs.cancel();
							String delUrl = "https://app.cargo.example/"
									+ getResources().getString(
											R.string.delDemand);
							loading_Dialog.show();
							new del().execute(delUrl, demandId);
						}
					});
			ibuilder.setNegativeButton(R.string.cancel, null);
			dialogs = ibuilder.create();
			dialogs.show();
			break;

		// Dials the deposit payer's phone straight away through ACTION_CALL, taking the number
		// from the loaded demand.
		case R.id.huoyuaninof_dinjing_phone_linear:
			Intent phoneintent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + demand.getDepositPhone()));
			startActivity(phoneintent);
			break;
		// Tapping a history radio moves the pager and sets both buttons explicitly, so only the
		// chosen one stays checked.
		case R.id.huoyuaninfo_baojia_history_rb:
			viewpager.setCurrentItem(0);
			baojia_lishi_rb.setChecked(true);
			phone_lishi_rb.setChecked(false);
			break;
		case R.id.huoyuaninfo_phone_history_rb:
			viewpager.setCurrentItem(1);
			baojia_lishi_rb.setChecked(false);
			phone_lishi_rb.setChecked(true);
			break;

		// Deposit status "2" is the only status that opens the refund dialog. Any other status
		// makes the tap do nothing.
		case R.id.huoyuaninfof_dingjin:
			if (demand.getDepositStatus() != null
					&& demand.getDepositStatus().equals("2")) {
				final AlertDialog tuikuandialog = new AlertDialog.Builder(
						HuoyuanInfoActivity.this).create();
				View tuikuanview = LayoutInflater.from(HuoyuanInfoActivity.this)
						.inflate(R.layout.activity_tuikuan, null);
				TextView tuikuanprice = (TextView) tuikuanview
						.findViewById(R.id.tuikuan_price);
				TextView yes = (TextView) tuikuanview
						.findViewById(R.id.tuikuan_yes);
				TextView cancel = (TextView) tuikuanview
						.findViewById(R.id.tuikuan_cancel);
				// Kept in a field so qita can toggle its focus when the adapter reports that the
				// "其他" reason was picked or cleared.
				qitaedit = (EditText) tuikuanview
						.findViewById(R.id.tuikuan_qitaedit);
				ListView tuikuanlistview = (ListView) tuikuanview
						.findViewById(R.id.tuikuan_listview);
				tuikuanprice.setText(demand.getDepositMoney());
				final TuikuanAdapter tuikuanadapter = new TuikuanAdapter(data,
						HuoyuanInfoActivity.this, HuoyuanInfoActivity.this);
				tuikuanlistview.setAdapter(tuikuanadapter);
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tuikuandialog.cancel();
					}
				});

				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no reason selected, a toast appears and the dialog stays open. "其他"
						// needs the edit text filled and sends the typed text instead of "其他". Any
						// other reason is sent unchanged. Both paths store the reason on demand
						// before the request.
						String text = tuikuanadapter.getSelectText();
						if (TextUtils.isEmpty(text)) {
							MyToast.toastShow("请选择退款原因", HuoyuanInfoActivity.this);
						} else {
							if (text.equals("其他")) {
								if (TextUtils.isEmpty(qitaedit.getText()
										.toString())) {
									MyToast.toastShow("请填写退款原因",
											HuoyuanInfoActivity.this);
								} else {
									text = qitaedit.getText().toString();
									tuikuandialog.cancel();
									demand.setReFundTxt(text);
									String tuiUrl = "https://pay.cargo.example/"
											+ getResources()
													.getString(
															R.string.refundLaundryList);
									BPUtil.setProgressDialog(HuoyuanInfoActivity.this);
									// Arguments go in the order (url, deposit uid, demand uuid,
									// member id, reason), matching indexes 1 to 4 read in
									// TuikuanTask.doInBackground.
									new TuikuanTask()
											.execute(tuiUrl,
													demand.getDepositUid(),
													demand.getUuid(), memberId,
													text);
								}
							} else {
								demand.setReFundTxt(text);
								tuikuandialog.cancel();
								String tuiUrl = "https://pay.cargo.example/"
										+ getResources()
												.getString(
														R.string.refundLaundryList);
								BPUtil.setProgressDialog(HuoyuanInfoActivity.this);
								new TuikuanTask().execute(tuiUrl,
										demand.getDepositUid(),
										demand.getUuid(), memberId, text);
							}
						}
					}
				});

				// Sets the view with zero spacing and disables dismissal on an outside touch, so
				// only the confirm and cancel buttons close it.
				tuikuandialog.setView(tuikuanview, 0, 0, 0, 0);
				tuikuandialog.setCanceledOnTouchOutside(false);
				tuikuandialog.show();
			}
			break;
		case R.id.huoyuaninfof_stop:
			// Stop quoting goes through a confirm dialog. ChangeTask then posts status "4" for
			// this demand.
			ibuilder = new CustomDialog.Builder(HuoyuanInfoActivity.this);
			ibuilder.setTitle(R.string.prompt);
			ibuilder.setMessage("确认停止报价？");
			ibuilder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialogs.cancel();
							String url = getResources().getString(
									R.string.updDemandStatus);
							loading_Dialog.show();
							new ChangeTask().execute(
									"https://app.cargo.example/" + url);
						}
					});
			ibuilder.setNegativeButton(R.string.cancel, null);
			dialogs = ibuilder.create();
			dialogs.show();
			break;
		case R.id.huoyuaninfof_aginfabu:
			// Republish goes through a confirm dialog. AlignTask then posts only the demand uuid.
			ibuilder = new CustomDialog.Builder(HuoyuanInfoActivity.this);
			ibuilder.setTitle(R.string.prompt);
			ibuilder.setMessage("确认重新发布？");
			ibuilder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialogs.cancel();
							String aginUrl = "https://app.cargo.example/"
									+ getResources().getString(
											R.string.reAddDemand);
							loading_Dialog.show();
							new AlignTask().execute(aginUrl);
						}
					});
			ibuilder.setNegativeButton(R.string.cancel, null);
			dialogs = ibuilder.create();
			dialogs.show();
			break;
		}
	}

	/**
	 * Renders the whole demand into the views. It runs after every detail load and after a
	 * successful refund, and each run reinstalls the refresh listener.
	 */
	public void SetValue(Demand demand) {
		// 设置定金退订
		if (demand.getDepositStatus() != null
				&& demand.getDepositStatus().equals("2")) {
			tuidingjing.setVisibility(View.VISIBLE);
		} else {
			tuidingjing.setVisibility(View.GONE);
		}
		// 定金信息数据填充
		if (TextUtils.isEmpty(demand.getDepositUid())) {
			dinjing_linear.setVisibility(View.GONE);
			dinjingbacklinear.setVisibility(View.GONE);
		} else {
			dinjing_linear.setVisibility(View.VISIBLE);
			dinjing_name.setText(demand.getDepositName());
			dinjing_phone.setText(demand.getDepositPhone());
			dinjing_price.setText(demand.getDepositMoney() + "元");
			if (demand.getDepositStatus().equals("2")) {
				dinjingbacklinear.setVisibility(View.GONE);
				dinjing_status.setText("已支付定金");
			} else {
				dinjing_status.setText("已退还定金");
				dinjingbacklinear.setVisibility(View.VISIBLE);
				dinjingbacktext.setText(demand.getReFundTxt());
			}
		}

		// These casts depend on initFragment adding the quote fragment first and the call fragment
		// second.
		HuoyuanBaojiaFragment baojiaFragment = (HuoyuanBaojiaFragment) fragments
				.get(0);
		HuoyuanPhoneFragment phoneFragment = (HuoyuanPhoneFragment) fragments
				.get(1);
		baojiaFragment.setData(baojiaData, demand);
		phoneFragment.setData(phoneData);
		scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				BPUtil.setProgressDialog(HuoyuanInfoActivity.this);
				new SelectTask().execute(marketDetail, demandId, memberId);
			}
		});

		// Stop and republish are shown only when the status is "1" and DatetimeUtil.isSameDay says
		// the demand was created today. Otherwise both are hidden.
		if (demand.getStatus().equals("1")
				&& DatetimeUtil.isSameDay(demand.getCreatedDate(), new Date())) {
			// 已停止/ 已完成/非当天时间不可见
			stop.setVisibility(View.VISIBLE);
			aginfabu.setVisibility(View.VISIBLE);
		} else {
			stop.setVisibility(View.GONE);
			aginfabu.setVisibility(View.GONE);
		}

		// With no car requirement the screen shows "配货" and "车型不限". Otherwise only the first entry
		// is used, and its car type is parsed as an integer and mapped through
		// Utils.reverseCarType.
		if (demand.getCarWithDemandList() == null
				|| demand.getCarWithDemandList().size() == 0) {
			carlen.setText("配货");
			cartype.setText("车型不限");
		} else {
			CarWithDemand carWithDemand = demand.getCarWithDemandList().get(0);
			if (TextUtils.isEmpty(carWithDemand.getCarType()))
				cartype.setText("车型不限");
			else
				cartype.setText(Utils.reverseCarType(Integer
						.parseInt(carWithDemand.getCarType())));

			// 配货或整车
			if (TextUtils.isEmpty(carWithDemand.getCarLength()))
				carlen.setText("配货");
			else
				carlen.setText(carWithDemand.getCarLength());
		}

		startcity.setText(demand.getStartCity());
		endcity.setText(demand.getEndCity());
		fabutime.setText(DatetimeUtil.getDateString(demand.getCreatedDate())
				+ "发布");

		if (TextUtils.isEmpty(demand.getGoodsName())) {
			huoname.setVisibility(View.GONE);
		} else {
			huoname.setVisibility(View.VISIBLE);
			huoname.setText(demand.getGoodsName());
		}
		// Weight and volume are hidden when null or 0. Otherwise the unit is appended, so 12 shows
		// as "12吨".
		if (demand.getHeavyCargo() == null || demand.getHeavyCargo() == 0) {
			zhonghuo.setVisibility(View.GONE);
		} else {
			zhonghuo.setVisibility(View.VISIBLE);
			zhonghuo.setText(demand.getHeavyCargo() + "吨");
		}
		if (demand.getThinCargo() == null || demand.getThinCargo() == 0) {
			paohuo.setVisibility(View.GONE);
		} else {
			paohuo.setVisibility(View.VISIBLE);
			paohuo.setText(demand.getThinCargo() + "立方");
		}

		// showPhone "1" checks the box, and any other value clears it.
		if (demand.getShowPhone().equals("1")) {
			showphone.setChecked(true);
		} else {
			showphone.setChecked(false);
		}
		if (demand.getPayer() == null) {
			paylinear.setVisibility(View.GONE);
		} else {
			paytype.setText(Reslve.payer(demand.getPayer()));
			paylinear.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(demand.getMessage())) {
			beihzu.setText("未填写备注");
		} else {
			beihzu.setText(demand.getMessage());
		}
		if (demand.getTakeTime() == null) {
			tihuo_linear.setVisibility(View.GONE);
		} else {
			tihuo_linear.setVisibility(View.VISIBLE);
			tihuotime.setText(Utils.getTakeTime(demand.getTakeTime()));
		}

		if (demand.getMoney() == null) {
			pricelinear.setVisibility(View.GONE);
		} else {
			pricelinear.setVisibility(View.VISIBLE);
			price.setText("￥" + demand.getMoney());
		}

		// Loading type is hidden when empty or "0". Otherwise it is parsed as an integer and
		// mapped to a label through ZhuangxieConstants.
		if (TextUtils.isEmpty(demand.getUpAndLoad())
				|| demand.getUpAndLoad().equals("0")) {
			zhuangxielinear.setVisibility(View.GONE);
		} else {
			zhuangxietype.setText(ZhuangxieConstants.ENUM_ORDER_ALIPAY_STATUS
					.getValueByName(Integer.parseInt(demand.getUpAndLoad())));
			zhuangxielinear.setVisibility(View.VISIBLE);
		}

		// The label comes from the isNeedFrom/isNeedTo flags: 0/0 means neither, 1/0 pickup only,
		// 0/1 delivery only, and any other pair falls to "提货送货".
		if (TextUtils.isEmpty(demand.getIsNeedFrom())) {
			tihuotypelinear.setVisibility(View.GONE);
		} else {
			tihuotypelinear.setVisibility(View.VISIBLE);
			if (demand.getIsNeedFrom().equals("0")
					&& demand.getIsNeedTo().equals("0")) {
				tisonghuo.setText("不提货不送货");
			} else if (demand.getIsNeedFrom().equals("1")
					&& demand.getIsNeedTo().equals("0")) {
				tisonghuo.setText("仅提货");
			} else if (demand.getIsNeedFrom().equals("0")
					&& demand.getIsNeedTo().equals("1")) {
				tisonghuo.setText("仅送货");
			} else {
				tisonghuo.setText("提货送货");
			}
		}

		if (TextUtils.isEmpty(demand.getQuotedPriceType())) {
			baojialinear.setVisibility(View.GONE);
		} else {
			baojialinear.setVisibility(View.VISIBLE);
			baojiatype.setText(Reslve.resveBaojiaLeixingString(demand
					.getQuotedPriceType()));
		}

		// Start and end addresses are stored as JSON strings. Each is parsed into JustFahuo and
		// shown as the address plus "name / phone".
		if (TextUtils.isEmpty(demand.getStartAddr())) {
			fahuo_linear.setVisibility(View.GONE);
		} else {
			fahuo_linear.setVisibility(View.VISIBLE);
			JustFahuo fahuo = JSON.parseObject(demand.getStartAddr(),
					JustFahuo.class);
			startaddressinfo.setText(fahuo.getAddress());
			fahuoname_phone.setText(fahuo.getName() + " / " + fahuo.getPhone());
		}

		if (TextUtils.isEmpty(demand.getEndAddr())) {
			shouhuo_linear.setVisibility(View.GONE);
		} else {
			shouhuo_linear.setVisibility(View.VISIBLE);
			JustFahuo shouhuo = JSON.parseObject(demand.getEndAddr(),
					JustFahuo.class);
			endaddressinfo.setText(shouhuo.getAddress());
			shouhuoname_phone
					.setText(shouhuo.getName() + " / " + shouhuo.getPhone());
		}
	}

	/**
	 * The delete, stop and republish click paths share these fields, and each click replaces them
	 * with a fresh builder and dialog.
	 */
	private CustomDialog.Builder ibuilder;
	private CustomDialog dialogs;
	/**
	 * Used by the delete, stop and republish tasks. The detail and refund tasks use BPUtil's
	 * dialog instead.
	 */
	private CustomProgressDialog loading_Dialog;

	/**
	 * Posts the demand uuid, status "4" and memberId. On success it returns RESULT_OK with an
	 * empty intent and finishes the activity. On an error message it shows a tip and stays open.
	 */
	class ChangeTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("uuid", demandId);
			map.put("status", "4");
			map.put("memberId", memberId);
			vo.setRequestObject(map);
			return URl.request(params[0].toString(), vo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading_Dialog.cancel();
			String responseString = result.toString();
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responsevo = JSON.parseObject(responseString,
						ResponseVo.class);
				// A non-empty error message counts as failure. A null or empty message counts as
				// success.
				if (!StringUtils.isEmpty(responsevo.getErrorMessage())
						&& !(responsevo.getErrorMessage() == null)) {
					ShowTips.showTips(R.drawable.tips_error,
							responsevo.getErrorMessage(),
							HuoyuanInfoActivity.this);
				} else {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				}
			}

			else {
				Toast.makeText(getApplication(), "连接超时，请稍后连接",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Posts only the demand uuid. On success it shows "重发成功" and returns RESULT_OK with extra
	 * "isalign" set to true, so the caller can tell republishing apart from stopping.
	 */
	class AlignTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("uuid", demandId);
			vo.setRequestObject(map);
			return URl.request(params[0].toString(), vo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading_Dialog.cancel();
			String responseString = result.toString();
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responsevo = JSON.parseObject(responseString,
						ResponseVo.class);
				if (!StringUtils.isEmpty(responsevo.getErrorMessage())
						&& !(responsevo.getErrorMessage() == null)) {
					ShowTips.showTips(R.drawable.tips_error,
							responsevo.getErrorMessage(),
							HuoyuanInfoActivity.this);
				} else {
					ShowTips.showTips(R.drawable.tips_success, "重发成功",
							HuoyuanInfoActivity.this);
					Intent intent = new Intent();
					intent.putExtra("isalign", true);
					setResult(RESULT_OK, intent);
					finish();
				}
			}

			else {
				Toast.makeText(getApplication(), "连接超时，请稍后连接",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Takes (url, demand uuid). On success it sends a CommonConstant.HUOYUANITEM broadcast and
	 * finishes. An error message shows as a warning tip, and an empty response shows nothing.
	 */
	class del extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			String url = params[0].toString();
			String uuid = params[1].toString();
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("uuid", uuid);
			vo.setRequestObject(map);
			String buffer = URl.request(url, vo);
			return buffer;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading_Dialog.cancel();
			String responseStr = (String) result;
			if (StringUtils.isNotEmpty(responseStr)) {
				ResponseVo responseVo = JSON.parseObject(responseStr,
						ResponseVo.class);
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					ShowTips.showTips(R.drawable.tips_smile, "删除成功",
							HuoyuanInfoActivity.this);
					Intent intent = new Intent(CommonConstant.HUOYUANITEM);
					sendBroadcast(intent);
					finish();
				} else {
					ShowTips.showTips(R.drawable.tips_warning,
							responseVo.getErrorMessage(),
							HuoyuanInfoActivity.this);
				}
			}
		}
	}

	private EditText qitaedit;
	private LocationApplication application;

	/**
	 * Has an empty body with no super call, so the activity writes nothing into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference registered in init, so the application stops pointing at this
		// activity.
		application.setHuoyuanInfoActivity(null);
	}

	// 是否选择其他
	@Override
	public void qita(boolean flag) {
		// The adapter calls this with whether "其他" is selected. false hides the keyboard and makes
		// the edit text unfocusable. true requests focus and then re-enables focusing.
		if (!flag) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(qitaedit.getWindowToken(), 0);
		} else {
			qitaedit.requestFocus();
		}
		qitaedit.setFocusable(flag);
		qitaedit.setFocusableInTouchMode(flag);
	}

	/**
	 * Posts the deposit uid, demand id, account id, the reason and a fixed orderType of 7 through
	 * URl.requestPay. An error message shows as a tip and leaves the demand unchanged.
	 */
	class TuikuanTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo requestVo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("uid", params[1]);
			map.put("demandId", params[2]);
			map.put("accountId", params[3]);
			map.put("orderType", 7);
			map.put("reFundTxt", params[4]);
			requestVo.setRequestObject(map);
			return URl.requestPay(params[0].toString(), requestVo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			BPUtil.closeProgressDialog();
			String responseString = result.toString();
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responsevo = JSON.parseObject(responseString,
						ResponseVo.class);
				if (!StringUtils.isEmpty(responsevo.getErrorMessage())
						&& !(responsevo.getErrorMessage() == null)) {
					ShowTips.showTips(R.drawable.tips_error,
							responsevo.getErrorMessage(),
							HuoyuanInfoActivity.this);
				} else {
					ShowTips.showTips(R.drawable.tips_smile, "退还成功",
							HuoyuanInfoActivity.this);
					// Updates the status locally to "6" without fetching again. Re-rendering then
					// hides the refund button and shows the refunded block with the stored reason.
					demand.setDepositStatus("6");
					SetValue(demand);
				}
			}
		}
	}
}
