/*
 * Base fragment type that adds a shared mRoot view field and the initViews(View) and initData()
 * hooks that subclasses implement.
 */
package com.dorvalia.helpsleep.base;

import android.view.View;

import com.gyf.immersionbar.components.SimpleImmersionFragment;

/**
 * SimpleImmersionFragment calls initImmersionBar() once the fragment's activity is created.
 */
public abstract class BaseFragment extends SimpleImmersionFragment {
    protected View mRoot;

    public abstract void initViews(View v);

    protected abstract void initData();
}
