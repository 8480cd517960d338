/*
 * Robolectric tests of the mortgage calculator and its result screen, opened from the me tab or
 * from a house's mortgage card. They check loan amounts in units of 10k yuan, term and rate
 * choices, the commercial, provident and combined tabs, and both repayment methods. They also
 * check that the form enables its button only for a non-zero total and that both ways in are
 * refused when no rate object was fetched. Each test runs on a fresh AppDriver.
 */
package com.raldenia.houser.tools;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.raldenia.houser.AppDriver;
import com.raldenia.houser.ui.MainActivity;
import com.raldenia.houser.ui.house.HouseDetailActivity;
import com.raldenia.houser.ui.tools.MortgageCalculatorActivity;
import com.raldenia.houser.ui.tools.MortgageCalculatorResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MortgageCalculatorTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Opens the calculator from the me tab; MainActivity's start also fetches the rate object the
     * calculator needs.
     */
    private void openFromMeTab() {
        driver.start(MainActivity.class, new Intent());
        driver.click("tab_me_layout");
        driver.click("fangdai_textView");
    }

    @Test
    public void commercialLoanWithPickedTermAndRateShowsBothMethods() {
        openFromMeTab();
        assertTrue(driver.top() instanceof MortgageCalculatorActivity);
        driver.type("mortgage_total_price_editText", "100");
        driver.click("mortgage_year_layout");
        // Wheel index 8 is the 10-year term of 120 monthly payments.
        driver.pickOnWheel(8);
        assertEquals("10年(120期)", driver.text("mortgage_year_textView"));
        driver.click("commerce_mortgage_rate_layout");
        // the multiples are of the server's rate for the term (4.90%)
        driver.clickText("最新基准利率8折 (3.92%)");
        driver.clickText("确定");
        assertEquals("8折 (3.92%)", driver.text("commerce_mortgage_rate_textView"));
        driver.click("calculation_button");

        assertTrue(driver.top() instanceof MortgageCalculatorResultActivity);
        // Amounts are in 10k yuan: 100 is a loan of 1,000,000 yuan.
        assertEquals("100.00", driver.text("loan_money_textView"));
        // equal instalments: 10086.54 a month, 21.04 (10k yuan) interest
        assertEquals("10086.54", driver.text("month_pay_textView"));
        // Monthly rate 3.92%/12 ≈ 0.3267%; 10086.54 × 120 = 1,210,384.8, and less the 1,000,000
        // lent that leaves 21.04.
        assertEquals("21.04", driver.text("interest_total_textView"));
        // equal principal: 11600.00 first month, 27.22 less each month, 119.76 (10k yuan) repaid
        // in all, principal and 19.76 interest
        assertEquals("11600.00", driver.text("first_month_pay_textView"));
        assertEquals("27.22", driver.text("month_decrease_textView"));
        // Interest totals 3266.67 × 121/2 ≈ 197,633, so 100 + 19.76 = 119.76.
        assertEquals("119.76", driver.text("money_total_textView"));
        // recalculating goes back to the emptied form
        driver.click("recalculation_button");
        assertTrue(driver.top() instanceof MortgageCalculatorActivity);
        // The form comes back with the total emptied, not kept.
        assertEquals("", driver.text("mortgage_total_price_editText"));
    }

    @Test
    public void combinedAndProvidentLoansAndZeroInput() {
        openFromMeTab();
        ((TabLayout) driver.find("tabLayout")).getTabAt(2).select();
        driver.type("mortgage_total_price_editText", "100");
        driver.type("provident_fund_mortgage_editText", "40");
        // the commercial part is what the provident fund leaves of the total
        assertEquals("60.00", driver.text("commerce_mortgage_editText"));
        driver.click("calculation_button");
        // provident 40 at 3.25% plus commercial 60 at 4.90%, 20 years
        assertEquals("6195.45", driver.text("month_pay_textView"));
        assertEquals("48.69", driver.text("interest_total_textView"));
        // Over 240 months, principal 1,000,000/240 = 4166.67 plus interest 400,000 × 3.25%/12 =
        // 1083.33 and 600,000 × 4.90%/12 = 2450.00 gives 7700.00.
        assertEquals("7700.00", driver.text("first_month_pay_textView"));
        // 1666.67 × 3.25%/12 + 2500 × 4.90%/12 ≈ 4.51 + 10.21 = 14.72 less each month.
        assertEquals("14.72", driver.text("month_decrease_textView"));
        assertEquals("142.58", driver.text("money_total_textView"));
        driver.back();

        ((TabLayout) driver.find("tabLayout")).getTabAt(0).select();
        driver.type("mortgage_total_price_editText", "100");
        driver.click("calculation_button");
        // provident only: the whole total at the fund rate
        assertEquals("5671.96", driver.text("month_pay_textView"));
        driver.back();

        // a zero total leaves the button disabled until an amount is typed
        driver.type("mortgage_total_price_editText", "");
        assertFalse(driver.find("calculation_button").isEnabled());
        driver.type("mortgage_total_price_editText", "100");
        assertTrue(driver.find("calculation_button").isEnabled());
        // a zero rate pays nothing rather than showing NaN
        assertArrayEquals(new float[] {0, 0}, MortgageCalculatorResultActivity.calculationInterest(100000, 10, 0), 0);
    }

    @Test
    public void houseMortgageCardDrawsThePieAndOpensTheCalculator() {
        driver.start(MainActivity.class, new Intent());
        // MainActivity is started first so the rate object is fetched before the house page needs
        // it.
        driver.start(HouseDetailActivity.class, new Intent().putExtra("houseId", 101).putExtra("houseName", "珠江新城·云汇府"));
        // first house type: 643.10 (10k yuan), 30% down, 70% over 20 years at 4.90%
        assertTrue(driver.text("prepay_tv"), driver.text("prepay_tv").contains("192.93"));
        assertTrue(driver.text("loan_tv"), driver.text("loan_tv").contains("450.17"));
        assertTrue(driver.text("interest_tv"), driver.text("interest_tv").contains("256.90"));
        assertTrue(driver.text("avgpay_tv"), driver.text("avgpay_tv").contains("29461.1"));
        driver.click("go_mortgage_layout");
        assertTrue(driver.top() instanceof MortgageCalculatorActivity);
        // The card hands on the loan amount, not the house price.
        assertEquals("450.17", driver.text("mortgage_total_price_editText"));
        // by house price on the combined tab the provident part takes the whole new loan
        ((TabLayout) driver.find("tabLayout")).getTabAt(2).select();
        driver.click("ll_cacuteMethod");
        // Wheel index 1 switches to calculating from the house price, which brings up the house
        // price field.
        driver.pickOnWheel(1);
        driver.type("house_total_price_editText", "100");
        // 100 less the 30% down payment leaves 70.00, all of it put into the provident field and
        // 0.00 into the commercial one.
        assertEquals("70.00", driver.text("mortgage_total_price_editText"));
        assertEquals("70.00", driver.text("provident_fund_mortgage_editText"));
        assertEquals("0.00", driver.text("commerce_mortgage_editText"));
    }

    @Test
    public void withoutARateObjectTheCalculatorIsRefused() {
        // With the server stopped no rate object is fetched, so both ways into the calculator must
        // toast and leave MainActivity on top.
        driver.server.stop();
        driver.start(MainActivity.class, new Intent());
        driver.click("tab_me_layout");
        driver.newToasts();
        driver.click("fangdai_textView");
        assertEquals(Collections.singletonList("获取利率失败"), driver.newToasts());
        assertTrue(driver.top() instanceof MainActivity);
        // nor from a house's mortgage card, which hands on a total
        MortgageCalculatorActivity.startActivity(driver.top(), "100");
        driver.settle();
        assertEquals(Collections.singletonList("获取利率失败"), driver.newToasts());
        assertTrue(driver.top() instanceof MainActivity);
    }
}
