/*
 * Fixes the setup order that every subclass activity follows. onCreate sets the content view from
 * initLayout, stores the activity as context, binds ButterKnife views, and sets TAG from initTag.
 * It then calls getExtraData, createPresenter, createAdapter and loadData in that order. Because
 * binding runs right after setContentView, the later hooks can already use the bound views.
 */
package com.cysaro.wifimap.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends AppCompatActivity {

    public String TAG;
    protected Context context;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        context=this;
        unbinder = ButterKnife.bind(this);
        TAG=initTag();
        getExtraData();
        createPresenter();
        createAdapter();
        loadData();
    }

    public abstract int initLayout();

    public abstract String initTag();

    public abstract void getExtraData();

    public abstract void createPresenter();

    public abstract void createAdapter();

    public abstract void loadData();

}
