/*
 * Acts as a native game: it registers a GameCallback through HuoUnionHelper.init, fires channel
 * login and pay results through the fetcher classes, and checks the line each callback writes.
 * Every step is followed by H5Game.settle so that posted work and HTTP calls finish before the
 * assertion. The pay test takes the order id from the cashier screen the pay asked Android to
 * start.
 */
package com.zenrotor.h5app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenrotor.huounion.sdk.HuoUnionHelper;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.Order;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.UserVerifyCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A channel plugin's login and pay results, through HuoUnionHelper as a native game joins it. */
public class ChannelPluginTest extends ServedGameTest {
    /**
     * A fresh recorder for each test instance, so last() reflects only this test's callbacks.
     */
    private final GameCallback nativeGame = new GameCallback();

    @Before
    public void initNativeGame() throws Exception {
        // "init 1 ok" is the line GameCallback writes for a successful init with code 1.
        HuoUnionHelper.getInstance().init(game.activity, nativeGame, false);
        H5Game.settle();
        assertEquals("init 1 ok", nativeGame.last());
    }

    @Test
    public void channelAccountsAreVerifiedByTheServer() throws Exception {
        // A channel account and a test login each end in a server-verified login. Only the prefix
        // is checked, because the cp member id comes from the server.
        HuoUnionUserFetcher.accountSuccess(new Mem("m1", "channel-token"));
        H5Game.settle();
        assertTrue(nativeGame.last(), nativeGame.last().startsWith("loginSuccess cp"));

        HuoUnionUserFetcher.testLogin(new UserVerifyCallback("test"));
        H5Game.settle();
        assertTrue(nativeGame.last(), nativeGame.last().startsWith("loginSuccess cp"));
    }

    @Test
    public void channelLoginFailuresReachTheGame() throws Exception {
        // Channel code 0 becomes the login-cancelled message. The failing code -2 is reported to
        // the game as -1 with a generic failure message.
        HuoUnionUserFetcher.accountResult(0, "取消", false);
        H5Game.settle();
        assertEquals("loginFail 0 登录被取消", nativeGame.last());

        HuoUnionUserFetcher.accountResult(-2, "渠道错误", false);
        H5Game.settle();
        assertEquals("loginFail -1 登录失败", nativeGame.last());

        // A member with no id fails with code 400 and the missing-member message.
        HuoUnionUserFetcher.accountSuccess(new Mem(null, "channel-token"));
        H5Game.settle();
        assertEquals("loginFail 400 缺少会员信息", nativeGame.last());
    }

    @Test
    public void channelPayResultsReachTheGame() throws Exception {
        Order order = new Order();
        order.setCpOrderId("c1");
        order.setProductPrice(6f);
        order.setProductName("钻石");
        HuoUnionHelper.getInstance().pay(order);
        H5Game.settle();
        // The pay asked for the cashier screen. Its order_id extra is the order the server
        // created, and it is used below to query the payment.
        String orderId = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("order_id");

        // The server does not report this order as paid, so the game gets payFail with code 2.
        HuoUnionPayFetcher.testPay(orderId);
        H5Game.settle();
        assertEquals("payFail 2 ok", nativeGame.last());

        // An order id the server does not know gives -1 with its message. A channel cancel then
        // passes code 0 and its own text straight through.
        HuoUnionPayFetcher.testPay("no-such-order");
        H5Game.settle();
        assertEquals("payFail -1 订单不存在", nativeGame.last());

        HuoUnionPayFetcher.onChannelPayResult(0, "用户取消");
        H5Game.settle();
        assertEquals("payFail 0 用户取消", nativeGame.last());
    }
}
