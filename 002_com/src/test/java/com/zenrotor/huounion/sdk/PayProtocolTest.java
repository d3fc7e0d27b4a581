package com.zenrotor.huounion.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrotor.huounion.sdk.domain.pojo.Role;
import com.zenrotor.huounion.sdk.util.AuthCodeUtil;
import com.zenrotor.huounion.sdk.util.MapUtil;
import com.zenrotor.huounion.sdk.util.RSAUtils;
import com.zenrotor.stubs.server.UnionServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

/** The rules the pay page protocol and the server's form keys rest on. */
@RunWith(RobolectricTestRunner.class)
public class PayProtocolTest {
    private static UnionServer server;
    private static String payload;

    @BeforeClass
    public static void signedPayloadFromTheServer() throws Exception {
        server = UnionServer.start(0, null);
        // The URL uses the port the server actually bound, read back from its HttpServer.
        HttpResponse<String> preorder = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://127.0.0.1:" + server.httpServer().getAddress().getPort() + "/hu/preorder"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("order-product_price=6.0&order-product_name=gem")).build(),
                HttpResponse.BodyHandlers.ofString());
        // The preorder reply carries the new order id under data.order_id; the payload is then
        // built for that order with channel stubpay.
        String orderId = new JSONObject(preorder.body()).getJSONObject("data").getString("order_id");
        payload = server.payPayload(orderId, "stubpay");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void authcodeDecodesOnlyAnUntouchedPayloadWithItsKey() throws Exception {
        JSONObject decoded = new JSONObject(AuthCodeUtil.authcodeDecode(payload, ""));
        assertEquals("stubpay", new JSONObject(decoded.getString("responcedata")).getString("channel"));

        // A different key derives a different keystream and keyb, so the check fails and the
        // result is "".
        assertEquals("", AuthCodeUtil.authcodeDecode(payload, "another key"));
        int middle = payload.length() / 2;
        // The replacement always differs from the original character, so one Base64 character of
        // the encrypted part changes and decoding must fail its check.
        char changed = payload.charAt(middle) == 'A' ? 'B' : 'A';
        assertEquals("", AuthCodeUtil.authcodeDecode(payload.substring(0, middle) + changed + payload.substring(middle + 1), ""));
    }

    @Test
    public void signatureHoldsOnlyForTheSignersKeyAndData() throws Exception {
        JSONObject decoded = new JSONObject(AuthCodeUtil.authcodeDecode(payload, ""));
        String data = decoded.getString("responcedata");
        String sign = decoded.getString("sign");

        assertTrue(RSAUtils.verify(data.getBytes("UTF-8"), server.publicKey(), sign));
        // Another public key must reject the same signature, and changed data must fail under the
        // right key.
        assertFalse(RSAUtils.verify(data.getBytes("UTF-8"), Configs.RSA_PUBLIC_KEY, sign));
        assertFalse(RSAUtils.verify(data.replace("stubpay", "otherpay").getBytes("UTF-8"), server.publicKey(), sign));
    }

    @Test
    public void formKeysNameClassAndFieldAndSkipUnsetOnes() {
        Role role = new Role();
        role.setServerId("s1");
        role.setRoleLevel(3);
        Map<String, String> form = MapUtil.format(role);
        assertEquals("s1", form.get("role-server_id"));
        assertEquals("3", form.get("role-role_level"));
        // A field never set must not appear as a key at all.
        assertFalse(form.containsKey("role-role_name"));
    }
}
