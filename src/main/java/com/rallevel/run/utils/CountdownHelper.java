/*
 * Shows a countdown in a TextView by running a fading, growing animation once per number. A
 * one-second scale animation and a one-second alpha animation repeat together. The scale
 * animation's listener changes the text on each repeat and hides the view at the end. The count is
 * shared static state, so starting another countdown resets it for both.
 */
package com.rallevel.run.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class CountdownHelper {

    private static int currentCount = 4; // 起始计数

    public interface CountdownListener {
        void start();

        void onRepeat();

        void onCountdownFinish();
    }

    public static <T extends TextView> void showCountdown(T view, CountdownListener listener) {
        startCountdown(view, 4, listener);
    }

    /**
     * With startCount 4 the text starts at 3 and the repeat count is 3, so four one-second cycles
     * show 3, 2, 1 and then Go at 200 dip; onCountdownFinish follows after about four seconds.
     */
    private static <T extends TextView> void startCountdown(T view, int startCount, CountdownListener listener) {
        currentCount = startCount - 1; // 初始化为起始数减一
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 400F);
        view.setText(String.valueOf(currentCount));
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alpha = new AlphaAnimation(1.0F, 0F);
        ScaleAnimation scale = new ScaleAnimation(0.1F, 1.3F, 0.1F, 1.3F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);


        scale.setRepeatCount(currentCount);
        alpha.setRepeatCount(currentCount);
        alpha.setDuration(1000);
        scale.setDuration(1000);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listener.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                listener.onCountdownFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Only the scale animation has this listener, so each repeat counts down exactly
                // once.
                currentCount--; //计数变化
                if (currentCount == 0) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 200F);
                    view.setText("Go");
                } else {
                    view.setText(String.valueOf(currentCount));
                }

                listener.onRepeat();
            }


        });
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alpha);
        set.addAnimation(scale);
        view.startAnimation(set);
    }


}
