/*
 * Robolectric tests of the deed tax calculator and the buying-power estimate, both reached from
 * the me tab. The tests fill each form, check when its button turns on and read the result
 * screens. Amounts are in 10k yuan and rates are checked through worked numbers.
 */
package com.raldenia.houser.tools;

import android.content.Intent;

import com.raldenia.houser.AppDriver;
import com.raldenia.houser.ui.MainActivity;
import com.raldenia.houser.ui.tools.BuyAbilityActivity;
import com.raldenia.houser.ui.tools.BuyAbilityResultActivity;
import com.raldenia.houser.ui.tools.TaxCalculatorActivity;
import com.raldenia.houser.ui.tools.TaxCalculatorResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaxAndBuyAbilityTest {
    private AppDriver driver;

    /**
     * Every test begins on the me tab, where both tools are listed.
     */
    @Before
    public void setUp() {
        driver = new AppDriver();
        driver.start(MainActivity.class, new Intent());
        driver.click("tab_me_layout");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void taxForFirstAndSecondHomes() {
        driver.click("tax_textView");
        assertTrue(driver.top() instanceof TaxCalculatorActivity);
        // an empty price (or area) keeps the button off
        assertFalse(driver.find("calculation_button").isEnabled());
        driver.type("area_editText", "100");
        assertFalse(driver.find("calculation_button").isEnabled());
        driver.type("unit_price_editText", "20000");
        assertTrue(driver.find("calculation_button").isEnabled());
        driver.click("calculation_button");
        assertTrue(driver.top() instanceof TaxCalculatorResultActivity);
        // first home over 90 m2: 1.5% deed tax of 200.00 (10k yuan)
        assertEquals("200.00", driver.text("house_total_price_textView"));
        // 100 m2 × 20000 = 2,000,000 yuan; 1.5% of it is 30000.00, and the total is the deed tax
        // alone.
        assertEquals("30000.00", driver.text("deed_tax_textView"));
        assertEquals("30000.00", driver.text("total_textView"));
        driver.back();

        // Wheel index 1 picks a second home; the form keeps area and price, so the same 2,000,000
        // taxed at 2% is 40000.00.
        driver.click("property_layout");
        driver.pickOnWheel(1);
        assertEquals("二套房", driver.text("property_textView"));
        driver.click("calculation_button");
        assertEquals("40000.00", driver.text("deed_tax_textView"));
        driver.back();
        // 90 m2 or less pays 1% whichever the home
        driver.type("area_editText", "90");
        driver.click("calculation_button");
        assertEquals("18000.00", driver.text("deed_tax_textView"));
    }

    @Test
    public void buyingPowerFromSavingsAndMonthlyPayment() {
        driver.click("evaluate_textView");
        assertTrue(driver.top() instanceof BuyAbilityActivity);
        driver.type("available_buy_house_money_editText", "50");
        driver.type("family_month_income_money_editText", "20000");
        driver.type("month_pay_editText", "5000");
        // All four fields are needed; with the area still empty the button stays off.
        assertFalse(driver.find("calculation_button").isEnabled());
        driver.type("schedule_buy_house_area_editText", "100");
        assertTrue(driver.find("calculation_button").isEnabled());
        driver.click("calculation_button");
        assertTrue(driver.top() instanceof BuyAbilityResultActivity);
        // 50 saved plus 240 payments of 5000 at 4.90%: 126.40 (10k yuan), 12640.0x a square metre (float sums)
        assertEquals("126.40", driver.text("available_buy_house_money_textView"));
        // 1,264,000 / 100 m2 = 12640 a square metre; startsWith allows for float rounding after
        // it.
        assertTrue(driver.text("first_pay_money_textView").startsWith("12640.0"));
        driver.click("recalculation_button");
        assertTrue(driver.top() instanceof BuyAbilityActivity);
        // the form starts over at zero, the button off
        assertEquals("0", driver.text("month_pay_editText"));
        assertFalse(driver.find("calculation_button").isEnabled());

        // five years or less borrow at the five-year rate (4.75%)
        driver.type("available_buy_house_money_editText", "50");
        driver.type("family_month_income_money_editText", "20000");
        driver.type("month_pay_editText", "5000");
        driver.type("schedule_buy_house_area_editText", "100");
        driver.click("mortgage_year_layout");
        // Wheel index 3 is the 5-year term of 60 payments.
        driver.pickOnWheel(3);
        assertEquals("5年(60期)", driver.text("mortgage_year_textView"));
        driver.click("calculation_button");
        // 5000 × (1 − 1.003958^−60)/0.003958 ≈ 266,600, plus 500,000 saved gives 76.66.
        assertEquals("76.66", driver.text("available_buy_house_money_textView"));
    }
}
