/*
 * Gives fragments two hooks. initVariables runs in onCreate after mContext is set to the host
 * activity, and loadData runs in onViewCreated once the view exists. setRetainInstance(true) is
 * called just before loadData, so the fragment instance is kept across configuration changes.
 */
package com.cysaro.wifimap.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment{
    protected View mParent;
    protected Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        initVariables();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRetainInstance(true);//设置Fragment数据缓存
        loadData();
    }

    /**
     * 初始化一些变量
     */
    public abstract void initVariables();

    public abstract void loadData();

}
