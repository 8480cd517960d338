/*
 * Collects a unit price, an area and a property type for a deed tax estimate, then opens the
 * result screen. Both edit texts use this activity as their text watcher, which enables the
 * calculate button only while both fields are non-empty. The property row opens a wheel dialog,
 * and the choice is stored as an index in the values object. The button parses the inputs into
 * that same object and passes it on as a parcel. When the result screen returns RESULT_OK, both
 * inputs are set to "0".
 */
package com.raldenia.houser.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.utils.NumberParser;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;
import com.raldenia.houser.widget.wheel.WheelDialog;

public class TaxCalculatorActivity extends RaldeniaActivity implements TextWatcher {
    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @InjectView(R.id.unit_price_editText)
    EditText mUnitPriceEditText;
    @InjectView(R.id.area_editText)
    EditText mAreaEditText;
    @InjectView(R.id.property_textView)
    TextView mPropertyTextView;
    @InjectView(R.id.calculation_button)
    TextView mCalculationButton;

    /**
     * Loaded in setupInputs. The wheel dialog shows these names, and the chosen position indexes
     * into them.
     */
    private String[] propertyNames;
    /**
     * One instance lives for the whole activity, so the property choice and the last inputs carry
     * over between calculations.
     */
    private CalculatorValues values = new CalculatorValues();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TaxCalculatorActivity.class));
    }

    @Override protected void onStart() {
        super.onStart();
        StatisticsLog.beginLog(this, "税费计算器");
    }

    @Override protected void onStop() {
        super.onStop();
        StatisticsLog.commitLog(this, "AAJ");
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tax_calculator_activity);
        ButterKnife.inject(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.tax_calculator);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);
        setupInputs();
    }

    private void setupInputs() {
        // Must be loaded before the property row is clicked, since the dialog's items come from
        // this array.
        propertyNames = getResources().getStringArray(R.array.house_property);
        mUnitPriceEditText.addTextChangedListener(this);
        mAreaEditText.addTextChangedListener(this);
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are checked on any change to either one, because they share this watcher. A
        // field holding "0" counts as non-empty.
        mCalculationButton.setEnabled(mAreaEditText.getText().length() > 0 && mUnitPriceEditText.getText().length() > 0);
    }

    @Override public void afterTextChanged(Editable s) {

    }

    @OnClick(R.id.property_layout)
    protected void onPropertyeLayoutClick() {
        WheelDialog dialog = new WheelDialog(this);
        dialog.setTitle(R.string.buy_house_property);
        dialog.setItems(propertyNames);
        // The dialog opens on the current choice, which is 0 until the user picks another.
        dialog.setSelectedPosition(values.propertyIndex);
        dialog.setOnValueConfirmListener(new WheelDialog.OnValueConfirmListener() {
            @Override
            public void onResult(int position, String value) {
                values.propertyIndex = position;
                mPropertyTextView.setText(value);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.calculation_button)
    protected void onCalculationButtonClick() {
        // Text is trimmed before parsing. What an unparsable value becomes depends on
        // NumberParser.
        values.unitPrice = NumberParser.toFloat(mUnitPriceEditText.getText().toString().trim());
        values.area = NumberParser.toFloat(mAreaEditText.getText().toString().trim());
        TaxCalculatorResultActivity.startActivity(this, values);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK clears the inputs, so backing out of the result screen leaves them.
        // Setting them to "0" keeps the button enabled.
        if (resultCode == Activity.RESULT_OK) {
            mAreaEditText.setText("0");
            mUnitPriceEditText.setText("0");
        }
    }

    /**
     * Carries the inputs to the result screen. The parcel constructor must read fields in the same
     * order writeToParcel writes them: index, unit price, area.
     */
    static class CalculatorValues implements Parcelable {
        int propertyIndex = 0;
        float unitPrice;
        float area;

        public CalculatorValues() {
        }

        protected CalculatorValues(Parcel in) {
            this.propertyIndex = in.readInt();
            this.unitPrice = in.readFloat();
            this.area = in.readFloat();
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.propertyIndex);
            dest.writeFloat(this.unitPrice);
            dest.writeFloat(this.area);
        }

        /**
         * Required by Parcelable so that getParcelableExtra can rebuild the object from the
         * intent.
         */
        public static final Parcelable.Creator<CalculatorValues> CREATOR = new Parcelable.Creator<CalculatorValues>() {
            @Override public CalculatorValues createFromParcel(Parcel source) {
                return new CalculatorValues(source);
            }

            @Override public CalculatorValues[] newArray(int size) {
                return new CalculatorValues[size];
            }
        };
    }
}
