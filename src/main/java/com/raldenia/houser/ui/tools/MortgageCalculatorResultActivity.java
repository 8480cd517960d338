/*
 * Shows the results of a mortgage calculation that the input screen passes in as a parcel.
 * onCreate binds the views, reads the values and calls showValues. showValues toggles the price
 * rows by calculate mode, prints the price, down payment and loan, then runs two summaries.
 * showRepaymentSummary uses calculateDecreasingRepayment, where the principal share is equal each
 * month, and showInterestSummary uses calculationInterest, where the payment is equal each month.
 * Each summary uses the commercial loan, the provident loan, or both summed, chosen by loan type.
 * Loan amounts are held in units of ten thousand and multiplied by 10000 before the formulas, and
 * the totals are divided back for display.
 */
package com.raldenia.houser.ui.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;

import java.math.BigDecimal;

public class MortgageCalculatorResultActivity extends RaldeniaActivity {
    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @InjectView(R.id.house_total_price_textView)
    TextView mHouseTotalPriceTextView;
    @InjectView(R.id.house_total_price_layout)
    LinearLayout mHouseTotalPriceLayout;
    @InjectView(R.id.first_pay_money_textView)
    TextView mFirstPayMoneyTextView;
    @InjectView(R.id.first_pay_money_layout)
    LinearLayout mFirstPayMoneylayout;
    @InjectView(R.id.loan_money_textView)
    TextView mLoanMoneyTextView;
    @InjectView(R.id.interest_total_textView)
    TextView mInterestTotalTextView;
    @InjectView(R.id.month_pay_textView)
    TextView mMonthPayTextView;
    @InjectView(R.id.money_total_textView)
    TextView mMoneyTotalTextView;
    @InjectView(R.id.first_month_pay_textView)
    TextView mFirstMonthPayTextView;
    @InjectView(R.id.month_decrease_textView)
    TextView mMonthDecreaseTextView;

    @InjectView(R.id.recalculation_button)
    TextView mRecalculationButton;

    /**
     * Set once in onCreate from the intent extra. Both summaries read this field rather than
     * taking it as a parameter, so it must be set before showValues runs.
     */
    private MortgageCalculatorActivity.CalculatorValues calculatorValues;

    public static void startActivity(Activity act, MortgageCalculatorActivity.CalculatorValues values) {
        Intent intent = new Intent(act, MortgageCalculatorResultActivity.class);
        intent.putExtra("values", values);
        // Uses request code 1. The recalculation button returns RESULT_OK to the caller through
        // this request.
        act.startActivityForResult(intent, 1);
    }

    @Override protected void onStart() {
        super.onStart();
        StatisticsLog.beginLog(this, "房贷计算器计算结果");
    }

    @Override protected void onStop() {
        super.onStop();
        StatisticsLog.commitLog(this, "AAI");
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mortgage_calculator_result_activity);
        // Must follow setContentView so the injector finds the toolbar and text views in the
        // inflated layout.
        ButterKnife.inject(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.calculator_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);
        // Read under the same "values" key that startActivity writes. If the activity is started
        // without that extra, showValues dereferences null.
        calculatorValues = getIntent().getParcelableExtra("values");
        showValues(calculatorValues);
    }

    private void showValues(MortgageCalculatorActivity.CalculatorValues calculatorValues) {
        L.d("lxn", "caculateMode：" + calculatorValues.calculateMode);
        L.d("lxn", "mortgageMode:" + calculatorValues.loanType);
        L.d("lxn", "houseTotalPrice：" + calculatorValues.housePrice);
        L.d("lxn", "firstPayScale:" + calculatorValues.downPayScale);
        L.d("lxn", "loanTotalPrice:" + calculatorValues.totalLoan);
        L.d("lxn", "cpfLoanMoney:" + calculatorValues.providentLoan);
        L.d("lxn", "cpfRate：" + calculatorValues.providentRate);
        L.d("lxn", "businessMoney:" + calculatorValues.commerceLoan);
        L.d("lxn", "businessRate:" + calculatorValues.commerceRate);

        // Mode 0 hides the house price and down payment rows and mode 1 shows them. Any other mode
        // leaves the layout's own visibility unchanged.
        if (calculatorValues.calculateMode == 0) {
            mHouseTotalPriceLayout.setVisibility(View.GONE);
            mFirstPayMoneylayout.setVisibility(View.GONE);
        }
        if (calculatorValues.calculateMode == 1) {
            mHouseTotalPriceLayout.setVisibility(View.VISIBLE);
            mFirstPayMoneylayout.setVisibility(View.VISIBLE);
        }

        mHouseTotalPriceTextView.setText(String.valueOf(calculatorValues.housePrice));
        // The down payment is the house price times the down payment scale, with no 10000 factor,
        // so it is in the house price's unit; for example, 300 and 0.3 give "90.00".
        mFirstPayMoneyTextView.setText(String.format("%.2f", calculatorValues.housePrice * calculatorValues.downPayScale));
        mLoanMoneyTextView.setText(String.format("%.2f", calculatorValues.totalLoan));

        showRepaymentSummary();
        showInterestSummary();
    }

    /**
     * 按还款方式计算
     */
    private void showRepaymentSummary() {
        float firstMonthPay = 0;
        float monthDecrease = 0;
        float totalPayment = 0;
        // Type 0 uses only the commercial loan and type 1 only the provident loan. Any other value
        // computes both loans with their own rates and adds each of the three results.
        switch (calculatorValues.loanType) {
            case 0:
                float[] commercePayments = calculateDecreasingRepayment(calculatorValues.commerceLoan * 10000, calculatorValues.loanYears, calculatorValues.commerceRate);
                firstMonthPay = commercePayments[0];
                monthDecrease = commercePayments[1];
                totalPayment = commercePayments[2];
                break;
            case 1:
                float[] providentPayments = calculateDecreasingRepayment(calculatorValues.providentLoan * 10000, calculatorValues.loanYears, calculatorValues.providentRate);
                firstMonthPay = providentPayments[0];
                monthDecrease = providentPayments[1];
                totalPayment = providentPayments[2];
                break;
            default:
                float[] providentPayments2 = calculateDecreasingRepayment(calculatorValues.providentLoan * 10000, calculatorValues.loanYears, calculatorValues.providentRate);
                float[] commercePayments2 = calculateDecreasingRepayment(calculatorValues.commerceLoan * 10000, calculatorValues.loanYears, calculatorValues.commerceRate);
                firstMonthPay = providentPayments2[0] + commercePayments2[0];
                monthDecrease = providentPayments2[1] + commercePayments2[1];
                totalPayment = providentPayments2[2] + commercePayments2[2];
                break;
        }

        // The total is rounded to cents, divided by 10000 to return to the input unit, then
        // rounded to two places again; for example, 156300 becomes 15.63.
        float value = (float) (Math.round(roundToCents(totalPayment) / 10000 * 100)) / 100;
        mMoneyTotalTextView.setText(String.format("%.2f", value));
        // The first-month payment and the monthly decrease stay in the base unit and are not
        // divided by 10000.
        mFirstMonthPayTextView.setText(String.format("%.2f", roundToCents(firstMonthPay)));
        mMonthDecreaseTextView.setText(String.format("%.2f", roundToCents(monthDecrease)));
    }

    /**
     * 递减还款
     * @param principal 贷款总额
     * @param year 年限
     * @param rate 利率
     * @return [第一个月还款, 每月递减的数额, 总还款数额]
     */
    private static float[] calculateDecreasingRepayment(float principal, int year, float rate) {
        // The rate is used as a yearly fraction, so 0.06 gives a monthly rate of 0.005.
        float monthRate = rate / 12;
        int months = year * 12;
        float paid = 0;
        float firstMonthPay = 0;
        // Worked case: principal 120000, 10 years and rate 0.06 give 120 months. The first payment
        // is 120000/120 + 120000*0.005 = 1000 + 600 = 1600.
        for (int i = 0; i < months; i++) {
            float money = principal / months + (principal - paid) * monthRate;
            paid += money;
            if (i == 0) {
                firstMonthPay = roundToCents(money);
            }
        }
        // The payment falls each month by one month's principal share times the monthly rate,
        // which is 1000*0.005 = 5 in the case above. With zero years, months is 0, this division
        // yields an infinite or NaN value, and roundToCents then throws on it.
        float monthDecrease = principal / months * monthRate;
        // The total repayment is the principal plus the closed-form total interest of decreasing
        // repayment: (n+1) times P times r, divided by 2. The loop above supplies only the first
        // payment.
        float totalPayment = principal + (months + 1) * principal * monthRate / 2;

        // Returns the first payment, the monthly decrease and the total. The last two are rounded
        // to cents here, and the first was rounded inside the loop. The worked case totals 120000
        // + 121*120000*0.005/2 = 156300.
        return new float[]{firstMonthPay, roundToCents(monthDecrease), roundToCents(totalPayment)};
    }

    /**
     * 按利息计算
     */
    private void showInterestSummary() {
        float monthPay = 0;
        float totalInterest = 0;
        // Uses the same loan type choice as the repayment summary: 0 is commercial, 1 is
        // provident, and any other value sums both.
        switch (calculatorValues.loanType) {
            case 0:
                float[] commercePays = calculationInterest(calculatorValues.commerceLoan * 10000, calculatorValues.loanYears, calculatorValues.commerceRate);
                monthPay = commercePays[0];
                totalInterest = commercePays[1];
                break;
            case 1:
                float[] providentPays = calculationInterest(calculatorValues.providentLoan * 10000, calculatorValues.loanYears, calculatorValues.providentRate);
                monthPay = providentPays[0];
                totalInterest = providentPays[1];
                break;
            default:
                float[] providentPays2 = calculationInterest(calculatorValues.providentLoan * 10000, calculatorValues.loanYears, calculatorValues.providentRate);
                float[] commercePays2 = calculationInterest(calculatorValues.commerceLoan * 10000, calculatorValues.loanYears, calculatorValues.commerceRate);
                monthPay = providentPays2[0] + commercePays2[0];
                totalInterest = providentPays2[1] + commercePays2[1];
                break;
        }

        // Total interest goes through the same round, divide by 10000, and round steps as the
        // total repayment. The monthly payment stays in the base unit.
        float value = (float) (Math.round(roundToCents(totalInterest) / 10000 * 100)) / 100;
        mInterestTotalTextView.setText(String.format("%.2f", value));
        mMonthPayTextView.setText(String.format("%.2f", roundToCents(monthPay)));
    }

    /**
     * Uses the equal-payment formula: payment = P*r*(1+r)^n / ((1+r)^n - 1), and interest =
     * n*payment - P. For 120000 at 0.06 over 10 years, that is about 1332.25 a month and about
     * 39870 in interest.
     */
    public static float[] calculationInterest(float principal, int year, float rate) {
        // rate / 12 is computed in float before widening, so the monthly rate carries only float
        // precision.
        double monthRate = rate / 12;
        int months = year * 12;

        double money = principal * monthRate * Math.pow((1 + monthRate), months) / (Math.pow((1 + monthRate), months) - 1);
        float interest = (float) months * (float) money - principal;

        // A zero rate makes the formula 0/0, and zero years makes the interest 0 times infinity.
        // Both give NaN, which is reported as zero payment and zero interest instead of reaching
        // roundToCents.
        if (Float.isNaN(interest)) {
            return new float[]{0, 0};
        } else {
            // The payment is returned unrounded, and the caller rounds it when printing.
            return new float[]{(float) money, roundToCents(interest)};
        }
    }

    /**
     * Rounds half up to two decimals through BigDecimal. Zero returns 0 directly, and a NaN or
     * infinite input makes the BigDecimal constructor throw NumberFormatException.
     */
    private static float roundToCents(float money) {
        float fixMoney = 0;
        if (money != 0) {
            // The float is widened to double and converted exactly, so a value stored as 1.005f
            // sits just below the half and rounds to 1.00.
            BigDecimal bigDecimal = new BigDecimal(money);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            fixMoney = bigDecimal.floatValue();
        }
        return fixMoney;
    }

    @OnClick(R.id.recalculation_button)
    protected void onReCalculationButtonClick() {
        // Reports RESULT_OK to the activity that started this one, then closes the screen.
        setResult(RESULT_OK);
        finish();
    }
}
