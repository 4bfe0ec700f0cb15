/*
 * Opens RegistActivity through Robolectric and checks the text of the first child of its content
 * layout, the heading that shows the registration layout was inflated.
 */
package com.rallevel.run.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.run.TestHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegistActivityTest extends TestHost {

    @Test
    public void opensWithItsLayout() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ViewGroup content = regist.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertEquals("注册", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
