/*
 * Runs the mortgage calculator screen: house price or loan total, down-payment ratio, a provident
 * fund and commercial loan split, rates and a term are collected and handed to
 * MortgageCalculatorResultActivity as a parcelled CalculatorValues. onCreate builds three tabs,
 * then loadRates reads base rates from the stored RateObjectBean, builds rate labels and attaches
 * text watchers. A house price edit recomputes the loan fields, and two nested watchers keep the
 * provident and commercial amounts summing to the total. Each amount edit re-reads all inputs and
 * toggles the calculate button, and rates are parsed back from the visible label text.
 */
package com.raldenia.houser.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.NumberParser;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.RateObjectBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.helper.ToastHelper;
import com.raldenia.houser.widget.RateSelectView;
import com.raldenia.houser.widget.wheel.WheelDialog;

/**
 * Acts as its own TextWatcher for the four amount fields and as click listener for the three loan
 * fields; TabLayout reports tab changes to it.
 */
public class MortgageCalculatorActivity extends RaldeniaActivity implements TabLayout.OnTabSelectedListener,
		TextWatcher, View.OnClickListener {
	/**
	 * Zero doubles as the first tab's position, calculate mode 0 and the reference index into the
	 * provident rate arrays, so changing it shifts all three.
	 */
	private static final int MODE_PROVIDENT_FUND = 0x00;

	@InjectView(R.id.toolbar)
	CenterTitleToolbar			mToolbar;

	@InjectView(R.id.house_total_price_editText)
	EditText					mHouseTotalPriceEditText;

	@InjectView(R.id.house_total_price_layout)
	LinearLayout				mHouse_total_price_layout;

	@InjectView(R.id.down_pay_layout)
	LinearLayout				mDownPayLayout;

	@InjectView(R.id.down_pay_textView)
	TextView					mDownPayTextView;

	@InjectView(R.id.mortgage_total_price_editText)
	EditText					mMortgageTotalPriceEditText;

	@InjectView(R.id.calculate_mode_textView)
	TextView					mCalculateModeTextView;

	@InjectView(R.id.provident_fund_mortgage_editText)
	EditText					mProvidentFundMortgageEditText;

	@InjectView(R.id.provident_fund_mortgage_money_layout)
	LinearLayout				mProvidentFundMortgageMoneyLayout;

	@InjectView(R.id.provident_fund_mortgage_sp1)
	View						mProvidentFundMortgageSp1;

	@InjectView(R.id.mortgage_rate_textView)
	TextView					mMortgageRateTextView;

	@InjectView(R.id.provident_fund_mortgage_rate_layout)
	LinearLayout				mProvidentFundMortgageRateLayout;

	@InjectView(R.id.commerce_mortgage_sp1)
	View						mCommerceMortgageSp1;

	@InjectView(R.id.commerce_mortgage_editText)
	EditText					mCommerceMortgageEditText;

	@InjectView(R.id.commerce_mortgage_money_layout)
	LinearLayout				mCommerceMortgageMoneyLayout;

	@InjectView(R.id.commerce_mortgage_sp2)
	View						mCommerceMortgageSp2;

	@InjectView(R.id.commerce_mortgage_rate_textView)
	TextView					mCommerceMortgageRateTextView;

	@InjectView(R.id.commerce_mortgage_rate_layout)
	LinearLayout				mCommerceMortgageRateLayout;

	@InjectView(R.id.mortgage_year_textView)
	TextView					mMortgageYearTextView;

	@InjectView(R.id.mortgage_year_layout)
	LinearLayout				mMortgageYearLayout;

	@InjectView(R.id.calculation_button)
	TextView					mCalculationButton;

	@InjectView(R.id.tabLayout)
	TabLayout					mTabLayout;

	private String[]			loanModeNames;
	private String[]			calculateModeNames;

	/**
	 * Index of the chosen provident rate label. It starts at the reference option 0 and is reset
	 * there whenever the term changes.
	 */
	private int					providentRateIndex					= MODE_PROVIDENT_FUND;
	/**
	 * Index into yearMonthOptions; 10 selects the 20-year option, whose label is built from 20 and
	 * 240.
	 */
	private int					yearIndex							= 10;
	private String[]			providentRateLabels;
	private String[]			commerceRateLabels;
	private float[]				providentRateValues;
	private float[]				commerceRateValues;

	private String[]			yearLabels;
	private int[]				yearMonthOptions;
	private float[]				commerceRateMultipliers;
	private float[]				providentRateMultipliers;
	private String[]			commerceRateNames;
	private String[]			providentRateNames;
	/**
	 * Commercial rate option used as the reference. Its computed value is the denominator when a
	 * typed rate is turned into a multiple, and the selection returns here after each term change,
	 * so it must be a valid index into the commercial rate names.
	 */
	private static final int	DEFAULT_COMMERCE_RATE_INDEX			= 6;
	private int					commerceRateIndex					= DEFAULT_COMMERCE_RATE_INDEX;
	private int					downPayIndex						= 2;												// 首付比例
	/**
	 * Base rates default to these fractions (0.03 is 3%) until loadRates replaces every one with
	 * the RateObjectBean values. The picked term decides which base feeds providentCurrentRate and
	 * commerceCurrentRate.
	 */
	private float				fundFiveYearRate					= 0.03f;
	private float				fundUnlimitedRate					= 0.035f;
	/**
	 * Current provident base for the chosen term; buildRateOptions multiplies it by each provident
	 * multiplier.
	 */
	private float				providentCurrentRate				= fundUnlimitedRate;
	private float				businessHalfYearRate				= 0.0485f;
	private float				businessThreeYearRate				= 0.0525f;
	private float				businessOneYearRate					= 0.0485f;
	private float				businessFiveYearRate				= 0.0525f;
	private float				businessUnlimitedRate				= 0.054f;
	private float				commerceCurrentRate					= businessUnlimitedRate;							// 商业利率
	private int					pendingTabState						= MODE_PROVIDENT_FUND;
	/**
	 * A single instance, overwritten field by field on every collection and passed as is to the
	 * result screen.
	 */
	private CalculatorValues	calculatorValues					= new CalculatorValues();
	private CommerceLoanWatcher	commerceWatcher						= new CommerceLoanWatcher();
	private ProvidentFundWatcher providentWatcher					= new ProvidentFundWatcher();
	/**
	 * Visibility flags applied by updateFieldVisibility. Their int defaults of 0 equal
	 * View.VISIBLE until a tab handler sets them.
	 */
	private int					moneyVisibility;
	/**
	 * Loan type code sent with the values: the commercial tab sets 0, the provident tab 1 and the
	 * combined tab 2. It starts at 0, matching the commercial tab selected at start.
	 */
	private int					loanType;
	private int					providentRateVisibility;

	private int					commerceRateVisibility				= View.VISIBLE;

	/**
	 * The total is passed as a string and later written into the house price field, which makes
	 * the loan amounts update. The screen opens only when a `RateObjectBean` is stored, because
	 * `loadRates` reads its fields without checking for null.
	 */
	public static void startActivity(Context context, String total) {
		RateObjectBean bean = LoginManager.getInstance(context).getRateObjectBean();
		if (bean == null) {
			ToastHelper.ToastMessage(context, R.string.cannt_get_rate_object);
		} else {
			Intent i = new Intent(context, MortgageCalculatorActivity.class);
			// Read back at the end of loadRates and written into the house price field; a missing
			// or empty extra becomes an empty field.
			i.putExtra("total", total);
			context.startActivity(i);
		}
	}

	/** Opens the calculator with no total, under the same rate check. */
	public static void startActivity(Context context) {
		startActivity(context, null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts a statistics log for this screen. onStop commits it, so each visible period is
		// one start and commit pair.
		StatisticsLog.beginLog(this, "房贷计算器");
	}

	@Override
	protected void onStop() {
		super.onStop();
		StatisticsLog.commitLog(this, "AAH");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mortgage_calculator_activity);
		// Must follow setContentView, since injection looks the ids up in the layout just set.
		ButterKnife.inject(this);

		// The listener is set before the tabs are added, so the commercial tab, added as selected,
		// reaches onTabSelected and its field setup runs before any watcher exists.
		mTabLayout.setOnTabSelectedListener(this);
		// 公积金
		TabLayout.Tab providentTab = mTabLayout.newTab().setText("公积金");
		// 商业贷款 选中
		TabLayout.Tab commerceTab = mTabLayout.newTab().setText("商业贷款");
		// 组合贷款
		TabLayout.Tab combinedTab = mTabLayout.newTab().setText("组合贷款");
		mTabLayout.addTab(providentTab, MODE_PROVIDENT_FUND, false);
		mTabLayout.addTab(commerceTab, MODE_PROVIDENT_FUND + 1, true);
		mTabLayout.addTab(combinedTab, MODE_PROVIDENT_FUND + 2, false);
		// Positions 0, 1 and 2 are the case labels in onTabSelected; the indicator is moved to the
		// preselected commercial tab.
		mTabLayout.setScrollPosition(MODE_PROVIDENT_FUND + 1, 0, true);
		// 将默认的“0”字值改为“0.00”
		mCommerceMortgageEditText.setText(String.format("%.2f", 0.0f));

		// The toolbar must be the action bar before getSupportActionBar is used below.
		setSupportActionBar(mToolbar);
		getSupportActionBar().setTitle(R.string.house_mortgage_calculator);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);

		// Runs last because it needs the injected views, and the tab setup above has already
		// written its default amounts with no watchers attached.
		loadRates();
	}

	/**
	 * Order matters because each watched edit calls collectCalculatorValues, which parses the rate
	 * labels. updateCalculateMode(0) writes the total field, so it runs before any watcher is
	 * attached. The final setText writes the house price, so it runs after the rate labels exist.
	 */
	private void loadRates() {
		RateObjectBean bean = LoginManager.getInstance(this).getRateObjectBean();
		fundFiveYearRate = bean.fundFiveYear;
		fundUnlimitedRate = bean.fundUnlimited;
		// The selected term starts at 20 years, so both current bases begin at the unlimited
		// rates.
		providentCurrentRate = fundUnlimitedRate;
		businessHalfYearRate = bean.businessHalfYear;
		businessThreeYearRate = bean.businessThreeYear;
		businessOneYearRate = bean.businessOneYear;
		businessFiveYearRate = bean.businessFiveYear;
		businessUnlimitedRate = bean.businessUnlimited;
		commerceCurrentRate = businessUnlimitedRate;

		loanModeNames = getResources().getStringArray(R.array.mortgage_modes);
		calculateModeNames = getResources().getStringArray(R.array.caculate_modes);
		updateCalculateMode(MODE_PROVIDENT_FUND);

		yearMonthOptions = new int[] { 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20, 25, 30 };
		yearLabels = new String[yearMonthOptions.length];
		for (int i = 0; i < yearMonthOptions.length; i++) {
			// Each label gets the years and the months, for example 30 and 360.
			yearLabels[i] = getString(R.string.xx_year, yearMonthOptions[i], yearMonthOptions[i] * 12);
		}

		// Multipliers are matched to option names by index: commercial from mortgage_rate_values,
		// provident from mortgage_rate_values2, with 0 where an entry has no float value.
		TypedArray rateValues = getResources().obtainTypedArray(R.array.mortgage_rate_values);
		TypedArray rateValues2 = getResources().obtainTypedArray(R.array.mortgage_rate_values2);
		commerceRateNames = getResources().getStringArray(R.array.mortgage_rates);
		providentRateNames = getResources().getStringArray(R.array.mortgage_rates2);
		commerceRateMultipliers = new float[commerceRateNames.length];
		providentRateMultipliers = new float[providentRateNames.length];
		for (int i = 0; i < commerceRateNames.length; i++) {
			commerceRateMultipliers[i] = rateValues.getFloat(i, 0f);
		}
		for (int i = 0; i < providentRateNames.length; i++) {
			providentRateMultipliers[i] = rateValues2.getFloat(i, 0f);
		}
		rateValues.recycle();
		rateValues2.recycle();
		// Needs the base rates and multipliers above in place.
		buildRateOptions();

		mMortgageYearTextView.setText(yearLabels[yearIndex]);
		// 房屋总价输入监听
		mHouseTotalPriceEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The house price drives the loan amount fields. The activity's own `TextWatcher`
				// updates the calculate button.
				recalculateLoanAmounts();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Registered after the recalculating watcher, and TextView calls watchers in the order
		// added, so this collection sees the updated loan amounts.
		mHouseTotalPriceEditText.addTextChangedListener(this);
		mMortgageTotalPriceEditText.addTextChangedListener(this);
		mProvidentFundMortgageEditText.addTextChangedListener(this);
		mCommerceMortgageEditText.addTextChangedListener(this);
		mMortgageTotalPriceEditText.setOnClickListener(this);
		mProvidentFundMortgageEditText.setOnClickListener(this);
		mCommerceMortgageEditText.setOnClickListener(this);

		// 贷款输入监听
		mCommerceMortgageEditText.addTextChangedListener(commerceWatcher);
		mProvidentFundMortgageEditText.addTextChangedListener(providentWatcher);

		// This write fires every house price watcher once, filling the loan fields and setting the
		// button state for the starting values.
		mHouseTotalPriceEditText
				.setText(TextUtils.isEmpty(getIntent().getStringExtra("total")) ? "" : getIntent().getStringExtra("total"));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any amount field: the calculate button follows the amounts.
		collectCalculatorValues();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	// 按当前基准利率生成利率选项
	private void buildRateOptions() {
		providentRateLabels = new String[providentRateNames.length];
		commerceRateLabels = new String[commerceRateNames.length];
		providentRateValues = new float[providentRateNames.length];
		commerceRateValues = new float[commerceRateNames.length];
		for (int i = 0; i < commerceRateNames.length; i++) {
			commerceRateValues[i] = commerceCurrentRate * commerceRateMultipliers[i];
			commerceRateLabels[i] = String.format("%s (%.2f%%)", commerceRateNames[i], commerceRateValues[i] * 100);
		}
		for (int i = 0; i < providentRateNames.length; i++) {
			providentRateValues[i] = providentCurrentRate * providentRateMultipliers[i];
			providentRateLabels[i] = String.format("%s (%.2f%%)", providentRateNames[i], providentRateValues[i] * 100);
		}

		mCommerceMortgageRateTextView.setText(commerceRateLabels[commerceRateIndex].substring(2));
		mMortgageRateTextView.setText(providentRateLabels[providentRateIndex].substring(2));
	}

	// 按房屋总价和首付比例计算贷款金额
	private void recalculateLoanAmounts() {
		// An empty price clears the total and provident fields rather than writing zero amounts.
		if (mHouseTotalPriceEditText.getText().length() == 0) {
			mMortgageTotalPriceEditText.setText("");
			mProvidentFundMortgageEditText.setText("");
		} else {
			float housePrice = NumberParser.toFloat(mHouseTotalPriceEditText.getText().toString().trim());
			// Example: price 100 with scale 0.30 gives a loan of 70.00. Both the total field and
			// the provident field receive this value, the total first, because the provident
			// watcher measures against it.
			float loan = housePrice - getDownPayScale() * housePrice;
			mMortgageTotalPriceEditText.setText(String.format("%.2f", loan));
			mProvidentFundMortgageEditText.setText(String.format("%.2f", loan));
		}
	}

	private float getDownPayScale() {
		// Reads the ratio for downPayIndex, falling back to 0.30 when that entry has no float
		// value.
		TypedArray downPayValues = getResources().obtainTypedArray(R.array.first_pay_scale_values);
		float value = downPayValues.getFloat(downPayIndex, 0.30f);
		downPayValues.recycle();
		return value;
	}

	/**
	 * Mode 1 derives the total from price and down payment, so it shows those rows, locks the
	 * total field and copies its current amount into calculatorValues. Mode 0 hides them, resets
	 * the total to 0.00 and lets it be typed. Any mode also sets the label, so it must index
	 * calculateModeNames.
	 */
	private void updateCalculateMode(int mode) {
		if (mode == 1) {
			mHouse_total_price_layout.setVisibility(View.VISIBLE);
			mDownPayLayout.setVisibility(View.VISIBLE);
			mMortgageTotalPriceEditText.setEnabled(false);
			calculatorValues.totalLoan = NumberParser.toFloat(mMortgageTotalPriceEditText.getText().toString().trim());
		}
		if (mode == 0) {
			mHouse_total_price_layout.setVisibility(View.GONE);
			mDownPayLayout.setVisibility(View.GONE);
			mMortgageTotalPriceEditText.setText(String.format("%.2f", 0.0f));
			mMortgageTotalPriceEditText.setEnabled(true);
		}
		mCalculateModeTextView.setText(calculateModeNames[mode]);
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Tab position maps to a loan type code: 0 to 1, 1 to 0 and 2 to 2.
		// collectCalculatorValues treats type 1 as all provident and type 0 as all commercial,
		// taking that amount from the total field. Each tab resets the price and total to 0.00,
		// and the combined tab also zeroes both split fields.
		switch (tab.getPosition()) {
		case MODE_PROVIDENT_FUND:
			L.d("lxn", "0");
			loanType = 1;
			commerceRateVisibility = View.GONE;
			providentRateVisibility = View.VISIBLE;
			moneyVisibility = View.GONE;
			// The cursor stays hidden until onClick shows it when the field is tapped.
			mMortgageTotalPriceEditText.setCursorVisible(false);
			// 将默认的“0”字值改为“0.00”
			mMortgageTotalPriceEditText.setText(String.format("%.2f", 0.0f));
			mHouseTotalPriceEditText.setText(String.format("%.2f", 0.0f));
			updateFieldVisibility();
			break;
		case MODE_PROVIDENT_FUND + 1:
			L.d("lxn", "1");
			loanType = 0;
			commerceRateVisibility = View.VISIBLE;
			providentRateVisibility = View.GONE;
			moneyVisibility = View.GONE;
			mMortgageTotalPriceEditText.setCursorVisible(false);
			// 将默认的“0”字值改为“0.00”
			mMortgageTotalPriceEditText.setText(String.format("%.2f", 0.0f));
			mHouseTotalPriceEditText.setText(String.format("%.2f", 0.0f));
			updateFieldVisibility();
			break;
		case MODE_PROVIDENT_FUND + 2:
			L.d("lxn", "2");
			loanType = 2;
			commerceRateVisibility = View.VISIBLE;
			providentRateVisibility = View.VISIBLE;
			moneyVisibility = View.VISIBLE;
			mMortgageTotalPriceEditText.setCursorVisible(false);
			// 将默认的“0”字值改为“0.00”
			mCommerceMortgageEditText.setText(String.format("%.2f", 0.0f));
			mProvidentFundMortgageEditText.setText(String.format("%.2f", 0.0f));
			mMortgageTotalPriceEditText.setText(String.format("%.2f", 0.0f));
			mHouseTotalPriceEditText.setText(String.format("%.2f", 0.0f));
			updateFieldVisibility();
			break;

		}
	}

	@Override
	public void onClick(View v) {
		// Tapping a loan field empties it for fresh input; the empty text also fires its watchers.
		switch (v.getId()) {
		case R.id.mortgage_total_price_editText:
			mMortgageTotalPriceEditText.setText("");
			mMortgageTotalPriceEditText.setCursorVisible(true);
			break;
		case R.id.provident_fund_mortgage_editText:
			mProvidentFundMortgageEditText.setText("");
			mProvidentFundMortgageEditText.setCursorVisible(true);
			break;
		case R.id.commerce_mortgage_editText:
			mCommerceMortgageEditText.setText("");
			mCommerceMortgageEditText.setCursorVisible(true);
			break;
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	/**
	 * The money rows and their separators share moneyVisibility, which only the combined tab sets
	 * to VISIBLE; each rate row follows its own flag.
	 */
	private void updateFieldVisibility() {
		mCommerceMortgageRateLayout.setVisibility(commerceRateVisibility);
		mCommerceMortgageMoneyLayout.setVisibility(moneyVisibility);
		mCommerceMortgageSp1.setVisibility(moneyVisibility);
		mCommerceMortgageSp2.setVisibility(moneyVisibility);

		mProvidentFundMortgageRateLayout.setVisibility(providentRateVisibility);
		mProvidentFundMortgageMoneyLayout.setVisibility(moneyVisibility);
		mProvidentFundMortgageSp1.setVisibility(moneyVisibility);
	}

	@OnClick(R.id.ll_cacuteMethod)
	protected void onCacuteMethodLayoutClick() {
		WheelDialog dialog = new WheelDialog(this);
		dialog.setTitle(R.string.cacute_mode);
		dialog.setItems(calculateModeNames);
		dialog.setSelectedPosition(calculatorValues.calculateMode);
		dialog.setOnValueConfirmListener(new WheelDialog.OnValueConfirmListener() {
			@Override
			public void onResult(int index, String value) {
				calculatorValues.calculateMode = index;
				updateCalculateMode(index);
			}
		});
		dialog.show();
	}

	@OnClick(R.id.commerce_mortgage_rate_layout)
	protected void onCommerceMortgageRateLayoutClick() {
		RateSelectView view = (RateSelectView) View.inflate(this, R.layout.rate_select_view, null);
		view.setItems(commerceRateLabels, DEFAULT_COMMERCE_RATE_INDEX);
		view.setTitle(R.string.commerce_mortgage_rate);
		view.setSelection(commerceRateIndex);
		view.show();
		view.setOnValueConfirmListener(new RateSelectView.OnResultListener() {
			@Override
			public void onResult(int index, String text) {
				commerceRateIndex = index;
				String newText = "";
				if (index == DEFAULT_COMMERCE_RATE_INDEX) {
					newText = text.substring(2);
				} else if (index == commerceRateLabels.length) {
					// 自定义利率，最高 100%
					float rate = Float.valueOf(text);
					if (rate > 100) {
						rate = 100;
					}
					// A typed rate becomes a multiple of the reference rate rounded to two places.
					// If the reference option is worth 5.40%, typing 5.94 gives 1.1 and a times
					// label. Typing 4.32 gives 0.8, shown as 8.0 tenths.
					float multiple = Math.round(rate / (commerceRateValues[DEFAULT_COMMERCE_RATE_INDEX] * 100) * 100) / 100.0f;
					newText = multiple > 1 ? String.format("%s (%.2f%%)", multiple + "倍", rate)
							: multiple == 1 ? String.format("%s (%.2f%%)", "基准利率", rate)
							: String.format("%s (%.2f%%)", multiple * 10 + "折", rate);
				} else {
					newText = text.substring(6);
				}
				mCommerceMortgageRateTextView.setText(newText);
			}
		});
	}

	@OnClick(R.id.provident_fund_mortgage_rate_layout)
	protected void onProvidentFundRateLayoutClick() {

		RateSelectView view = (RateSelectView) View.inflate(this, R.layout.rate_select_view, null);
		view.setItems(providentRateLabels, 0);
		view.setTitle(R.string.provident_mortgage_rate);
		view.setSelection(providentRateIndex);
		view.show();
		view.setOnValueConfirmListener(new RateSelectView.OnResultListener() {
			private String rateText;

			@Override
			public void onResult(int index, String text) {
				providentRateIndex = index;
				if (index == MODE_PROVIDENT_FUND) {
					rateText = text.substring(2);
				} else if (index == providentRateLabels.length) {
					// 自定义利率，最高 100%
					float rate = Float.valueOf(text);
					if (rate > 100) {
						rate = 100;
					}
					float multiple = Math.round(rate / (providentRateValues[MODE_PROVIDENT_FUND] * 100) * 100) / 100.0f;
					rateText = multiple > 1 ? String.format("%s (%.2f%%)", multiple + "倍", rate)
							: multiple == 1 ? String.format("%s (%.2f%%)", "基准利率", rate)
							: String.format("%s (%.2f%%)", multiple * 10 + "折", rate);
				} else {
					rateText = text.substring(6);
				}
				mMortgageRateTextView.setText(rateText);
			}
		});
	}

	@OnClick(R.id.mortgage_year_layout)
	protected void onMortgageYearLayoutClick() {
		WheelDialog dialog = new WheelDialog(this);
		dialog.setTitle(R.string.mortgage_year_limit);
		dialog.setItems(yearLabels);
		dialog.setSelectedPosition(yearIndex);
		dialog.setOnValueConfirmListener(new WheelDialog.OnValueConfirmListener() {
			@Override
			public void onResult(int index, String value) {
				yearIndex = index;
				mMortgageYearTextView.setText(value);

				int year = yearMonthOptions[index];
				if (year < 5) {
					providentCurrentRate = fundFiveYearRate;
				} else {
					providentCurrentRate = fundUnlimitedRate;
				}
				if (year < 1) {
					commerceCurrentRate = businessHalfYearRate;
				} else if (year == 1) {
					commerceCurrentRate = businessOneYearRate;
				} else if (year > 1 && year < 3) {
					commerceCurrentRate = businessThreeYearRate;
				} else if (year >= 3 && year < 5) {
					commerceCurrentRate = businessFiveYearRate;
				} else {
					commerceCurrentRate = businessUnlimitedRate;
				}
				// Both selections return to their reference options before the labels are rebuilt,
				// because a typed-rate index equals the label count and would not index the
				// rebuilt arrays.
				providentRateIndex = MODE_PROVIDENT_FUND;
				commerceRateIndex = DEFAULT_COMMERCE_RATE_INDEX;

				buildRateOptions();
			}
		});
		dialog.show();
	}

	@OnClick(R.id.down_pay_layout)
	protected void onDownPayLayoutClick() {
		WheelDialog dialog = new WheelDialog(this);
		dialog.setTitle(R.string.first_pay_scale);
		dialog.setItems(getResources().getStringArray(R.array.first_pay_scales));
		dialog.setSelectedPosition(downPayIndex);
		dialog.setOnValueConfirmListener(new WheelDialog.OnValueConfirmListener() {
			@Override
			public void onResult(int index, String value) {
				downPayIndex = index;
				mDownPayTextView.setText(value);
				recalculateLoanAmounts();
			}
		});
		dialog.show();
	}

	/**
	 * Reads every input into calculatorValues. For loan type 1 the provident amount is the total,
	 * for type 0 the commercial amount is, and other types read both split fields. Rates come from
	 * the label text between '(' and '%': (5.94%) yields 5.94, stored as 0.0594. A label without
	 * both characters makes substring throw, so labels must be set before any watched field
	 * changes.
	 */
	private void collectCalculatorValues() {
		calculatorValues.housePrice = NumberParser.toFloat(mHouseTotalPriceEditText.getText().toString().trim());
		TypedArray downPayValues = getResources().obtainTypedArray(R.array.first_pay_scale_values);
		calculatorValues.downPayScale = downPayValues.getFloat(downPayIndex, 0f);
		downPayValues.recycle();

		calculatorValues.totalLoan = NumberParser.toFloat(mMortgageTotalPriceEditText.getText().toString().trim());
		calculatorValues.loanType = loanType;
		calculatorValues.providentLoan = calculatorValues.loanType == 1 ? calculatorValues.totalLoan : NumberParser.toFloat(mProvidentFundMortgageEditText.getText().toString()
				.trim());
		String providentRateText = mMortgageRateTextView.getText().toString().trim();
		providentRateText = providentRateText.substring(providentRateText.indexOf("(") + 1, providentRateText.indexOf("%"));
		L.d("lxn", "stc:" + providentRateText);
		calculatorValues.providentRate = Float.valueOf(providentRateText) / 100;
		calculatorValues.commerceLoan = calculatorValues.loanType == 0 ? calculatorValues.totalLoan : NumberParser.toFloat(mCommerceMortgageEditText.getText().toString().trim());
		String commerceRateText=mCommerceMortgageRateTextView.getText().toString().trim();
		commerceRateText=commerceRateText.substring(commerceRateText.indexOf("(")+1,commerceRateText.indexOf("%"));
		calculatorValues.commerceRate = Float.valueOf(commerceRateText)/ 100;
		// The term is stored in years, for example 20 for index 10.
		calculatorValues.loanYears = yearMonthOptions[yearIndex];

		// The button is enabled only with a positive price or total, plus at least one positive
		// partial loan. This state is updated when an amount changes and when a calculation runs.
		mCalculationButton.setEnabled((calculatorValues.housePrice > 0 || calculatorValues.totalLoan > 0) && (calculatorValues.providentLoan > 0 || calculatorValues.commerceLoan > 0));
	}

	@OnClick(R.id.calculation_button)
	protected void onCalculationButtonClick() {
		collectCalculatorValues();
		MortgageCalculatorResultActivity.startActivity(this, calculatorValues);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			mHouseTotalPriceEditText.setText("");
			mCommerceMortgageEditText.setText("");
			mMortgageTotalPriceEditText.setText("");
			mProvidentFundMortgageEditText.setText("");
		}
	}

	/**
	 * Keeps commercial equal to total minus provident. With total 70, typing 30 sets commercial to
	 * 40.00. Typing 80 exceeds the total, so provident is rewritten as 70.00, which re-enters this
	 * watcher on the equal branch, and commercial ends at 0.00.
	 */
	private class ProvidentFundWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			float total = NumberParser.toFloat(mMortgageTotalPriceEditText.getText().toString().trim());
			float mortgage = NumberParser.toFloat(mProvidentFundMortgageEditText.getText().toString().trim());
			if (mortgage > total) {
				mProvidentFundMortgageEditText.setText(String.format("%.2f", total));
				mProvidentFundMortgageEditText.setSelection(mProvidentFundMortgageEditText.getText().length());
				mCommerceMortgageEditText.setText(String.format("%.2f", 0.0f));
			} else {
				// The commercial watcher is detached during this write; otherwise it would write
				// back into the provident field being typed into.
				mCommerceMortgageEditText.removeTextChangedListener(commerceWatcher);
				mCommerceMortgageEditText.setText(String.format("%.2f", total - NumberParser.toFloat(mProvidentFundMortgageEditText.getText().toString().trim())));
				mCommerceMortgageEditText.addTextChangedListener(commerceWatcher);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Mirror of the provident watcher: keeps provident equal to total minus commercial, and clamps
	 * a commercial amount above the total to the total.
	 */
	private class CommerceLoanWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			float total = NumberParser.toFloat(mMortgageTotalPriceEditText.getText().toString().trim());
			float mortgage = NumberParser.toFloat(mCommerceMortgageEditText.getText().toString().trim());
			if (mortgage > total) {
				mCommerceMortgageEditText.setText(String.format("%.2f", total));
				mProvidentFundMortgageEditText.setText(String.format("%.2f", 0.0f));
				mCommerceMortgageEditText.setSelection(mCommerceMortgageEditText.getText().length());
			} else {
				// Detaching the provident watcher keeps its write-back from overwriting the
				// commercial field while it is being typed.
				mProvidentFundMortgageEditText.removeTextChangedListener(providentWatcher);
				mProvidentFundMortgageEditText.setText(String.format("%.2f", total - NumberParser.toFloat(mCommerceMortgageEditText.getText().toString().trim())));
				mProvidentFundMortgageEditText.addTextChangedListener(providentWatcher);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Inputs passed to the result screen. Amounts are in the fields' units, rates are fractions
	 * such as 0.0594, loanYears is in years and loanType uses the tab codes 0, 1 and 2.
	 */
	static class CalculatorValues implements Parcelable {

		int		loanType;
		int		calculateMode;
		float	housePrice;
		float	downPayScale;
		float	totalLoan;
		float	providentLoan;
		float	providentRate;
		float	commerceLoan;
		float	commerceRate;
		int		loanYears;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order must match the read order in the Parcel constructor, since parcel values
			// are read back by position.
			dest.writeInt(this.loanType);
			dest.writeInt(this.calculateMode);
			dest.writeFloat(this.housePrice);
			dest.writeFloat(this.downPayScale);
			dest.writeFloat(this.totalLoan);
			dest.writeFloat(this.providentLoan);
			dest.writeFloat(this.providentRate);
			dest.writeFloat(this.commerceLoan);
			dest.writeFloat(this.commerceRate);
			dest.writeInt(this.loanYears);
		}

		public CalculatorValues() {
		}

		protected CalculatorValues(Parcel in) {
			this.loanType = in.readInt();
			this.calculateMode = in.readInt();
			this.housePrice = in.readFloat();
			this.downPayScale = in.readFloat();
			this.totalLoan = in.readFloat();
			this.providentLoan = in.readFloat();
			this.providentRate = in.readFloat();
			this.commerceLoan = in.readFloat();
			this.commerceRate = in.readFloat();
			this.loanYears = in.readInt();
		}

		/**
		 * Android looks for this static CREATOR field to rebuild the object from a parcel.
		 */
		public static final Parcelable.Creator<CalculatorValues> CREATOR = new Parcelable.Creator<CalculatorValues>() {
			public CalculatorValues createFromParcel(Parcel source) {
				return new CalculatorValues(source);
			}

			public CalculatorValues[] newArray(int size) {
				return new CalculatorValues[size];
			}
		};
	}
}
