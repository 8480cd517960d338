/*
 * Signs in, registers and resets passwords through the login screens against the driver's server,
 * checking toasts, result codes, the next screen and what LoginManager keeps. Each test makes a
 * new driver and stops it afterwards. With a "code" extra, a successful sign-in finishes
 * LoginActivity with RESULT_OK; without it the sign-in goes on to MainActivity.
 */
package com.raldenia.houser.login;

import android.content.Context;
import android.content.Intent;

import com.raldenia.houser.AppDriver;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.ui.ForgetPasswordActivity;
import com.raldenia.houser.ui.LoginActivity;
import com.raldenia.houser.ui.MainActivity;
import com.raldenia.houser.ui.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void signInChecksFieldsAndKeepsTheUser() throws Exception {
        LoginActivity login = driver.start(LoginActivity.class, new Intent().putExtra("code", 5));
        // Reading the toasts here empties the earlier ones, so each check below compares only
        // those the next sign-in raised.
        driver.newToasts();
        // Checks run in order: a 10-digit phone is refused first, then a 5-character password
        // against the 6 to 12 range, and only then does a wrong password reach the server.
        driver.signIn("1380000000", "123456");
        assertEquals(Collections.singletonList("请输入正确的手机号"), driver.newToasts());
        driver.signIn("13800000001", "12345");
        assertEquals(Collections.singletonList("请输入6-12位密码"), driver.newToasts());
        driver.signIn("13800000001", "654321");
        assertEquals(Collections.singletonList("密码错误"), driver.newToasts());
        assertFalse(LoginManager.getInstance(login).hasLogin());

        driver.signIn("13800000001", "123456");
        assertTrue(login.isFinishing());
        assertEquals(LoginActivity.RESULT_OK, shadowOf(login).getResultCode());
        // The phone is kept as loginName in the start_up preferences, which later fills the
        // account field.
        assertEquals("13800000001", driver.app.getSharedPreferences("start_up", Context.MODE_PRIVATE).getString("loginName", ""));
        // a restarted process reads the user back from the preferences
        Field instance = LoginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static instance to null makes the next getInstance build a new manager,
        // which must find the login in storage.
        instance.set(null, null);
        assertTrue(LoginManager.getInstance(driver.app).hasLogin());
        assertEquals("13800000001", LoginManager.getInstance(driver.app).getUserBean().phone);
        assertNotNull(LoginManager.getInstance(driver.app).getUserBean().getToken());

        // without a "code" extra the login goes on to the main screen, the name filled in
        LoginManager.getInstance(driver.app).cleanLogin();
        driver.start(LoginActivity.class, new Intent());
        assertEquals("13800000001", driver.text("login_account_et"));
        driver.signIn("13800000001", "123456");
        assertTrue(driver.top() instanceof MainActivity);
    }

    @Test
    public void signUpMakesAnAccountThatSignsIn() {
        driver.start(LoginActivity.class, new Intent().putExtra("code", 5));
        driver.type("login_account_et", "13900000009");
        driver.click("login_reg");
        assertTrue(driver.top() instanceof RegisterActivity);
        assertEquals("13900000009", driver.text("register_phone_et"));
        // The license text must be filled in; its words are not checked.
        assertFalse(driver.text("register_license_tv").isEmpty());
        driver.newToasts();
        driver.click("register_get_code_tv");
        assertEquals(Collections.singletonList("验证码已发送，请注意查收"), driver.newToasts());
        // While the countdown runs, the button shows the seconds left and the phone field is
        // locked.
        assertTrue(driver.text("register_get_code_tv").endsWith("秒后获取"));
        assertFalse(driver.find("register_phone_et").isEnabled());
        // The code is read from the server for that phone, so the test types whatever was sent.
        driver.type("register_code_et", driver.server.lastCode("13900000009"));
        driver.type("register_pwd_et", "abc123");
        driver.click("register_submit");
        assertEquals(Collections.singletonList("注册成功，请登录"), driver.newToasts());
        assertTrue(driver.top() instanceof LoginActivity);
        assertEquals("13900000009", driver.text("login_account_et"));
        driver.type("login_pwd_et", "abc123");
        driver.click("login_submit");
        assertEquals("13900000009", LoginManager.getInstance(driver.app).getUserBean().phone);
    }

    @Test
    public void forgottenPasswordIsReset() {
        driver.start(LoginActivity.class, new Intent().putExtra("code", 5));
        driver.type("login_account_et", "13800000002");
        driver.click("login_forgot_tv");
        assertTrue(driver.top() instanceof ForgetPasswordActivity);
        driver.newToasts();
        driver.click("forget_get_code");
        assertEquals(Collections.singletonList("验证码已发送，请注意查收"), driver.newToasts());
        assertTrue(driver.text("forget_get_code").endsWith("秒后获取"));
        String code = driver.server.lastCode("13800000002");
        // Picks a code that surely differs from the sent one: 111111 if the sent code is 000000,
        // else 000000.
        driver.type("code_forget", code.equals("000000") ? "111111" : "000000");
        driver.type("forget_pwd", "newpw1");
        driver.click("forget_submit");
        // A wrong code keeps the screen open with one toast, whose text is not checked.
        assertTrue(driver.top() instanceof ForgetPasswordActivity);
        assertEquals(1, driver.newToasts().size());
        driver.type("code_forget", code);
        driver.click("forget_submit");
        assertTrue(driver.top() instanceof LoginActivity);
        assertEquals("13800000002", driver.text("login_account_et"));
        driver.newToasts();
        // The old password, 654321, must now be refused and the new one accepted.
        driver.signIn("13800000002", "654321");
        assertEquals(Collections.singletonList("密码错误"), driver.newToasts());
        driver.signIn("13800000002", "newpw1");
        assertEquals("13800000002", LoginManager.getInstance(driver.app).getUserBean().phone);
    }
}
