/*
 * Main screen with three tabs backed by fragments: index 0 is rules, 1 is sport (the default) and
 * 2 is mine. showTab highlights the matching tab view, creates the fragment on first use and swaps
 * it in through switchFragment. The index is saved, so a recreated activity finds its fragments
 * again by tag. A StatsPresenter loads the semester config in onCreate and the run count and
 * length on each onResume; results are stored in AppPreferences and passed to the sport fragment
 * if it exists. After the config arrives, checkUnfinishedSport offers to resume a cached run that
 * is less than an hour old.
 */
package com.rallevel.run.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.run.AppPreferences;
import com.rallevel.run.R;
import com.rallevel.run.SportRecorder;
import com.rallevel.run.bean.ConfigResponseData;
import com.rallevel.run.bean.CurrentSportDataInfo;
import com.rallevel.run.callback.ConfigView;
import com.rallevel.run.callback.StatusCallback;
import com.rallevel.run.contract.impl.StatsPresenter;
import com.rallevel.run.fragment.MineFragment;
import com.rallevel.run.fragment.RuleFragment;
import com.rallevel.run.fragment.SportFragment;
import com.rallevel.run.utils.Logger;
import com.rallevel.run.utils.SportCacheUtils;
import com.rallevel.run.utils.ToastUtils;

/**
 * @Description: 主页
 */
public class HomeActivity extends BaseActivity implements ConfigView {

    @BindView(R.id.layout_tabs)
    LinearLayout layout_tabs;

    /**
     * Presenter that answers through the ConfigView callbacks below. It is set in onCreate before
     * showTab, so it exists by onResume.
     */
    private StatusCallback homePresenter;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime;

    private Fragment mineFragment;
    private Fragment ruleFragment;
    private Fragment sportFragment;
    /**
     * Fragment now on screen; passed as fromFragment so switchFragment hides it.
     */
    private Fragment currentFragment;
    /**
     * Selected tab index, saved in onSaveInstanceState; the default of 1 opens the sport tab on a
     * fresh start.
     */
    private int currentIndex = 1;

    /**
     * Maps a tab index to its fragment field; any other index gives null.
     */
    private Fragment fragmentAt(int index) {
        switch (index) {
            case 0:
                return ruleFragment;
            case 1:
                return sportFragment;
            case 2:
                return mineFragment;
            default:
                return null;
        }
    }

    private Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Hides every fragment that has been created in the given transaction and commits it, so
     * showTab's transaction is used up here and switchFragment opens a new one.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (ruleFragment != null) {
            transaction.hide(ruleFragment);
        }
        if (sportFragment != null) {
            transaction.hide(sportFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        transaction.commit();
    }

    /**
     * Selection goes by child position in layout_tabs, so the child at position i must be the tab
     * for index i.
     */
    private void updateTabSelection(int index) {
        int childCount = layout_tabs.getChildCount();
        for (int i = 0; i < childCount; i++) {
            layout_tabs.getChildAt(i).setSelected(index == i);
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void showWarning(String warning) {
        if (isFinishing()) {
            return;
        }
        ToastUtils.show(getApplication(), warning);
    }

    /**
     * Does nothing while a run is active. Otherwise it reads the cached run: no cache means
     * nothing to restore, and a run started over an hour ago is discarded. For a newer run the
     * user is asked: resume restores it into SportRecorder and opens SportMapActivity with the
     * countdown flag, and cancel clears the cache. Back and outside taps cannot close the dialog.
     */
    public void checkUnfinishedSport() {
        if (isFinishing()) {
            return;
        }
        boolean isSportRunning = SportRecorder.getInstance().isRunningNow();
        if (isSportRunning) {
            return;
        }
        final CurrentSportDataInfo info = SportCacheUtils.readSportData(this);
        if (info == null) {
            Logger.logWithTag("mine", "没有缓存数据");
            return;
        }
        long startTime = info.getStartTime();
        long elapsed = System.currentTimeMillis() - startTime;
        // The limit is 60*60*1000 = 3,600,000 ms. For example, a run started 90 minutes ago gives
        // 5,400,000, which is greater, so the cache is cleared.
        if (elapsed > 60 * 60 * 1000) {
            Logger.logWithTag("mine", "开始跑步时间到现在超过1小时，扔掉");
            SportCacheUtils.clearSportData(this);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("检测上次跑步出现异常，是否立刻恢复跑步?");
        builder.setPositiveButton("恢复跑步", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SportRecorder.getInstance().restore(info);
                Intent intent = new Intent(HomeActivity.this, SportMapActivity.class);
                intent.putExtra("isNeedCountDownView", true);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SportCacheUtils.clearSportData(HomeActivity.this);
            }
        });
        Dialog dialog = builder.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showToast(String msg) {
        if (isFinishing()) {
            return;
        }
        ToastUtils.show(getApplication(), msg);
    }

    @Override
    public void showConfig(ConfigResponseData data) {
        if (isFinishing()) {
            return;
        }
        // Saves the semester limits for boys and girls. Then the sport fragment, if created, is
        // told the run is idle, and only then is an unfinished run checked, so the restore prompt
        // always follows a config load.
        AppPreferences.getInstance().saveSemesterSettings(data.getSemesterTotalCountBoy(), data.getSemesterTotalCountGirl(), data.getBoyMinLength(), data.getBoyMaxValidLength(),
                data.getBoyMinSpeed(), data.getBoyMaxSpeed(), data.getGirlMinLength(), data.getGirlMaxValidLength(), data.getGirlMinSpeed(), data.getGirlMaxSpeed());
        if (sportFragment != null) {
            ((SportFragment) sportFragment).onRunIdle();
        }
        checkUnfinishedSport();
    }

    /**
     * Sets the index and tab highlight before swapping fragments. An index outside 0 to 2 clears
     * every highlight, hides all fragments and shows none.
     */
    public void showTab(int index) {
        currentIndex = index;
        updateTabSelection(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        switch (index) {
            case 0: {
                if (ruleFragment == null) {
                    ruleFragment = new RuleFragment();
                }
                // This tag must match the one onCreate looks up after recreation.
                switchFragment(R.id.layout_content, currentFragment, ruleFragment, "tag_home_rule");
                currentFragment = ruleFragment;
                break;
            }
            case 1: {
                if (sportFragment == null) {
                    sportFragment = new SportFragment();
                }
                switchFragment(R.id.layout_content, currentFragment, sportFragment, "tag_home_sport");
                currentFragment = sportFragment;
                break;
            }
            case 2: {
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                switchFragment(R.id.layout_content, currentFragment, mineFragment, "tag_home_mine");
                currentFragment = mineFragment;
                break;
            }
        }
    }

    @OnClick(R.id.tab_mine)
    public void clickViewTabMine(View view) {
        showTab(2);
    }

    @OnClick(R.id.tab_rule)
    public void clickViewTabRule(View view) {
        showTab(0);
    }

    @OnClick(R.id.tab_sport)
    public void clickViewTabSport(View view) {
        showTab(1);
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    public void onRunLengthLoadStart() {
    }

    @Override
    public void setRunCount(int count) {
        if (isFinishing()) {
            return;
        }
        AppPreferences.getInstance().saveRunCount(count);
        if (sportFragment != null) {
            ((SportFragment) sportFragment).setMyCount(count);
        }
    }

    @Override
    public void showError(String error) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homePresenter = new StatsPresenter(this);
        // After recreation the FragmentManager has already restored the fragments, so they are
        // found by tag instead of created again; this stops showTab from adding duplicates.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("currentIndex");
            ruleFragment = findFragmentByTag("tag_home_rule");
            sportFragment = findFragmentByTag("tag_home_sport");
            mineFragment = findFragmentByTag("tag_home_mine");
            currentFragment = fragmentAt(currentIndex);
        }
        // Runs on every create; on a fresh start it adds the sport fragment.
        showTab(currentIndex);
        // The result arrives in showConfig, which then checks for an unfinished run.
        homePresenter.loadSemester();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentIndex", currentIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("mine", "HomeActivity onDestroy()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to finish. For example, presses at t and t+1500 ms
        // exit, while at t and t+2500 ms the second press only shows the hint again. The method
        // returns true, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long thisPressTime = System.currentTimeMillis();
            if ((thisPressTime - lastBackPressTime) > 2000) {
                ToastUtils.show(this, "再按一次退出程序");
                lastBackPressTime = thisPressTime;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, not just once, so coming back to this screen refreshes the
        // values through setRunCount and setRunLength.
        homePresenter.loadRunCount();
        homePresenter.loadRunLength();
    }

    @Override
    public void setRunLength(float lengthKm) {
        if (isFinishing()) {
            return;
        }
        // Saved even when the sport fragment has not been created yet.
        AppPreferences.getInstance().saveRunLengthKm(lengthKm);
        if (sportFragment != null) {
            ((SportFragment) sportFragment).setRunLength(lengthKm);
        }
    }

}
