/*
 * Drives account, user data, redeem code, sensitive text and event calls against the SdkService
 * started by launch. Answers come back on listeners, and waitFor runs the main looper until a
 * Recorder has heard enough calls. Screen flows open the started activity, click and type by view
 * id name, wait until it is finishing, then pass its result back with returnResult. Service state
 * carries across calls within a test, so a name once signed up or a code once redeemed is refused
 * the second time.
 */
package com.miroria.kzfy.mi;

import static com.miroria.kzfy.mi.AppRun.click;
import static com.miroria.kzfy.mi.AppRun.launch;
import static com.miroria.kzfy.mi.AppRun.openStarted;
import static com.miroria.kzfy.mi.AppRun.returnResult;
import static com.miroria.kzfy.mi.AppRun.type;
import static com.miroria.kzfy.mi.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.app.ExcodeActivity;
import com.myapp.sdkproxy.app.LoginActivity;
import com.myapp.sdkproxy.facade.SdkInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import sdkservice.SdkService;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    private static Recorder waitFor(Recorder listener, int calls) throws InterruptedException {
        // ">=" keeps the wait from hanging if extra calls arrive, and returning the listener lets
        // the caller read last() in the same expression.
        waitUntil(() -> listener.calls.size() >= calls);
        return listener;
    }

    @Test
    public void signupThenLoginKeepsTheUser() throws Exception {
        MainActivity game = launch();
        // The logger is on so that the request log checked below is written at all.
        SdkProxy.setLogger(true);
        Recorder signup = new Recorder();
        SdkProxy.signup(game, "player01", "secret01", signup);
        waitFor(signup, 1);
        assertTrue(signup.last(), signup.last().startsWith("onSuccess"));
        // the debug log shows the request, never the password in it
        assertTrue(ShadowLog.getLogsForTag("http").size() > 0);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("secret01"));
        }
        SdkProxy.setLogger(false);
        // The latest dialog shown for the request must already be dismissed once the listener has
        // its answer.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());

        Recorder login = new Recorder();
        SdkProxy.login(game, "player01", "secret01", login);
        waitFor(login, 1);
        // Signup and login answer with the same uid, and login also stores uid and openid in
        // SdkInfo.
        assertEquals(signup.lastJson.getString("uid"), login.lastJson.getString("uid"));
        assertEquals(login.lastJson.getString("uid"), SdkInfo.getUid());
        assertEquals(login.lastJson.getString("openid"), SdkInfo.getOpenid());
        // logging out forgets the user and tells the listener
        SdkProxy.logout(game, login);
        assertEquals("onLogout", login.last());
        assertEquals("", SdkInfo.getUid());
        assertEquals("", SdkInfo.getOpenid());

        Recorder wrong = new Recorder();
        SdkProxy.login(game, "player01", "badpass1", wrong);
        // A wrong password and a repeated signup each fail with the message the service sends.
        assertEquals("onFailure 密码错误", waitFor(wrong, 1).last());
        Recorder again = new Recorder();
        SdkProxy.signup(game, "player01", "secret01", again);
        assertEquals("onFailure 用户名已存在", waitFor(again, 1).last());
    }

    @Test
    public void loginScreenSignsUpAndLogsIn() throws Exception {
        MainActivity game = launch();
        Recorder listener = new Recorder();
        SdkProxy.login(game, listener);
        LoginActivity screen = openStarted(game, LoginActivity.class);
        // Views are found by resource name at run time, so a renamed id fails with "no view"
        // instead of a compile error.
        click(screen, "btn_login_cancel");
        click(screen, "signup_check");
        type(screen, "signup_username", "screenuser");
        type(screen, "signup_password", "screenpass");
        type(screen, "signup_password2", "screenpass");
        click(screen, "btn_signup_confirm");
        // returnResult reads the screen's result code and intent, so the screen must have finished
        // before it is called.
        waitUntil(screen::isFinishing);
        returnResult(game, screen);
        assertTrue(listener.last(), listener.last().startsWith("onSuccess"));
        assertEquals(SdkInfo.getUid(), listener.lastJson.getString("uid"));

        SdkProxy.login(game, listener);
        screen = openStarted(game, LoginActivity.class);
        click(screen, "login_check");
        type(screen, "login_username", "screenuser");
        type(screen, "login_password", "screenpass");
        click(screen, "btn_login_confirm");
        waitUntil(screen::isFinishing);
        returnResult(game, screen);
        // The second login adds exactly one more entry, so the signup screen's answer was not
        // repeated.
        assertEquals(2, listener.calls.size());
        assertEquals(SdkInfo.getUid(), listener.lastJson.getString("uid"));
    }

    @Test
    public void bindAndUserData() throws Exception {
        MainActivity game = launch();
        Recorder empty = new Recorder();
        // An empty id fails at once, without a request, so no wait is needed before reading
        // last().
        SdkProxy.login(game, "", empty);
        assertEquals("onFailure uid is null", empty.last());
        // no user yet: both answer an empty object
        SdkInfo.setUid("");
        // With no uid, loading and updating answer {} at once, in call order.
        SdkProxy.loadUserData(game, empty);
        SdkProxy.updateUserData(game, "{}", empty);
        assertEquals("[onFailure uid is null, onUserDataLoaded {}, onUserDataUpdate {}]", empty.calls.toString());

        Recorder bind = new Recorder();
        // Logging in with a given id binds it as the uid; the answer's uid and SdkInfo both become
        // "device-42".
        SdkProxy.login(game, "device-42", bind);
        waitFor(bind, 1);
        assertEquals("device-42", bind.lastJson.getString("uid"));
        assertEquals("device-42", SdkInfo.getUid());

        Recorder data = new Recorder();
        SdkProxy.updateUserData(game, "{\"level\":7}", data);
        waitFor(data, 1);
        // The update's answer starts with code 0, and loading then returns the saved data as a
        // JSON string under "userdata".
        assertTrue(data.last(), data.last().startsWith("onUserDataUpdate {\"code\":0"));
        SdkProxy.loadUserData(game, data);
        waitFor(data, 2);
        assertEquals("{\"level\":7}", data.lastJson.getString("userdata"));
    }

    @Test
    public void excodeRedeemsOnce() throws Exception {
        MainActivity game = launch();
        Recorder listener = new Recorder();
        // A code redeems once; a second use and an unknown code fail with the service's messages.
        SdkProxy.excode(game, "GIFT2024", listener);
        waitFor(listener, 1);
        assertEquals("onSuccess {\"gold\":100}", listener.last());
        SdkProxy.excode(game, "GIFT2024", listener);
        assertEquals("onFailure 兑换码已被使用", waitFor(listener, 2).last());
        SdkProxy.excode(game, "NOSUCH99", listener);
        assertEquals("onFailure 兑换码不存在", waitFor(listener, 3).last());

        Recorder screenListener = new Recorder();
        SdkProxy.excode(game, screenListener);
        ExcodeActivity screen = openStarted(game, ExcodeActivity.class);
        // The screen flow uses the same service, so redeeming the same code a second time through
        // the screen fails too.
        type(screen, "_excode_editText", "VIPCODE8");
        click(screen, "_excode_button_left");
        waitUntil(screen::isFinishing);
        returnResult(game, screen);
        assertEquals("onSuccess {\"gold\":500,\"vip\":1}", screenListener.last());
        SdkProxy.excode(game, screenListener);
        screen = openStarted(game, ExcodeActivity.class);
        type(screen, "_excode_editText", "VIPCODE8");
        click(screen, "_excode_button_left");
        waitUntil(screen::isFinishing);
        returnResult(game, screen);
        assertEquals("onFailure 兑换码已被使用", screenListener.last());
    }

    @Test
    public void sensitiveTextCheckAndEvents() throws Exception {
        MainActivity game = launch();
        Recorder listener = new Recorder();
        // Text containing quotes still passes the check.
        SdkProxy.checkSensitive(game, "hello \"world\"", listener);
        assertEquals("onCheckSuccess", waitFor(listener, 1).last());
        SdkProxy.checkSensitive(game, "这是badword", listener);
        // A failed check reports state 87014 with the service's message.
        assertEquals("onCheckFailure 87014 内容含有违规信息", waitFor(listener, 2).last());

        SdkProxy.onEvent("level_up", Collections.singletonMap("level", "3"));
        // The two report overloads take the result code and transaction id in opposite orders, and
        // both become onPay events.
        SdkProxy.report(game, "P1", new PayOrder("001", "60金币", 600, "d", "T1"), 100000, "tx-a");
        SdkProxy.report(game, "P2", new PayOrder("002", "去广告", 650, "d", "T2"), "tx-b", 100099, "token");
        SdkProxy.onPayResult(game, "3", "新手礼包", 100, "CNY", "mi", true, "");
        // each event is posted from its own thread, so they may arrive in any order
        waitUntil(() -> SdkService.events.stream().filter(e -> e.optString("event").equals("onPay")).count() == 3
                && SdkService.events.stream().anyMatch(e -> e.optString("event").equals("level_up")));
        JSONObject levelUp = SdkService.events.stream().filter(e -> e.optString("event").equals("level_up")).findFirst().get();
        assertEquals("3", levelUp.getJSONObject("params").getString("level"));
        assertEquals("10001", levelUp.getString("appid"));
        // The onPayResult event is found by payId "3"; it carries order code "003" and result_code
        // 100000 for success.
        JSONObject payResult = SdkService.events.stream().filter(e -> e.optJSONObject("params").optString("payId").equals("3")).findFirst().get();
        assertEquals("003", new JSONObject(payResult.getJSONObject("params").getString("order")).getString("code"));
        assertEquals("100000", payResult.getJSONObject("params").getString("result_code"));
    }
}
