/*
 * Logs in, opens HomeActivity, switches to the rule tab and passes the decor view and the server's
 * rule.html URL to assertWebPageOverlay, which checks the page the tab loads and its overlay.
 */
package com.rallevel.run.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rallevel.run.R;
import com.rallevel.run.TestHost;
import com.rallevel.run.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RuleFragmentTest extends TestHost {

    @Test
    public void rulePageLoadsAndOverlayFollowsTheLoad() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_rule).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertWebPageOverlay(home.getWindow().getDecorView(), server.url() + "rule.html");
    }
}
