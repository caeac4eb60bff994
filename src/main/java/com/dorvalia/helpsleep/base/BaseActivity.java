/*
 * Base activity that inflates the layout id a subclass returns from getLayoutId(), before any
 * subclass hook runs.
 */
package com.dorvalia.helpsleep.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the content view only; subclasses call initViews() and initData() themselves.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so a subclass may look up views only after calling this
        // method.
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();
}
