/*
 * Posts messages the way the page does and checks the bridge's own calls: title bar visibility,
 * finishing the game screen, and silent refusal of unknown methods and unusable callback names.
 */
package com.zenrotor.h5app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/** The bridge's own calls and the messages it refuses. */
public class BridgeTest extends ServedGameTest {

    @Test
    public void titleBarHidesAndShowsAgain() throws Exception {
        game.post("hideTitleBar", "", "{}");
        assertEquals(View.GONE, game.webView.getTitleView().getVisibility());
        game.post("showTitleBar", "", "{}");
        assertEquals(View.VISIBLE, game.webView.getTitleView().getVisibility());
    }

    @Test
    public void closeWebFinishesTheGameScreen() throws Exception {
        game.post("closeWeb", "", "{}");
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void unknownMethodsAndBadCallbackNamesAreRefused() throws Exception {
        // The last loaded URL is captured first. The test can then prove that neither refused
        // message loaded any answer.
        String lastJs = game.lastJs();
        game.post("getClass", "onX", "{}");
        // uploadRole is a known method, but the callback name is not a plain identifier, so
        // nothing may be written back for it.
        game.post("uploadRole", "alert(1);x", "{\"server_id\":\"s1\",\"role_id\":\"r1\"}");
        assertEquals(lastJs, game.lastJs());
    }

    @Test
    public void payWithoutRoleIsAParseError() throws Exception {
        // The order has no role object, so the answer is code -1 with the parse-error message
        // rather than a started pay.
        game.post("pay", "onPay", "{\"order\":{\"cp_order_id\":\"c1\",\"product_price\":6}}");
        assertEquals(-1, game.result("onPay").getInt("code"));
        assertEquals("参数解析错误", game.result("onPay").getString("msg"));
    }
}
