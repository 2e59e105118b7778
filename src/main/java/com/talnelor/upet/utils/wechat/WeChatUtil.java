/*
 * Checks through the UMeng share SDK whether WeChat is installed and, if it is, hands the payment
 * fields to the WXPayUtils builder to open WeChat payment; otherwise it shows a toast. The return
 * value says only whether payment was launched.
 */
package com.talnelor.upet.utils.wechat;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talnelor.upet.ui.view.MyToast;

public class WeChatUtil{

    //检查微信是否安装，已安装则发起支付
    public static boolean checkWeChat(Context context,String appId, String timeStamp, String sign,
                                     String  prePayId, String partnerId,String packageValue,String nonceStr){
        //如果没有安装微信，提示用户
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
        // The context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException here.
        if (UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN)){
            //进行支付的方法
            WXPayUtils.WXPayBuilder wxPayBuilder=new WXPayUtils.WXPayBuilder();
            wxPayBuilder.setAppId(appId);
            wxPayBuilder.setTimeStamp(timeStamp);
            wxPayBuilder.setSign(sign);
            wxPayBuilder.setPrepayId(prePayId);
            wxPayBuilder.setPartnerId(partnerId);
            wxPayBuilder.setPackageValue(packageValue);
            wxPayBuilder.setNonceStr(nonceStr);
            // Each field is copied unchanged from the arguments, so the caller must supply all of
            // them.
            wxPayBuilder.build().toWXPayNotSign(context);
            // True means the payment screen was started, not that payment succeeded; the result
            // arrives later through WXPayEntryActivity.
            return true;
        }else {
            MyToast.show("没有安装微信");
            return false;
        }
    }
}
