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
import com.cylaza.sdk.SdkClient;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.facade.SdkFacade;
import com.xiaomi.billing.Billing;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.stream.Collectors;

import sdkservice.SdkService;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject payEvent(String payId, String resultCode) throws Exception {
        waitUntil(() -> SdkService.events.stream().anyMatch(e -> e.optString("event").equals("onPay")
                && e.optJSONObject("params").optString("payId").equals(payId)
                && e.optJSONObject("params").optString("result_code").equals(resultCode)));
        return SdkService.events.stream().filter(e -> e.optJSONObject("params").optString("payId").equals(payId)).findFirst().get();
    }

    @Test
    public void payPointsAreLocalized() throws Exception {
        launch();
        PayPoint[] points = SdkProxy.getPayPoints();
        assertEquals(3, points.length);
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
        RecordingExtension ext = RecordingExtension.handIn();
        Recorder listener = new Recorder();

        SdkProxy.pay(game, "1", listener);
        assertTrue(dialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("onPaySuccess", listener.last());
        assertEquals("001", new JSONObject(payEvent("1", "100000").getJSONObject("params").getString("order")).getString("code"));

        SdkProxy.pay(game, "2", "prod-2", 0, listener);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("onPayFailure -1 failed", listener.last());
        assertEquals("[-1]failed", payEvent("2", "100099").getJSONObject("params").getString("result_msg"));

        SdkProxy.pay(game, "unknown", "order-7", "金币包", 1200, listener);
        dialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onPayCanceled", listener.last());
        payEvent("unknown", "100001");

        SdkProxy.subscribe(game, "3", "sub-3", "", 0, listener);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("onPaySuccess", listener.last());

        assertEquals("[onPay 1, onPayResult 1 0, onPay 2, onPayResult 2 -1, onPay unknown, onPayResult unknown -1]",
                ext.calls.stream().filter(c -> c.startsWith("onPay")).collect(Collectors.toList()).toString());
    }

    @Test
    public void ordersTakeNameAndPriceFromTheCallOrThePoint() throws Exception {
        MainActivity game = launch();
        RecordingExtension ext = RecordingExtension.handIn();
        Recorder listener = new Recorder();
        SdkProxy.pay(game, "1", "", "", 0, listener);
        SdkProxy.pay(game, "1", "", "大礼包", 900, listener);
        SdkProxy.pay(game, "missing", "", "自定义", 300, listener);
        SdkProxy.pay(game, "missing", "order-9", "自定义", 300, listener);
        shadowOf(Looper.getMainLooper()).idle();
        String[] expected = {"001 60金币 600", "001 大礼包 900", "missing 自定义 300", "order-9 自定义 300"};
        for (int i = 0; i < expected.length; i++) {
            PayOrder order = ext.orders.get(i);
            assertEquals(expected[i], order.getCode() + " " + order.getName() + " " + order.getAmount());
        }
    }

    @Test
    public void xiaomiClientPaysThroughBillingAndExits() throws Exception {
        SdkClient client = new SdkClient();
        client.onCreate(RuntimeEnvironment.getApplication());
        SdkFacade.setSdkClient(client);
        MainActivity game = launch();
        RecordingExtension ext = RecordingExtension.handIn();
        Recorder listener = new Recorder();

        SdkProxy.pay(game, "1", listener);
        assertTrue(App.GET().isPaying);
        waitUntil(() -> listener.calls.size() == 1);
        assertFalse(App.GET().isPaying);
        assertEquals("onPayFailure -18006 not paid: 001", listener.last());

        SdkProxy.check_pay(game, "2", listener);
        assertTrue(App.GET().isPaying);
        waitUntil(() -> listener.calls.size() == 2);
        assertEquals("onPayFailure -18006 not paid: 002", listener.last());

        Billing.setPaidForTest(true);
        try {
            SdkProxy.pay(game, "1", listener);
            waitUntil(() -> listener.calls.size() == 3);
            assertEquals("onPaySuccess", listener.last());
            SdkProxy.check_pay(game, "002", "2", listener);
            waitUntil(() -> listener.calls.size() == 4);
            assertEquals("onPaySuccess", listener.last());
        } finally {
            Billing.setPaidForTest(false);
        }

        SdkProxy.onExit(game, listener);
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
