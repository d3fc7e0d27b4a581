/*
 * Covers the bridge calls that open SDK screens or dialogs, and MainActivity's forwarding to a
 * plugin listener. exitGame shows a dialog unless an IActivityListener is set. The float button
 * opens the account center until it is hidden. share checks the picture and title before handing
 * the picture to another app, whose target is registered with the package manager shadow so the
 * send intent resolves.
 */
package com.zenrotor.h5app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.share.ShareActivity;
import com.zenrotor.huounion.sdk.app.share.ShareBaseActivity;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.ui.RKLlqActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Exit, account center, float button, share and lifecycle forwarding. */
public class ScreensTest extends ServedGameTest {

    @Test
    public void exitDialogCancelsOrEndsTheGame() throws Exception {
        // The negative button answers onExit with code 0 and keeps the game. The positive one
        // finishes the activity and kills the process.
        game.post("exitGame", "onExit", "{}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        H5Game.settle();
        assertEquals(0, game.result("onExit").getInt("code"));

        Thread.sleep(500); // the bridge drops a repeated call within 500 ms
        game.post("exitGame", "onExit", "{}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        H5Game.settle();
        assertTrue(game.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pluginListenerHandlesExitAndGetsTheGamesLifecycle() throws Exception {
        List<String> calls = new ArrayList<>();
        // With this listener set, exitGame calls its onBackPressed, logged as "back", and no
        // dialog is shown.
        HuoUnionSDK.getInstance().setActivityListener(new IActivityListener() {
            public void onStart() { calls.add("start"); }
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
            public void onRestart() { calls.add("restart"); }
            public void onNewIntent(Intent intent) { calls.add("newIntent"); }
            public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("permissions"); }
            public boolean onBackPressed() { calls.add("back"); return true; }
        });
        game.post("exitGame", "onExit", "{}");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // restart runs onRestart and then onStart, which is why "start" follows "restart" in the
        // expected list.
        game.controller.pause().stop().restart().resume().newIntent(new Intent());
        Intent pick = new Intent(Intent.ACTION_PICK);
        // A result for request code 5 reaches MainActivity.onActivityResult and then the listener,
        // which logs it as "result 5". The permissions call below follows the same path.
        game.activity.startActivityForResult(pick, 5);
        shadowOf(game.activity).receiveResult(pick, 0, null);
        game.activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        game.controller.pause().stop().destroy();
        // The expected list fixes the exact order of every callback, so changing what MainActivity
        // forwards or when it does so changes this string.
        assertEquals("[back, pause, stop, restart, start, resume, newIntent, result 5, permissions, pause, stop, destroy]",
                calls.toString());
    }

    @Test
    public void floatButtonOpensTheAccountCenterUntilHidden() throws Exception {
        game.post("showFloatButton", "", "{}");
        // The float button is found by its exact text by walking the content view tree.
        Button button = findButton(game.activity.findViewById(android.R.id.content), "账号");
        button.performClick();
        H5Game.settle();
        RKLlqActivity center = H5Game.startedScreen(RKLlqActivity.class).get();
        // The account center is an RKLlqActivity that loads the login URL under the
        // personal-center title.
        assertEquals(HuoUnionSDK.getInstance().getLogin_url(), shadowOf(H5Game.webViewOf(center)).getLastLoadedUrl());
        assertEquals("个人中心", ((TextView) center.findViewById(H5Game.id(center, "huouniongame_center_tv_charge_title"))).getText());

        game.post("hideFloatButton", "", "{}");
        // Hiding removes the button from its parent, so getParent returns null.
        assertNull(button.getParent());
    }

    /**
     * Depth-first search that returns the first Button whose text matches exactly, or null if the
     * tree has none.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Writes a one-byte share.png in the app's files directory so the path exists. It then fills
     * the picture, title and link keys that ShareBaseActivity reads.
     */
    private static Bundle picture(String title) throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "share.png");
        Files.write(picture.toPath(), new byte[] {1});
        Bundle bundle = new Bundle();
        bundle.putString(ShareBaseActivity.SHARE_BUNDLE_PICTURE_PATH, picture.getPath());
        bundle.putString(ShareBaseActivity.SHARE_BUNDLE_TITLE, title);
        bundle.putString(ShareBaseActivity.SHARE_BUNDLE_LINK, "http://game.example/invite");
        return bundle;
    }

    /**
     * Collects the share callback's results and then starts the ShareActivity that share asked
     * for. The returned list holds the results given by the time that screen is set up.
     */
    private static List<Integer> share(int type, Bundle bundle) {
        List<Integer> results = new ArrayList<>();
        HuoUnionSDK.getInstance().share(type, bundle, results::add);
        H5Game.startedScreen(ShareActivity.class);
        return results;
    }

    @Test
    public void shareHandsThePictureToThePlatformApp() throws Exception {
        // A resolver entry for an image ACTION_SEND aimed at this package makes the target app
        // look installed. The intent handed on carries the link as EXTRA_TEXT.
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.packageName = "com.tencent.mm";
        wechat.activityInfo.name = "com.tencent.mm.ShareImgUI";
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.tencent.mm");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, wechat);

        assertEquals(List.of(ShareBaseActivity.SHARE_RESULT_SUCCESS), share(ShareBaseActivity.SHARE_TYPE_WECHAT, picture("邀请")));
        Intent handedOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", handedOn.getPackage());
        assertEquals("http://game.example/invite", handedOn.getStringExtra(Intent.EXTRA_TEXT));

        // Nothing is registered for the other share type, so that share reports failure.
        assertEquals(List.of(ShareBaseActivity.SHARE_RESULT_FAILED), share(ShareBaseActivity.SHARE_TYPE_QQ, picture("邀请")));
    }

    @Test
    public void shareChecksRefuseMissingPictureAndLongTitle() throws Exception {
        Bundle noPicture = picture("邀请");
        // A path to no file fails. So does a title one character over TITLE_LIMIT_LENGTH.
        noPicture.putString(ShareBaseActivity.SHARE_BUNDLE_PICTURE_PATH, "/no/such/picture.png");
        assertEquals(List.of(ShareBaseActivity.SHARE_RESULT_FAILED), share(ShareBaseActivity.SHARE_TYPE_WECHAT, noPicture));

        // Makes TITLE_LIMIT_LENGTH + 1 copies of one character. For example, a limit of 20 gives
        // 21 characters.
        String longTitle = new String(new char[ShareBaseActivity.TITLE_LIMIT_LENGTH + 1]).replace('\0', '长');
        assertEquals(List.of(ShareBaseActivity.SHARE_RESULT_FAILED), share(ShareBaseActivity.SHARE_TYPE_WECHAT, picture(longTitle)));

        // The overload without a share type, given a null callback, starts no screen.
        HuoUnionSDK.getInstance().share(picture("邀请"), null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
