/*
 * Robolectric tests of the settings screen: days and sleep count read through SettingRepository,
 * cache size and clearing, links to web pages, back, store rating and the hidden feedback row.
 * setUp clears the default preferences so each test starts as a first use. tearDown resets
 * RxJavaPlugins because one test swaps in a virtual computation scheduler.
 */
package com.dorvalia.helpsleep.pages.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.pages.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity mActivity;

    @Before
    public void setUp() {
        // as utilcode's provider does in a merged manifest
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private SettingActivity start() {
        // Starting the activity is left to each test, so preferences can be seeded first.
        return mActivity = Robolectric.setupActivity(SettingActivity.class);
    }

    private CharSequence text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText();
    }

    private Intent click(int id) {
        mActivity.findViewById(id).performClick();
        // Returns the Intent the click started, or null when it started none.
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void showsCompanyDaysAndSleepCount() {
        SPUtils.getInstance().put(SettingRepository.KEY_SLEEP_CNT, 7);
        // Eleven days and one hour ago: integer division gives 11, plus one for the first day
        // makes 12.
        SPUtils.getInstance().put(SettingRepository.KEY_FIRST_USE_TIME, System.currentTimeMillis() - 11L * TimeConstants.DAY - TimeConstants.HOUR);
        start();
        assertEquals("陪你度过了 12 天", text(R.id.tv_as_days));
        assertEquals("7", text(R.id.tv_as_counts));
    }

    @Test
    public void firstUseIsStoredAndCountsAsDayOne() {
        long before = System.currentTimeMillis();
        start();
        assertEquals("陪你度过了 1 天", text(R.id.tv_as_days));
        assertEquals("0", text(R.id.tv_as_counts));
        // The first read stored the current time, so the stored value cannot precede the moment
        // taken before start().
        assertTrue(SPUtils.getInstance().getLong(SettingRepository.KEY_FIRST_USE_TIME) >= before);
    }

    @Test
    public void clearCacheEmptiesBothFoldersAndRefreshesSize() {
        File internal = RuntimeEnvironment.getApplication().getCacheDir();
        File external = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // 1024 and 2048 bytes in the two folders sum to 3072, displayed as 3.000KB.
        FileIOUtils.writeFileFromBytesByStream(new File(internal, "a"), new byte[1024]);
        FileIOUtils.writeFileFromBytesByStream(new File(external, "b"), new byte[2048]);
        start();
        assertEquals("3.000KB", text(R.id.tv_as_cache));

        TestScheduler timer = new TestScheduler();
        // From here on, computation-scheduler timers fire only when the test advances this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timer);
        click(R.id.rl_as_cache);
        // Deletion happens within the click itself, before any timer fires.
        assertEquals(0, internal.list().length + external.list().length);
        // At 1499 ms only the first toast has shown; the second follows exactly at 1500 ms,
        // together with the size label reset to zero.
        timer.advanceTimeBy(1499, TimeUnit.MILLISECONDS);
        // Idling lets main-thread work queued by the timer run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        timer.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("0.000B", text(R.id.tv_as_cache));
    }

    @Test
    public void documentRowsOpenWebPages() {
        start();
        int[] rows = {R.id.rl_as_protocol, R.id.rl_as_privacy, R.id.rl_as_about};
        String[] titles = {"用户协议", "隐私政策", "关于我们"};
        String[] paths = {"user-agreement", "privacy-policy", "about"};
        for (int i = 0; i < rows.length; i++) {
            // Each row's Intent is fed to a fresh WebViewActivity, whose title view and last
            // loaded URL must match that row.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, click(rows[i])).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_aw_title)).getText());
            assertEquals("https://docs.example/" + paths[i], shadowOf((WebView) page.findViewById(R.id.wv_aw)).getLastLoadedUrl());
        }
    }

    @Test
    public void backArrowClosesThePage() {
        start();
        click(R.id.iv_as_back);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void navToMarketRateOpensStorePage() {
        // navToMarketRate is static and takes the activity as its context.
        SettingActivity.navToMarketRate(start());
        assertEquals("market://details?id=com.dorvalia.helpsleep", shadowOf(mActivity).getNextStartedActivity().getDataString());
    }

    @Test
    public void hiddenFeedbackRowKeepsItsMailHandler() {
        start();
        // The row is hidden, yet performClick ignores visibility, so its mail Intent can still be
        // checked.
        assertEquals(View.GONE, mActivity.findViewById(R.id.rl_as_feedback).getVisibility());
        Intent intent = click(R.id.rl_as_feedback);
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:support@mail.example", intent.getDataString());
        assertEquals("HelpSleep:意见反馈", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
