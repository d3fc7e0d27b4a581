/*
 * Starts a pay through the bridge, opens the cashier screen Android was asked for, and acts as its
 * page by passing payloads built by the test server to huoPay. Each path is judged by the code and
 * message onPay receives. Rejected payloads are judged by the toast shown and by no answer
 * reaching the page.
 */
package com.zenrotor.h5app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenrotor.huounion.sdk.Configs;
import com.zenrotor.huounion.sdk.pay.RKCommonJsForLlq;
import com.zenrotor.huounion.sdk.ui.RKMaiActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** The page's pay through the SDK's web cashier and the stand-in channel, which never takes money. */
public class PayTest extends ServedGameTest {

    /**
     * The server signs pay payloads with its own key, so the static key the cashier checks against
     * is replaced before each test. badPayloadsStartNoChannel puts the config key back to show
     * that a payload signed with another key is rejected.
     */
    @Before
    public void useTheServersKey() {
        RKCommonJsForLlq.RSA_PUBLIC_KEY = server.publicKey();
    }

    /**
     * The price is spliced in as a raw JSON number. For example, "6" makes a valid order and "0"
     * makes one the server refuses.
     */
    private void pay(String price) throws Exception {
        game.post("pay", "onPay", "{\"role\":{\"server_id\":\"s1\",\"role_id\":\"r1\",\"role_name\":\"勇者\",\"role_level\":3,"
                + "\"role_vip\":\"\"},\"order\":{\"cp_order_id\":\"c1\",\"product_price\":" + price
                + ",\"product_id\":\"p1\",\"product_name\":\"钻石\"}}");
    }

    private ActivityController<RKMaiActivity> openCashier() throws Exception {
        pay("6");
        ActivityController<RKMaiActivity> cashier = H5Game.startedScreen(RKMaiActivity.class);
        String orderId = cashier.get().getIntent().getStringExtra("order_id");
        // The cashier's urlParams is the server's cashier path on H5Game.PORT with this order id
        // as its query.
        assertEquals("http://127.0.0.1:" + H5Game.PORT + "/cashier?order_id=" + orderId,
                cashier.get().getIntent().getStringExtra("urlParams"));
        return cashier;
    }

    private static String orderId(ActivityController<RKMaiActivity> cashier) {
        return cashier.get().getIntent().getStringExtra("order_id");
    }

    @Test
    public void unpaidOrderReportsCode2() throws Exception {
        ActivityController<RKMaiActivity> cashier = openCashier();
        // The server does not report the order as paid, so the cashier finishes and onPay gets
        // code 2.
        H5Game.zenrotor(cashier.get()).huoPay(server.payPayload(orderId(cashier), "stubpay"));
        H5Game.settle();
        assertTrue(cashier.get().isFinishing());
        assertEquals(2, game.result("onPay").getInt("code"));
    }

    @Test
    public void paidOrderReportsSuccess() throws Exception {
        // This handler makes the order query answer status "2", after which onPay gets code 200
        // and the success message. It is removed in finally so later tests get the server's usual
        // answer.
        server.httpServer().createContext("/hu/query_order", exchange -> {
            byte[] body = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"status\":\"2\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            ActivityController<RKMaiActivity> cashier = openCashier();
            H5Game.zenrotor(cashier.get()).huoPay(server.payPayload(orderId(cashier), "stubpay"));
            H5Game.settle();
            assertEquals(200, game.result("onPay").getInt("code"));
            assertEquals("支付成功", game.result("onPay").getString("msg"));
        } finally {
            server.httpServer().removeContext("/hu/query_order");
        }
    }

    @Test
    public void closingTheCashierCancels() throws Exception {
        ActivityController<RKMaiActivity> cashier = openCashier();
        // After the back tap the cashier is finishing, and the test destroys it before settling.
        // It then expects code 0 with the cancel message.
        cashier.get().findViewById(H5Game.id(cashier.get(), "huouniongame_center_tv_back")).performClick();
        assertTrue(cashier.get().isFinishing());
        cashier.pause().stop().destroy();
        H5Game.settle();
        assertEquals(0, game.result("onPay").getInt("code"));
        assertEquals("用户取消支付", game.result("onPay").getString("msg"));
    }

    @Test
    public void refusedPreorderFails() throws Exception {
        // A zero price is refused at preorder. onPay gets -1 with the amount-error message, and no
        // cashier screen is started.
        pay("0");
        assertEquals(-1, game.result("onPay").getInt("code"));
        assertEquals("订单金额错误", game.result("onPay").getString("msg"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void badPayloadsStartNoChannel() throws Exception {
        ActivityController<RKMaiActivity> cashier = openCashier();
        RKCommonJsForLlq page = H5Game.zenrotor(cashier.get());
        // Kept to prove that none of the rejected payloads below sent an answer to the page.
        String lastJs = game.lastJs();

        // An unreadable payload and an unknown channel each only show their toast. A payload
        // checked against the wrong key leaves the cashier open and sends nothing.
        page.huoPay("not a payload");
        H5Game.settle();
        assertEquals("支付参数读取失败", ShadowToast.getTextOfLatestToast());

        page.huoPay(server.payPayload(orderId(cashier), "nosuchchannel"));
        H5Game.settle();
        assertEquals("暂不支持此支付方式", ShadowToast.getTextOfLatestToast());

        RKCommonJsForLlq.RSA_PUBLIC_KEY = Configs.RSA_PUBLIC_KEY; // not the key that signed it
        page.huoPay(server.payPayload(orderId(cashier), "stubpay"));
        H5Game.settle();
        assertFalse(cashier.get().isFinishing());
        assertEquals(lastJs, game.lastJs());
    }
}
