/*
 * Collects a buyer's available money, family monthly income, affordable monthly payment, planned
 * area and a mortgage term, then passes them to BuyAbilityResultActivity. Every edit in the four
 * text fields rebuilds one shared CalculatorValues and enables the calculate button only while all
 * four numbers are positive. The term comes from a wheel dialog over a fixed list of years. When
 * the result screen returns RESULT_OK, the inputs are reset to "0", which in turn disables the
 * button again through the same text watcher.
 */
package com.raldenia.houser.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.utils.NumberParser;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.helper.ToastHelper;
import com.raldenia.houser.widget.wheel.WheelDialog;

public class BuyAbilityActivity extends RaldeniaActivity implements TextWatcher {

    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @InjectView(R.id.available_buy_house_money_editText)
    EditText mAvailableBuyHouseMoneyEditText;
    @InjectView(R.id.month_pay_editText)
    EditText mMonthPayEditText;
    @InjectView(R.id.mortgage_year_textView)
    TextView mMortgageYearTextView;
    @InjectView(R.id.mortgage_year_layout)
    LinearLayout mMortgageYearLayout;
    @InjectView(R.id.schedule_buy_house_area_editText)
    EditText mScheduleBuyHouseAreaEditText;
    @InjectView(R.id.calculation_button)
    TextView mCalculationButton;
    @InjectView(R.id.family_month_income_money_editText)
    EditText mFamilyMonthIncomeMoneyEditText;

    /**
     * Index-aligned with mortgageYears, so a position picked in the wheel dialog indexes both
     * arrays.
     */
    private String[] mortgageYearLabels;
    private int[] mortgageYears;

    /**
     * Index 10 in the year list is 20 years, which is the default term. Any value must stay below
     * the list length of 13.
     */
    private int selectedYearIndex = 10;
    /**
     * One instance is overwritten in place on each update and is what gets parcelled to the result
     * screen.
     */
    private CalculatorValues calculatorValues = new CalculatorValues();

    /**
     * The result screen reads its interest rates from the rate object, so without one the screen
     * is not opened and a toast is shown instead.
     */
    public static void startActivity(Context context) {
        if (LoginManager.getInstance(context).getRateObjectBean() == null) {
            ToastHelper.ToastMessage(
                    context, R.string.cannt_get_rate_object);
        } else {
            context.startActivity(new Intent(context,
                    BuyAbilityActivity.class));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatisticsLog.beginLog(this,
                "购房能力评估");
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticsLog.commitLog(this,
                "AAF");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.buy_ability_acitivity);

        // Must follow setContentView because the views are looked up in the inflated layout;
        // setSupportActionBar below needs mToolbar set.
        ButterKnife.inject(this);

        setSupportActionBar(mToolbar);

        getSupportActionBar().setTitle(R.string.buy_house_evaluate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);

        // Runs after injection because it writes to the injected views.
        initMortgageYears();
    }

    private void initMortgageYears() {
        mortgageYears = new int[] {2, 3, 4, 5 ,6 ,7, 8, 9, 10, 15, 20, 25, 30};
        mortgageYearLabels = new String[mortgageYears.length];
        for (int i = 0; i < mortgageYears.length; i++) {
            // Each label gets the years and the matching month count, for example 20 and 240.
            mortgageYearLabels[i] = getString(R.string.xx_year, mortgageYears[i], mortgageYears[i] * 12);
        }
        // Only the label is set here; calculatorValues.years is not filled until the next call to
        // updateCalculatorValues.
        mMortgageYearTextView.setText(mortgageYearLabels[selectedYearIndex]);

        // All four fields share this activity as their watcher, so any of them changing triggers
        // the same full recompute.
        mAvailableBuyHouseMoneyEditText.addTextChangedListener(this);
        mFamilyMonthIncomeMoneyEditText.addTextChangedListener(this);
        mMonthPayEditText.addTextChangedListener(this);
        mScheduleBuyHouseAreaEditText.addTextChangedListener(this);
    }

    @OnClick(R.id.mortgage_year_layout)
     protected void onMortgageYearLayoutClick() {
        WheelDialog wheelDialog = new WheelDialog(this);
        wheelDialog.setTitle(R.string.schedule_loan_year_limit);
        wheelDialog.setItems(mortgageYearLabels);
        wheelDialog.setSelectedPosition(selectedYearIndex);
        wheelDialog.setOnValueConfirmListener(new WheelDialog.OnValueConfirmListener() {
            @Override
            public void onResult(int position, String value) {
                // Picking a term does not call updateCalculatorValues, so the new year count
                // reaches calculatorValues only on the next text change or calculate click.
                selectedYearIndex = position;
                mMortgageYearTextView.setText(value);
            }
        });
        wheelDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The changed text is ignored; all four fields are re-read every time.
        updateCalculatorValues();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateCalculatorValues() {
        // selectedYearIndex comes from the initial value or a wheel position, both within
        // mortgageYears.
        calculatorValues.years = mortgageYears[selectedYearIndex];
        calculatorValues.availableMoney = NumberParser.toFloat(mAvailableBuyHouseMoneyEditText.getText().toString().trim());
        calculatorValues.monthlyIncome = NumberParser.toFloat(mFamilyMonthIncomeMoneyEditText.getText().toString().trim());
        calculatorValues.monthPay = NumberParser.toFloat(mMonthPayEditText.getText().toString().trim());
        calculatorValues.area = NumberParser.toInt(mScheduleBuyHouseAreaEditText.getText().toString().trim());

        // years is left out of the check because every entry in the list is at least 2.
        mCalculationButton.setEnabled(calculatorValues.availableMoney > 0 &&
                calculatorValues.monthlyIncome > 0 &&
                calculatorValues.monthPay > 0 &&
                calculatorValues.area > 0);
    }

    @OnClick(R.id.calculation_button)
    protected void onCalculationButtonClick() {
        // Refreshes first so a term chosen after the last text edit is included.
        updateCalculatorValues();
        // Starts the result screen for a result, which is what lets onActivityResult below clear
        // the form.
        BuyAbilityResultActivity.startActivity(this, calculatorValues);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK return clears the form. Each setText
        // fires onTextChanged, leaving the button disabled.
        if (resultCode == RESULT_OK) {
            mAvailableBuyHouseMoneyEditText.setText("0");
            mFamilyMonthIncomeMoneyEditText.setText("0");
            mMonthPayEditText.setText("0");
            mScheduleBuyHouseAreaEditText.setText("0");
        }
    }

    /**
     * Carries the five inputs between the two activities as a Parcelable.
     */
    static class CalculatorValues implements Parcelable {
        int years;
        float availableMoney;
        float monthlyIncome;
        float monthPay;
        int area;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The read constructor below must read the fields in this same order and with the same
            // types, or the values shift.
            dest.writeInt(this.years);
            dest.writeFloat(this.availableMoney);
            dest.writeFloat(this.monthlyIncome);
            dest.writeFloat(this.monthPay);
            dest.writeInt(this.area);
        }

        public CalculatorValues() {
        }

        protected CalculatorValues(Parcel in) {
            this.years = in.readInt();
            this.availableMoney = in.readFloat();
            this.monthlyIncome = in.readFloat();
            this.monthPay = in.readFloat();
            this.area = in.readInt();
        }

        /**
         * Lets getParcelableExtra rebuild the values through the Parcel constructor.
         */
        public static final Creator<CalculatorValues> CREATOR = new Creator<CalculatorValues>() {
            public CalculatorValues createFromParcel(Parcel source) {
                return new CalculatorValues(source);
            }

            public CalculatorValues[] newArray(int size) {
                return new CalculatorValues[size];
            }
        };
    }
}
