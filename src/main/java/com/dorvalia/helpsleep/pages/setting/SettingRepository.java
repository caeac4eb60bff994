/*
 * Exposes two values from the default preferences store as cold Observables, each reading the
 * preferences again on every subscription.
 */
package com.dorvalia.helpsleep.pages.setting;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.rxjava3.core.Observable;

/**
 * Reads the app's preferences; both observables emit on the subscribing thread.
 */
public class SettingRepository {
    public static final String KEY_SLEEP_CNT = "key_sleep_cnt";
    public static final String KEY_FIRST_USE_TIME = "key_first_use_time";

    /**
     * 累计助眠次数, 0 where none is stored
     */
    public Observable<Integer> getSleepCnt() {
        return Observable.fromCallable(() -> SPUtils.getInstance().getInt(KEY_SLEEP_CNT, 0));
    }

    /**
     * 陪伴天数, the first day counting as 1; the first-use time is stored when first read
     */
    public Observable<Integer> getCompanyDays() {
        return Observable.fromCallable(() -> {
            SPUtils sp = SPUtils.getInstance();
            // The first-use time is written only once, so all later calls measure from that first
            // subscription.
            if (!sp.contains(KEY_FIRST_USE_TIME)) {
                sp.put(KEY_FIRST_USE_TIME, System.currentTimeMillis());
            }
            // Counts whole elapsed days plus one; for example, 11 days and 1 hour ago gives 11 + 1
            // = 12, and anything under a day gives 1.
            return (int) ((System.currentTimeMillis() - sp.getLong(KEY_FIRST_USE_TIME)) / TimeConstants.DAY) + 1;
        });
    }
}
