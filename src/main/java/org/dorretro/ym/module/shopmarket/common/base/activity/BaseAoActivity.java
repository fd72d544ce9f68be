/*
 * Fixes the start-up order of a screen and routes its clicks and network replies to abstract hooks
 * that each subclass fills in.
 */
package org.dorretro.ym.module.shopmarket.common.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.dorretro.ym.module.shopmarket.common.base.model.RequestVo;
import org.dorretro.ym.module.shopmarket.common.http.DataCallBack;

/**
 * 商城页面的基类：onCreate里依次initLayout、initView、initListener、processLogic；
 * 点击交给onClickEvent；接口返回经mDataCallback交给processData。
 */
public abstract class BaseAoActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * One shared callback to hand to API calls. It forwards every successful payload, with the
     * RequestVo that produced it, to processData, so subclasses need no DataCallBack of their own.
     */
    protected DataCallBack mDataCallback = new DataCallBack() {
        @Override
        protected void parseData(String data, RequestVo requestVo) {
            processData(data, requestVo);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four hooks run once per creation in this fixed order. initView can rely on what
        // initLayout set up, and processLogic can rely on listeners already being in place.
        initLayout();
        initView();
        initListener();
        processLogic();
    }

    @Override
    public void onClick(View v) {
        // The activity is its own OnClickListener, so subclasses register this and handle the view
        // in onClickEvent.
        onClickEvent(v);
    }

    protected abstract void initLayout();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void processLogic();

    protected abstract void onClickEvent(View v);

    protected abstract void processData(String data, RequestVo reqVo);
}
