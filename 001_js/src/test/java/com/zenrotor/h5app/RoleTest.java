package com.zenrotor.h5app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;

import org.junit.Test;

/** The page's role report: the server's role times, and the clock's when the server refuses it. */
public class RoleTest extends ServedGameTest {

    private HuoUnionUserInfo uploadRole(String roleId, int level) throws Exception {
        game.post("uploadRole", "onRole", "{\"event\":\"3\",\"server_id\":\"s1\",\"server_name\":\"一区\",\"role_id\":"
                + roleId + ",\"role_name\":\"勇者\",\"role_level\":" + level + ",\"role_vip\":0}");
        assertEquals(200, game.result("onRole").getInt("code"));
        return HuoUnionSDK.getInstance().getGameRole();
    }

    @Test
    public void roleGetsTheServersCreateAndLevelUpTimes() throws Exception {
        HuoUnionUserInfo first = uploadRole("\"r1\"", 3);
        assertEquals("s1", HuoUnionSDK.getInstance().getGameServerId());
        Thread.sleep(1100); // a second later, and past the bridge's 500 ms

        HuoUnionUserInfo levelUp = uploadRole("\"r1\"", 4);
        assertEquals(first.getCreate_time(), levelUp.getCreate_time());
        assertTrue(levelUp.getLevelup_time() > first.getLevelup_time());
    }

    @Test
    public void refusedReportTakesTheClocksTimes() throws Exception {
        long before = System.currentTimeMillis() / 1000;
        HuoUnionUserInfo role = uploadRole("null", 1); // the server refuses a role without an id
        assertTrue(role.getCreate_time() >= before);
        assertEquals(role.getCreate_time(), role.getLevelup_time(), 1);
    }
}
