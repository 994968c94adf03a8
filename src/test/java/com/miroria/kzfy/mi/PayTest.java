/*
 * Tests pay points, the demo pay dialog, subscriptions, order building, and the Xiaomi client's
 * billing path and exit dialog. dialog and press drive the latest AlertDialog after running the
 * main looper. payEvent waits until SdkService has recorded an onPay event with the given payId
 * and result code. Billing's test flag decides between success and a -18006 failure; where it is
 * set, a finally block clears it again.
 */
package com.miroria.kzfy.mi;

import static com.miroria.kzfy.mi.AppRun.launch;
import static com.miroria.kzfy.mi.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.cylaza.sdk.App;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.billing.Billing;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Predicate;
import java.util.stream.Collectors;

import sdkservice.SdkService;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private static AlertDialog dialog() {
        // Idling first lets a dialog posted to the main looper be shown before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        // Idling after the click runs the listener callbacks that the button posts, so the caller
        // can assert on them at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject payEvent(String payId, String resultCode) throws Exception {
        // Events are posted from other threads, so payEvent waits for a match and then returns the
        // first event matching event name, payId and result_code.
        Predicate<JSONObject> match = e -> e.optString("event").equals("onPay")
                && e.optJSONObject("params").optString("payId").equals(payId)
                && e.optJSONObject("params").optString("result_code").equals(resultCode);
        waitUntil(() -> SdkService.events.stream().anyMatch(match));
        return SdkService.events.stream().filter(match).findFirst().get();
    }

    @Test
    public void payPointsAreLocalized() throws Exception {
        launch();
        PayPoint[] points = SdkProxy.getPayPoints();
        // The settings define three points; an unknown id such as "9" gives null.
        assertEquals(3, points.length);
        // Whole prices drop the decimals ("6元"), while prices with a fraction keep two ("6.50元"
        // for 6.5).
        assertEquals("6元", points[0].getLocalizedPriceString());
        assertEquals("6.50元", SdkProxy.getPayPoint("2").getLocalizedPriceString());
        assertEquals(6.5f, SdkProxy.getPayPoint("2").getLocalizedPrice(), 0.001);
        assertEquals("CNY", points[2].getIsoCurrencyCode());
        assertEquals("新手礼包", points[2].getLocalizedName());
        assertNull(SdkProxy.getPayPoint("9"));
    }

    @Test
    public void demoPayDialogAnswersEachWay() throws Exception {
        MainActivity game = launch();
        Recorder listener = new Recorder();

        SdkProxy.showDemoPay(game, "1", new PayOrder("001", "60金币", 600, "", ""), listener);
        // The dialog message is the order name followed by the price: a known point shows its
        // localized price.
        assertEquals("60金币6元", shadowOf(dialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("onPaySuccess", listener.last());

        // For an unknown point the amount is formatted from the order instead, so 1200 shows as
        // "12.00" with no currency sign.
        SdkProxy.showDemoPay(game, "unknown", new PayOrder("order-7", "金币包", 1200, "", ""), listener);
        assertEquals("金币包12.00", shadowOf(dialog()).getMessage().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        // The negative button reports failure with code -1, while cancelling below reports
        // onPayCanceled.
        assertEquals("onPayFailure -1 failed", listener.last());

        SdkProxy.showDemoPay(game, "2", new PayOrder("002", "去广告", 650, "", ""), listener);
        dialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onPayCanceled", listener.last());
    }

    private static String order(JSONObject event) throws Exception {
        // The "order" parameter is itself a JSON string, so it is parsed a second time.
        JSONObject order = new JSONObject(event.getJSONObject("params").getString("order"));
        return order.getString("code") + " " + order.getString("name") + " " + order.getInt("amount");
    }

    @Test
    public void subscriptionsGoThroughTheDemoDialogAndAreRecorded() throws Exception {
        MainActivity game = launch();
        Recorder listener = new Recorder();

        // A subscription passes through the same demo dialog. The event codes are 100000 for
        // success, 100099 for failure and 100001 for cancel. For known point "1" the order takes
        // code, name and price from the point even though "sub-a" was given.
        SdkProxy.subscribe(game, "1", "sub-a", "", 0, listener);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("onPaySuccess", listener.last());
        assertEquals("001 60金币 600", order(payEvent("1", "100000")));

        // For an unknown point the order keeps the code, name and amount passed in the call.
        SdkProxy.subscribe(game, "unknown", "sub-b", "金币包", 1200, listener);
        press(DialogInterface.BUTTON_NEGATIVE);
        // Through subscribe the failure carries 100099 and a "[-1]" prefix instead of the demo
        // pay's plain -1.
        assertEquals("onPayFailure 100099 [-1]failed", listener.last());
        assertEquals("sub-b 金币包 1200", order(payEvent("unknown", "100099")));

        SdkProxy.subscribe(game, "2", "", "", 0, listener);
        dialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onPayCanceled", listener.last());
        // No value is compared here: payEvent fails with a timeout if the cancel event never
        // arrives.
        payEvent("2", "100001");
    }

    @Test
    public void ordersTakeNameAndPriceFromTheCallOrThePoint() throws Exception {
        MainActivity game = launch();
        RecordingExtension ext = RecordingExtension.handIn();
        Recorder listener = new Recorder();
        // The expected list shows the rules. A known point supplies its own code, and name and
        // price from the call win when they are given. For an unknown point an empty code falls
        // back to the payId, and a given code is kept.
        SdkProxy.pay(game, "1", "", "", 0, listener);
        SdkProxy.pay(game, "1", "", "大礼包", 900, listener);
        SdkProxy.pay(game, "missing", "", "自定义", 300, listener);
        SdkProxy.pay(game, "missing", "order-9", "自定义", 300, listener);
        shadowOf(Looper.getMainLooper()).idle();
        String[] expected = {"001 60金币 600", "001 大礼包 900", "missing 自定义 300", "order-9 自定义 300"};
        for (int i = 0; i < expected.length; i++) {
            // Orders are read by index, so this relies on the onPay hooks running in call order.
            PayOrder order = ext.orders.get(i);
            assertEquals(expected[i], order.getCode() + " " + order.getName() + " " + order.getAmount());
        }
    }

    @Test
    public void xiaomiClientPaysThroughBillingAndExits() throws Exception {
        MainActivity game = launch();
        RecordingExtension ext = RecordingExtension.handIn();
        Recorder listener = new Recorder();

        SdkProxy.pay(game, "1", listener);
        // isPaying is set while pay returns and cleared only when the billing answer arrives, so
        // it is checked both before and after the wait.
        assertTrue(App.GET().isPaying);
        waitUntil(() -> listener.calls.size() == 1);
        assertFalse(App.GET().isPaying);
        // Unpaid billing gives -18006 with the point's order code; the event's result_msg repeats
        // it with the code in brackets.
        assertEquals("onPayFailure -18006 not paid: 001", listener.last());
        assertEquals("[-18006]not paid: 001", payEvent("1", "100099").getJSONObject("params").getString("result_msg"));

        SdkProxy.check_pay(game, "2", listener);
        assertTrue(App.GET().isPaying);
        waitUntil(() -> listener.calls.size() == 2);
        assertEquals("onPayFailure -18006 not paid: 002", listener.last());

        Billing.setPaidForTest(true);
        try {
            SdkProxy.pay(game, "1", listener);
            waitUntil(() -> listener.calls.size() == 3);
            assertEquals("onPaySuccess", listener.last());
            // With an explicit first argument "002", that value becomes the data the onPayResult
            // hook records, instead of the point id.
            SdkProxy.check_pay(game, "002", "2", listener);
            waitUntil(() -> listener.calls.size() == 4);
            assertEquals("onPaySuccess", listener.last());
            payEvent("1", "100000");
        } finally {
            Billing.setPaidForTest(false);
        }

        // Filtering on the "onPay" prefix shows that pay fires onPay then onPayResult, while
        // check_pay fires only onPayResult; 0 means paid.
        assertEquals("[onPay 1, onPayResult 1 -18006, onPayResult 2 -18006, onPay 1, onPayResult 1 0, onPayResult 002 0]",
                ext.calls.stream().filter(c -> c.startsWith("onPay")).collect(Collectors.toList()).toString());

        SdkProxy.onExit(game, listener);
        // Cancelling the exit dialog reaches only the listener, so no onExit hook is recorded
        // until the positive button is pressed below.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("onExitCancel", listener.last());
        assertFalse(ext.calls.contains("onExit"));
        SdkProxy.onExit(game, listener);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("onExitConfirm", listener.last());
        assertTrue(ext.calls.contains("onExit"));
        assertTrue(ext.calls.contains("logEvent onExit"));
    }
}
