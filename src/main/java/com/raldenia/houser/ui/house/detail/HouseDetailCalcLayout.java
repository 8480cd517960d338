/*
 * Shows a mortgage estimate for one house type: down payment, total interest and loan amount as
 * labels and pie slices, plus the avgpay figure. setData shows the first type in the list, and
 * tapping the type row picks another from a bottom list. Both paths end in updateMortgage, which
 * recomputes every figure and stores the total price. caculationClick hands that stored price, in
 * units of 10,000, to the mortgage calculator screen.
 */
package com.raldenia.houser.ui.house.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.raldenia.common.utils.L;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.HouseTypeInfoBean;
import com.raldenia.houser.bean.RateObjectBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.helper.ToastHelper;
import com.raldenia.houser.ui.tools.MortgageCalculatorActivity;
import com.raldenia.houser.ui.tools.MortgageCalculatorResultActivity;
import com.raldenia.houser.widget.PieChartView;

import java.util.List;

public class HouseDetailCalcLayout extends LinearLayout {

    @InjectView(R.id.house_mortgage_label)
    TextView mHouseMortgageLabel;
    @InjectView(R.id.house_mortgage_label_sp)
    View mHouseMortgageLabelSp;
    @InjectView(R.id.select_type_tv)
    TextView mSelectTypeTv;
    @InjectView(R.id.select_type_layout)
    RelativeLayout mSelectTypeLayout;
    @InjectView(R.id.house_sp_d)
    View mHouseSpD;
    @InjectView(R.id.select_type_tv1)
    TextView mSelectTypeTv1;
    @InjectView(R.id.go_mortgage_layout)
    RelativeLayout mGoMortgageLayout;
    @InjectView(R.id.house_sp_e)
    View mHouseSpE;
    @InjectView(R.id.pieChartView)
    PieChartView mPieChartView;
    @InjectView(R.id.prepay_tv)
    TextView mPrepayTv;
    @InjectView(R.id.interest_tv)
    TextView mInterestTv;
    @InjectView(R.id.loan_tv)
    TextView mLoanTv;
    @InjectView(R.id.avgpay_tv)
    TextView mAvgpayTv;
    @InjectView(R.id.pieChart_layout)
    RelativeLayout mPieChartLayout;

    private List<HouseTypeInfoBean> houseTypeList;
    /**
     * The last price given to updateMortgage, 0 before any house type is shown; caculationClick
     * reads it.
     */
    private float totalPrice;

    public HouseDetailCalcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.house_item_detail_calc_layout, this);
        ButterKnife.inject(this, this);
    }

    /**
     * Shorthands for getResources().getString, so the calls below read like Context.getString
     * inside this view.
     */
    public final String getString(int res) {
        return getResources().getString(res);
    }

    public final String getString(int res, Object... formatArgs) {
        return getResources().getString(res, formatArgs);
    }

    /**
     * The list is stored even when it is null or empty. In that case the labels and chart keep
     * their previous state, and selectTypeClick shows the no-type toast.
     */
    public void setData(List<HouseTypeInfoBean> data) {
        houseTypeList = data;
        if (houseTypeList != null && houseTypeList.size() > 0) {
            mSelectTypeTv.setText(houseTypeList.get(0).getTypeName() + " " + houseTypeList.get(0).area + getString(R.string.square_metre_x));
            updateMortgage((float) houseTypeList.get(0).price);
        }
    }

    /**
     * With a total of 1,000,000 the loan is 700,000 and the down payment 300,000, shown as "70.00"
     * and "30.00" after division by 10,000. The term is fixed at 20 years.
     */
    private void updateMortgage(float totalPrice) {
        this.totalPrice = totalPrice;
        // 70% of the price is borrowed, the rest is the down payment
        float loanPrice = totalPrice * 0.7f;
        float prepay = totalPrice - loanPrice;
        int years = 20;
        // The rate stays 0 when LoginManager has no stored rate object.
        float rate = 0;
        LoginManager loginManager = LoginManager.getInstance(getContext());
        RateObjectBean rateObjectBean = loginManager.getRateObjectBean();
        if (rateObjectBean != null) {
            rate = rateObjectBean.businessUnlimited;
        }
        L.i("dev", rate + "");
        // interest[1] feeds both the interest label, scaled by 10,000, and the middle pie slice.
        // interest[0] fills the avgpay label without scaling.
        float[] interest = MortgageCalculatorResultActivity.calculationInterest(loanPrice, years, rate);
        // A price of 0 or less draws a single grey slice of 100 instead of slices summing to 0 or
        // less. Any other price draws down payment, interest and loan, with null passed for
        // colours.
        if (this.totalPrice <= 0) {
            mPieChartView.initSrc(new float[] {100}, new String[] {"#cccccc"}, null);
        } else {
            mPieChartView.initSrc(new float[] {prepay, interest[1], loanPrice}, null, null);
        }
        // String.format uses the default locale, so the decimal separator can differ from "."
        // depending on device settings.
        mPrepayTv.setText(getString(R.string.prepay, String.format("%.2f", prepay/10000)));
        mInterestTv.setText(getString(R.string.interest, String.format("%.2f", interest[1] / 10000)));
        mLoanTv.setText(getString(R.string.loan, String.format("%.2f", loanPrice/10000)));
        mAvgpayTv.setText(getString(R.string.avgpay, String.format("%.2f", interest[0])));
    }

    @OnClick(R.id.select_type_layout)
    public void selectTypeClick() {
        if (houseTypeList == null || houseTypeList.isEmpty()) {
            ToastHelper.ToastMessage(getContext(), R.string.null_houseType);
            return;
        }

        // typeNames is final so the callback can read it. The callback's which indexes both
        // typeNames and houseTypeList, which were built in the same order.
        final String[] typeNames = new String[houseTypeList.size()];
        for (int i = 0; i < houseTypeList.size(); i++) {
            // The dialog items leave out the unit suffix that setData adds; the label gets it
            // back on selection.
            typeNames[i] = houseTypeList.get(i).typeName + " " + houseTypeList.get(i).area;
        }

        ToastHelper.showBottomListDialog(getContext(), typeNames, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                mSelectTypeTv.setText(typeNames[which] + getString(R.string.square_metre_x));
                updateMortgage((float) houseTypeList.get(which).price);
            }
        });
    }

    @OnClick(R.id.go_mortgage_layout)
    public void caculationClick() {
        // A zero price is sent as "0"; any other price, for example 1,250,000, becomes "125.00".
        MortgageCalculatorActivity.startActivity(getContext(), totalPrice == 0 ? "0" : String.format("%.2f",totalPrice / 10000));
    }
}
