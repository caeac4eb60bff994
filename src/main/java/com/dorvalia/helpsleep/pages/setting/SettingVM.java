/*
 * Supplies the settings screen with the sleep-aid count and company days as LiveData, each fed by
 * an Observable from SettingRepository. Every getter call subscribes to the repository again and
 * returns the same MutableLiveData, so repeated calls push fresh values into one holder that
 * observers already watch. Errors are only logged, which leaves the LiveData at its previous
 * value, or unset if nothing has arrived yet.
 */
package com.dorvalia.helpsleep.pages.setting;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvalia.helpsleep.base.BaseViewModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SettingVM extends BaseViewModel {
    private static final String TAG = "SettingVM";
    private MutableLiveData<Integer> mSleepCntData = new MutableLiveData<>();
    private MutableLiveData<Integer> mCompanyData = new MutableLiveData<>();
    private SettingRepository mRepository = new SettingRepository();

    /**
     * 获取累计助眠次数
     */
    public LiveData<Integer> getSleepCnt() {
        mRepository.getSleepCnt().subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                // setValue delivers directly to active observers; if the repository emits before
                // the caller observes, the latest value is still replayed on observe.
                mSleepCntData.setValue(integer);
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: 读取助眠次数失败: " + e.getLocalizedMessage());

            }

            @Override
            public void onComplete() {

            }
        });
        // Returned as read-only LiveData, so callers cannot write to it.
        return mSleepCntData;
    }

    /**
     * 获取陪伴天数
     */
    public LiveData<Integer> getCompanyDays() {
        mRepository.getCompanyDays().subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                mCompanyData.setValue(integer);
            }

            @Override
            public void onError(Throwable e) {
                // On failure, mCompanyData is not updated, and the days label keeps its layout
                // default.
                Log.d(TAG, "onError: 获取陪伴天数失败: " + e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
        return mCompanyData;
    }
}
