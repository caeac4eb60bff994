/*
 * Settings screen that shows how many days the app has kept the user company, the sleep-aid count
 * and the cache size, with rows to clear the cache and to open the user agreement, privacy and
 * about pages in WebViewActivity. onCreate runs initViews, which binds the views and wires
 * debounced click handlers, and then initData, which creates SettingVM, observes its two LiveData
 * values and computes the cache size. Clearing the cache deletes synchronously through
 * DataCleanManager, and then, after a timer, shows a success toast and reads the size again. The
 * layout is scaled through AutoSize so that the screen width equals 375dp.
 */
package com.dorvalia.helpsleep.pages.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dotools.utils.Utilities;
import com.gyf.immersionbar.ImmersionBar;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.base.BaseActivity;
import com.dorvalia.helpsleep.pages.webview.WebViewActivity;
import com.dorvalia.helpsleep.utils.cache.DataCleanManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.internal.CustomAdapt;

public class SettingActivity extends BaseActivity implements CustomAdapt {
    private static final String TAG = "SettingActivity";
    /**
     * Fixed text placed before and after the day count in mTvDays; for 12 days the label reads
     * prefix + "12" + suffix.
     */
    private static final String COMPANY_DAYS_PREFIX = "陪你度过了 ";
    private static final String COMPANY_DAYS_SUFFIX = " 天";
    private ImageView mIvBack;
    private TextView mTvDays;
    private TextView mTvCnts;
    private TextView mTvCache;
    private RelativeLayout mRlPraise;
    private RelativeLayout mRlFeedback;
    private RelativeLayout mRlClearCache;
    private RelativeLayout mRlProtocol;
    private RelativeLayout mRlPrivacy;
    private RelativeLayout mRlAbout;
    private SettingVM mViewModel;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate so that the content view exists for the findViewById lookups.
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //兼容状态栏颜色
        ImmersionBar.with(this).transparentStatusBar().init();
    }

    @Override
    public void initViews() {
        mIvBack = findViewById(R.id.iv_as_back);
        mTvDays = findViewById(R.id.tv_as_days);
        mTvCnts = findViewById(R.id.tv_as_counts);
        mTvCache = findViewById(R.id.tv_as_cache);
        mRlPraise = findViewById(R.id.rl_as_praise);
        mRlFeedback = findViewById(R.id.rl_as_feedback);
        mRlClearCache = findViewById(R.id.rl_as_cache);
        mRlProtocol = findViewById(R.id.rl_as_protocol);
        mRlPrivacy = findViewById(R.id.rl_as_privacy);
        mRlAbout = findViewById(R.id.rl_as_about);
        // These rows are hidden at start, so their click handlers registered in initClicks have no
        // effect until the rows are made visible.
        mRlFeedback.setVisibility(View.GONE);
        mRlPraise.setVisibility(View.GONE);
        initClicks();
    }

    private void initClicks() {
        //back按钮
        ClickUtils.expandClickArea(mIvBack, SizeUtils.dp2px(40));
        ClickUtils.applySingleDebouncing(mIvBack, v -> finish());
        //五星好评
        ClickUtils.applySingleDebouncing(mRlPraise, v -> navToMarketRate(SettingActivity.this));
        //意见反馈
        ClickUtils.applySingleDebouncing(mRlFeedback, v -> Utilities.sendEmail(SettingActivity.this, "support@mail.example", getString(R.string.app_name) + ":意见反馈"));
        //清除缓存
        ClickUtils.applySingleDebouncing(mRlClearCache, v -> clearCache());
        //用户协议
        ClickUtils.applySingleDebouncing(mRlProtocol, v -> WebViewActivity.actionStart(SettingActivity.this, "https://docs.example/user-agreement", "用户协议"));
        //隐私政策
        ClickUtils.applySingleDebouncing(mRlPrivacy, v -> WebViewActivity.actionStart(SettingActivity.this, "https://docs.example/privacy-policy", "隐私政策"));
        //关于app
        ClickUtils.applySingleDebouncing(mRlAbout, v -> WebViewActivity.actionStart(SettingActivity.this, "https://docs.example/about", "关于我们"));
    }

    private void clearCache() {
        // Deletion runs on the calling main thread before the toast, and the success toast depends
        // only on the timer, not on any result from clearAllCache.
        DataCleanManager.clearAllCache(this);
        ToastUtils.showShort("清除缓存中");
        // timer emits once after 1500 ms on a background scheduler; observeOn moves onNext to the
        // main thread so the toast and TextView update are allowed.
        Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        ToastUtils.showShort("清除成功!");

                        //更新缓存大小
                        calcCacheSize();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void initData() {
        //初始化ViewModel
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(SettingVM.class);

        subscribeCompanyDays();
        subscribeSleepCnts();
        // Runs synchronously here and again after each clear, so the label reflects the current
        // size read from DataCleanManager.
        calcCacheSize();
    }

    private void calcCacheSize() {
        //计算缓存大小
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            Log.d(TAG, "initData: " + totalCacheSize + " ");
            mTvCache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subscribeSleepCnts() {
        // Observed with the activity as lifecycle owner, so the count is applied only while the
        // screen is at least started.
        mViewModel.getSleepCnt().observe(this, cnt -> {
            mTvCnts.setText(String.valueOf(cnt));
        });
    }

    private void subscribeCompanyDays() {
        mViewModel.getCompanyDays().observe(this, days -> {
            mTvDays.setText(COMPANY_DAYS_PREFIX + days + COMPANY_DAYS_SUFFIX);
        });
    }

    public static void navToMarketRate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (RomUtils.isXiaomi()) {
            intent.setPackage("com.xiaomi.market");
        }
        // Needed when the Context is not an Activity, since starting an activity from such a
        // Context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public boolean isBaseOnWidth() {
        // Together with getSizeInDp, this makes AutoSize scale the layout so that the screen width
        // maps to 375dp.
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }
}
