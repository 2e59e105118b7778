/*
 * Receives WeChat payment results: onCreate and onNewIntent pass the incoming intent to the WeChat
 * API, which calls back onResp. A successful pay response is posted as a WeixinPayEvent on the
 * default EventBus, and the activity finishes after any response.
 */
package com.talnelor.upet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talnelor.upet.dto.event.WeixinPayEvent;
import com.talnelor.upet.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api ;
    private static final String TAG=WXPayEntryActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this,null);
        try {
            Intent intent = getIntent();
            // Any exception from parsing the intent is only printed.
            api.handleIntent(intent, this);
        }catch (Exception e){
          e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.i(TAG,baseResp.toString());
        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Per the WeChat SDK, 0 is success and -2 is user cancel; only success posts an event,
            // so subscribers never hear of a cancel or failure.
            if (baseResp.errCode == 0) {
                LogUtils.i(TAG, "baseResp.errCode == 0,支付成功");
                EventBus.getDefault().post(new WeixinPayEvent());
            }else if(baseResp.errCode == -2){
                LogUtils.i(TAG, "baseResp.errCode == -2,用户取消");
            }else {
                LogUtils.i(TAG, "baseResp.errCode == "+baseResp.errCode+",支付失败");
            }
        }else {
            LogUtils.i(TAG, "支付失败");
        }
        // Runs for every response type, so the activity always closes once a response is handled.
        finish();
        LogUtils.i(TAG, "微信页面关闭了");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent; api comes from onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(WeixinPayEvent weixinPayEvent){
    }
}
