/*
 * Tests the login screen against the local server. A known student number and password save the
 * user to preferences and open home. Blank fields are refused before any request is made, and a
 * wrong password is refused by the server. The clear-name and show-password buttons change their
 * fields.
 */
package com.rallevel.run.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.rallevel.run.AppPreferences;
import com.rallevel.run.R;
import com.rallevel.run.TestHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends TestHost {

    private LoginActivity login;

    /**
     * Types both fields and taps login. The looper run inside click lets the synchronous checks
     * show their toast before the caller asserts.
     */
    private void submit(String number, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(number);
        ((EditText) login.findViewById(R.id.et_psd)).setText(password);
        click(R.id.btn_login);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void knownUserIsSavedAndOpensHome() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // User 2 on the server has sex 0, so the girl flag must be set after login. The finishing
        // check shows that the screen closes itself once home is opened.
        submit("20240002", "100002");
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        AppPreferences prefs = AppPreferences.getInstance();
        assertTrue(prefs.isLoggedIn());
        assertEquals(2, prefs.getUserId());
        assertEquals("李娜", prefs.getUserName());
        assertEquals("20240002", prefs.getUserCode());
        assertEquals("英语2402", prefs.getUserClass());
        assertTrue(prefs.isGirl());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit("  ", "100001");
        assertEquals("请输入学号", ShadowToast.getTextOfLatestToast());
        submit("20240001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Nothing was sent: the request would have shown the "登录中" progress dialog.
        assertNull(ShadowDialog.getLatestDialog());

        submit("20240001", "999999");
        // The server's refusal arrives asynchronously, so the looper runs until its toast appears.
        // By then the progress dialog shown for the request must be dismissed.
        waitUntil(() -> "学号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AppPreferences.getInstance().isLoggedIn());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void clearNameAndShowPasswordButtons() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.et_username);
        EditText psd = login.findViewById(R.id.et_psd);
        View clear = login.findViewById(R.id.ib_username_clear);
        // The clear button follows the name field's content: hidden while empty, shown once text
        // is set, and hidden again after it clears the field.
        assertEquals(View.GONE, clear.getVisibility());
        name.setText("20240001");
        assertEquals(View.VISIBLE, clear.getVisibility());
        click(R.id.ib_username_clear);
        assertEquals("", name.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        // With no password typed the button does nothing.
        click(R.id.ib_psd_visible);
        assertTrue(psd.getTransformationMethod() instanceof PasswordTransformationMethod);
        psd.setText("100001");
        // With text present, each tap toggles between masked and visible. Visible sets the
        // visible-password variation, and masking again restores the text-password input type.
        click(R.id.ib_psd_visible);
        assertFalse(psd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                psd.getInputType() & InputType.TYPE_MASK_VARIATION);
        click(R.id.ib_psd_visible);
        assertTrue(psd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, psd.getInputType());
        // After the toggle the cursor sits at the end of the six-character password.
        assertEquals(6, psd.getSelectionEnd());
    }
}
