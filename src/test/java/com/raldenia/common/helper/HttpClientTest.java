/*
 * Sends HouseDetailApi through HttpClient to a LocalAnswer server and checks how each outcome
 * reaches the listeners: a 200 status is parsed into the bean, any other status becomes a
 * UserLevelError, status 404 logs out and opens LoginActivity, and HTTP, parse and connection
 * failures turn into readable messages. Each test starts from a fresh LoginManager holding user 7
 * with token tk.
 */
package com.raldenia.common.helper;

import android.app.Application;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.raldenia.common.api.AbstractApi;
import com.raldenia.common.bean.DataBean;
import com.raldenia.houser.api.HouseDetailApi;
import com.raldenia.houser.bean.HouseDetailBean;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HttpClient against a local HTTP answer, through the app's HouseDetailApi and beans; MainApp registers HttpErrorInterceptor. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private LocalAnswer local;
    private Application app;
    private final List<Object> answers = new ArrayList<>();
    private final List<VolleyError> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // LoginManager keeps its instance in a static field; clearing it by reflection stops a
        // login or logout from an earlier test carrying over.
        java.lang.reflect.Field instance = LoginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        local = new LocalAnswer();
        // Requests now go to the local server; the /sfsq prefix is why each recorded body starts
        // with /sfsq/.
        AbstractApi.API_URL = local.url() + "/sfsq";
        UserBean user = new UserBean();
        user.setUserId(7);
        user.setToken("tk");
        LoginManager.getInstance(app).saveBean(user);
    }

    @After
    public void tearDown() {
        local.stop();
    }

    /**
     * One request for house 101: a success adds the parsed data to answers, a failure adds the
     * error to errors, and settle returns only after the listeners have run on the main looper.
     */
    private void requestHouse() throws InterruptedException {
        HouseDetailApi api = new HouseDetailApi();
        api.setHouseId(101);
        HttpClient.newInstance(app).request(api, new BeanRequest.SuccessListener<DataBean<HouseDetailBean>>() {
            @Override
            public void onResponse(DataBean<HouseDetailBean> response) {
                answers.add(response.data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errors.add(error);
            }
        });
        LocalAnswer.settle();
    }

    @Test
    public void successPostsTheApiFieldsAndParsesIntoTheListenersType() throws Exception {
        local.answer = body -> "{\"status\":\"200\",\"message\":\"成功\",\"data\":{\"houseBaseInfo\":{\"houseId\":101,\"houseName\":\"保利天悦\"}}}";
        requestHouse();
        String sent = local.bodies.get(0);
        assertTrue(sent, sent.startsWith("/sfsq/sra/house/detail?"));
        assertTrue(sent, sent.contains("houseId=101") && sent.contains("userId=7") && sent.contains("token=tk"));
        assertFalse(sent, sent.contains("page")); // paging fields stay unsent until set
        assertEquals("保利天悦", ((HouseDetailBean) answers.get(0)).houseBaseInfo.houseName);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void otherStatusIsAUserLevelErrorAnd404LogsOutToLogin() throws Exception {
        // Status 500 with a message is a user-level error whose readable text is the server's own
        // message, and no screen is started.
        local.answer = body -> "{\"status\":\"500\",\"message\":\"楼盘不存在\"}";
        requestHouse();
        assertTrue(answers.isEmpty());
        BeanRequest.UserLevelError error = (BeanRequest.UserLevelError) errors.get(0);
        assertEquals("楼盘不存在", HttpClient.humanError(app, error).getMessage());
        assertEquals("500", error.getBaseBean().getStatus());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Status 404 never reaches the error listener; the user is logged out and LoginActivity is
        // started.
        local.answer = body -> "{\"status\":\"404\",\"message\":\"登录已过期\"}";
        requestHouse();
        assertEquals(1, errors.size()); // the interceptor took it
        assertFalse(LoginManager.getInstance(app).hasLogin());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void connectionErrorsReachTheListenerAsReadableMessages() throws Exception {
        // Three failures in order: HTTP 502, a 200 whose body is not JSON, and a stopped server;
        // errors holds them in that order for the checks below.
        local.code = 502;
        requestHouse();
        local.code = 200;
        local.answer = body -> "<html>维护中</html>";
        requestHouse();
        local.stop();
        requestHouse();
        assertTrue(answers.isEmpty());
        // The readable message carries the HTTP code, here 502.
        assertEquals("服务器出错了（502），请稍后重试", HttpClient.humanError(app, errors.get(0)).getMessage());
        assertEquals("服务器返回的数据有误，请稍后重试", HttpClient.humanError(app, errors.get(1)).getMessage());
        assertEquals("无法连接服务器，请检查网络设置", HttpClient.humanError(app, errors.get(2)).getMessage());
        assertTrue(shadowOf(app).getShownToasts().isEmpty()); // the given listener, not the default one
    }
}
