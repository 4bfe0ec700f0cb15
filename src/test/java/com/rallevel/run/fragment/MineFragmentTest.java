/*
 * Opens the mine tab inside HomeActivity for a logged-in user and checks its profile text, the
 * version check, the apk download and install, and logout. openMine clicks the tab and finds the
 * page by its fragment tag, idling the main looper around the click so the fragment transaction
 * has run. With a higher server version code, a dialog's positive button downloads the apk into
 * external files and starts an installer intent through the app's file provider. With the same
 * code, a toast says the app is current.
 */
package com.rallevel.run.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.rallevel.run.AppPreferences;
import com.rallevel.run.R;
import com.rallevel.run.TestHost;
import com.rallevel.run.activity.HomeActivity;
import com.rallevel.run.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class MineFragmentTest extends TestHost {

    private HomeActivity home;

    /** Logs in, opens home and clicks the mine tab; returns the mine page. */
    private View openMine() {
        logIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling after setup lets pending main-looper work run before the tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is the fragment tagged tag_home_mine; getView is non-null only once the
        // transaction triggered by the click has executed.
        return home.getSupportFragmentManager().findFragmentByTag("tag_home_mine").getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndTheAppVersion() {
        View mine = openMine();
        assertEquals("张伟", text(mine, R.id.tv_user_name));
        assertEquals("20240001", text(mine, R.id.tv_user_code));
        assertEquals("计算机2401", text(mine, R.id.tv_user_class));
        // The version text is the app's own version name.
        assertEquals("1.0", text(mine, R.id.tv_app_version));
    }

    @Test
    public void newerVersionDownloadsTheApkAndStartsTheInstaller() throws Exception {
        server.setVersionCode(2);
        View mine = openMine();
        mine.findViewById(R.id.layout_check_update).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本，请升级", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming starts the download; the installer start is recorded once the download
        // completes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI comes from the file provider, with the file named after the version
        // code, here 2.
        assertEquals("content://com.rallevel.run.fileprovider/download_apk/common_update_2.apk",
                install.getData().toString());
        File apk = new File(app.getExternalFilesDir(null), "DownloadApk/common_update_2.apk");
        // The saved apk must match the test resource byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getResource("/app-update.apk").toURI())),
                Files.readAllBytes(apk.toPath()));
    }

    /** The server has no such apk: its error page is neither saved nor installed. */
    @Test
    public void missingApkIsADownloadError() {
        openMine();
        // downloadAndInstallApk is called directly with a path the server lacks; version code 3
        // sets the file name checked below.
        home.downloadAndInstallApk(server.url() + "missing.apk", 3);
        waitUntil(() -> "下载出错".equals(ShadowToast.getTextOfLatestToast()));
        // After the error, no file and no installer intent remain.
        assertFalse(new File(app.getExternalFilesDir(null), "DownloadApk/common_update_3.apk").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sameVersionToastsLatest() {
        View mine = openMine();
        View check = mine.findViewById(R.id.layout_check_update);
        check.performClick();
        assertFalse(check.isEnabled()); // while the check runs
        // Re-enabling marks the end of the check; equal version codes then show a toast instead of
        // the update dialog.
        waitUntil(check::isEnabled);
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() {
        View mine = openMine();
        mine.findViewById(R.id.tv_cancel_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logging out clears the stored login, starts LoginActivity and finishes home.
        assertFalse(AppPreferences.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
