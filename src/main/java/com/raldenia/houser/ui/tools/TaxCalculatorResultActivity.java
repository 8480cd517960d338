/*
 * Computes a deed tax estimate from the values that the input screen parcels in, and shows it.
 * onCreate binds the views, reads the values and calls showTaxResults. showTaxResults picks a deed
 * tax ratio by property index and area, then prints the house total in units of ten thousand, the
 * deed tax, and a total equal to the deed tax. The recalculation button returns RESULT_OK so the
 * input screen clears its fields.
 */
package com.raldenia.houser.ui.tools;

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

import java.math.BigDecimal;

public class TaxCalculatorResultActivity extends RaldeniaActivity {
    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @InjectView(R.id.house_total_price_textView)
    TextView mHouseTotalPriceTextView;
    @InjectView(R.id.deed_tax_textView)
    TextView mDeedTaxTextView;
    @InjectView(R.id.total_textView)
    TextView mTotalTextView;
    @InjectView(R.id.recalculation_button)
    TextView mRecalculationButton;

    private TaxCalculatorActivity.CalculatorValues values;

    public static void startActivity(TaxCalculatorActivity activity, TaxCalculatorActivity.CalculatorValues values) {
        Intent intent = new Intent(activity, TaxCalculatorResultActivity.class);
        intent.putExtra("values", values);
        // Uses request code 1, and the starting TaxCalculatorActivity receives the result.
        activity.startActivityForResult(intent, 1);
    }

    @Override protected void onStart() {
        super.onStart();
        StatisticsLog.beginLog(this, "税费计算器计算结果");
    }

    @Override protected void onStop() {
        super.onStop();
        StatisticsLog.commitLog(this, "AAK");
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tax_calculator_result_activity);
        ButterKnife.inject(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.calculator_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);
        values = getIntent().getParcelableExtra("values");
        showTaxResults();
    }

    private void showTaxResults() {
        float unitPrice = values.unitPrice;
        float area = values.area;

        // The ratio is 1% by default. Above 90, index 0 raises it to 1.5% and any other index
        // raises it to 2%, while exactly 90 keeps 1%.
        float deedratio = 0.01f;
        if (values.propertyIndex == 0) {
            if (area > 90) {
                deedratio = 0.015f;
            }
        } else {
            if (area > 90) {
                deedratio = 0.02f;
            }
        }

        // For example, unit price 20000, area 100 and index 0 give a total of 2000000, shown as
        // 200.00. The deed tax is 0.015*2000000 = 30000.00.
        float houseTotalPrice = unitPrice * area;
        // The product is formed in float and then widened to double.
        double deedTax = deedratio * unitPrice * area;

        mHouseTotalPriceTextView.setText(String.format("%.2f", round(houseTotalPrice / 10000)));
        mDeedTaxTextView.setText(String.format("%.2f", round(deedTax)));

        double total = deedTax;
        mTotalTextView.setText(String.format("%.2f", round(total)));
    }

    /**
     * Applies the same half-up, two-decimal rounding on a double. Zero returns 0, and a NaN or
     * infinite input throws NumberFormatException.
     */
    public static double round(double money) {
        double fixMoney = 0;
        if (money != 0) {
            BigDecimal bigDecimal = new BigDecimal(money);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            fixMoney = bigDecimal.doubleValue();
        }
        return fixMoney;
    }

    @OnClick(R.id.recalculation_button)
    protected void onReCalculationButtonClick() {
        setResult(RESULT_OK);
        finish();
    }
}
