/*
 * Empty subclass, so all WeChat callback handling comes from UMeng's WXCallbackActivity.
 */
package com.talnelor.upet.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
