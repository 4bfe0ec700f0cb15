/*
 * Checks the FAQ screen's title, then runs the shared web-page overlay checks against the exact
 * page address the screen must load.
 */
package com.rallevel.run.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rallevel.run.R;
import com.rallevel.run.TestHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QuestionsActivityTest extends TestHost {

    @Test
    public void faqPageLoadsAndOverlayFollowsTheLoad() {
        QuestionsActivity faq = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
        assertEquals("常见问题", ((TextView) faq.findViewById(R.id.tv_title)).getText().toString());
        assertWebPageOverlay(faq.getWindow().getDecorView(), "http://sports.campus.example/qa.html");
    }
}
