/*
 * Shows how much house the entered figures can afford. It reads the parcelled CalculatorValues
 * from the intent, picks an annual rate from the logged-in rate object by term, and adds the
 * present value of the monthly payments to the available money. The total is shown in units of ten
 * thousand and per unit of area. Recalculating returns RESULT_OK so the input screen clears its
 * fields.
 */
package com.raldenia.houser.ui.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.RateObjectBean;
import com.raldenia.houser.helper.LoginManager;

import java.math.BigDecimal;

public class BuyAbilityResultActivity extends RaldeniaActivity {

    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @InjectView(R.id.available_buy_house_money_textView)
    TextView mAvailableBuyHouseMoneyTextView;
    @InjectView(R.id.first_pay_money_textView)
    TextView mFirstPayMoneyTextView;
    @InjectView(R.id.recalculation_button)
    TextView mRecalculationButton;

    BuyAbilityActivity.CalculatorValues values;

    public static void startActivity(Activity activity,
                                     BuyAbilityActivity.CalculatorValues values) {
        Intent intent = new Intent(activity, BuyAbilityResultActivity.class);
        intent.putExtra("values", values);
        // The request code 1 is not checked by BuyAbilityActivity.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatisticsLog.beginLog(this,
                "购房能力评估计算结果");
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticsLog.commitLog(this,
                "AAG");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.buy_ability_result_activity);

        ButterKnife.inject(this);

        setSupportActionBar(mToolbar);

        getSupportActionBar().setTitle(R.string.calculator_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);

        // The key must match the "values" extra written in startActivity.
        values = getIntent().getParcelableExtra("values");

        // The available money is entered in units of ten thousand, so 50 becomes 500000 to match
        // the monthly amounts. This requires the rate object checked before opening the input
        // screen.
        showResults(values.availableMoney * 10000, values.monthlyIncome, values.monthPay, values.years, values.area);
    }

    private void showResults(float availableMoney, float monthlyIncome, float monthPay,
                             int years, int area) {
        RateObjectBean rateObjectBean = LoginManager.getInstance(this).getRateObjectBean();
        float yearRate = rateObjectBean.businessFiveYear;
        // Terms of 2 to 5 years use the five-year rate; 6 years and more use the unlimited rate.
        if (years > 5) {
            yearRate = rateObjectBean.businessUnlimited;
        }
        float monthRate = yearRate / 12;

        // Present value of the monthly payments over the loan term, plus the available money
        float growth = (float) Math.pow(1 + monthRate, years * 12);
        // Annuity present value: with monthRate 0.005 and 240 months, growth is about 3.31, so each
        // unit of monthly payment is worth about 139.6. A zero rate would divide by zero.
        float answer = (growth - 1) * monthPay / (monthRate * growth) + availableMoney;

        // Divides back to units of ten thousand for display: 1198000 shows as 119.80.
        mAvailableBuyHouseMoneyTextView.setText(String.format("%.2f", roundToTwoDecimals(answer / 10000)));
        // Area is at least 1 because the calculate button only enables for a positive area.
        mFirstPayMoneyTextView.setText(String.format("%.2f", roundToTwoDecimals(answer / area)));
    }

    private static float roundToTwoDecimals(float value) {
        // BigDecimal(float) uses the float's exact binary value, so half-up rounding applies to
        // that value, not to its shortest decimal form.
        return value != 0 ? new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() : 0;
    }

    @OnClick(R.id.recalculation_button)
    protected void onReCalculationButtonClick() {
        // RESULT_OK makes BuyAbilityActivity reset its four inputs to "0" before it shows again.
        setResult(RESULT_OK);
        finish();
    }
}
