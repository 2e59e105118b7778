/*
 * Shows a web page in a WebView under a top bar, taking the title and URL from the extras that
 * actionStart puts on the intent. initView configures JavaScript and storage, registers
 * JSInterface under the name "android" and loads the URL. When the title is "我的邀请", a rules button
 * is added and initData fetches share content into four fields. Page scripts call JSInterface,
 * which passes dialog work to MyHandler so it runs on the main thread; an invite call carries its
 * data through the coin field to alertShareDialog, which shares a UMWeb built from the fetched
 * fields. The lifecycle overrides forward pause and resume to the WebView, tear it down on
 * destroy, and pass activity results to UMShareAPI.
 */
package com.talnelor.upet.ui.act;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.dto.response.me.UserInviteShareDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.login.OpinionFeedbackAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.BrowserShareDialog;
import com.talnelor.upet.ui.dialog.SignInSuccessDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

import java.lang.ref.WeakReference;

/**
 * @describe 浏览器
 **/
public class WebViewAct extends BaseActivity {
    private static final String TAG = "WebViewAct";

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.webView)
    WebView webView;

    private BrowserShareDialog shareDialog;
    private SignInSuccessDialog signInSuccessDialog;

    private String title = "";
    private String url = "";
    private String coin = "";

    /**
     * Declared without an initializer, so the value set by MyHandler's constructor while myHandler
     * is initialized is not overwritten; handleMessage reads it to skip work once the activity is
     * gone.
     */
    private WeakReference<Activity> weakReference;
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Message codes for MyHandler: 0 opens the download share and any other value opens the invite
     * share.
     */
    private static int HANDLER_MSG_WHAT_0 = 0;
    private static int HANDLER_MSG_WHAT_1 = 1;

    private String img_url;
    private String download_url;
    private String share_title;
    private String description;

    /**
     * Both extras are read back in initView, and the title also decides whether the invite
     * features are enabled.
     */
    public static void actionStart(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewAct.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_webivew;
    }

    @Override
    protected void initView() {
        // Both values pass through StringUtils.notNull before use; the title is compared by exact
        // match here and again in initData.
        title = StringUtils.notNull(getIntent().getStringExtra("title"));
        url = StringUtils.notNull(getIntent().getStringExtra("url"));

        topBar.setTitle(StringUtils.notNull(title));
        topBar.getLeftButton().setOnClickListener(v -> finish());

        // Only an exact title match adds the rules button, which opens another WebViewAct on the
        // rules page.
        if ("我的邀请".equals(title)) {
            topBar.getRightButton().setText("规则");
            topBar.getRightButton().setOnClickListener(view -> actionStart(WebViewAct.this, "邀请须知",
                    "http://m.mobile-site.example/inviteNotice/inviteNotice.html"));
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);//启用js功能
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);//设置适应Html5 重要的one
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(0);
        }
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadsImagesAutomatically(true);
        // Returning false keeps every link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        LogUtils.e("URL = " + url);
        // Registered before loadUrl so the first page loaded can already call window.android
        // methods; an interface added after a load only becomes visible on the next page.
        webView.addJavascriptInterface(new JSInterface(), "android");
        webView.loadUrl(url);
    }

    /**
     * Page scripts call these methods on a WebView background thread, so the methods that touch
     * dialogs hand the work to myHandler.
     */
    class JSInterface {

        @JavascriptInterface
        public void share() { //邀请，下载APP
            LogUtils.e(TAG, "下载APP");
            myHandler.sendEmptyMessage(HANDLER_MSG_WHAT_0);
        }

        @JavascriptInterface
        public void share(String jsonData) { //邀请，接受邀请
            LogUtils.e(TAG, "接受邀请");
            coin = jsonData;
            myHandler.sendEmptyMessage(HANDLER_MSG_WHAT_1);
        }

        @JavascriptInterface
        public void onFeedback() {
            LogUtils.e(TAG, "意见与反馈");
            OpinionFeedbackAct.actionStart(WebViewAct.this, "1", "星币相关");
        }

        @JavascriptInterface
        public void onStarCoin(String jsonData) {
            LogUtils.e(TAG, "星币");
            // Runs on the main thread: it reuses one dialog, refreshes it with the script data,
            // shows it if it is hidden, and schedules a dismissal 1500 ms later. Each call adds
            // its own timer, so with two calls 1000 ms apart, the first timer closes the dialog
            // 500 ms after the second call.
            myHandler.post(() -> {
                if (null == signInSuccessDialog) {
                    signInSuccessDialog = new SignInSuccessDialog(WebViewAct.this);
                }
                signInSuccessDialog.onClick(StringUtils.notNull(jsonData));

                if (!signInSuccessDialog.isShowing()) {
                    signInSuccessDialog.show();
                }

                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check covers the case where onDestroy has set the field to null.
                        if (null != signInSuccessDialog) {
                            signInSuccessDialog.dismiss();
                        }
                    }
                }, 1500);
            });
        }

        @JavascriptInterface
        public void onCopyInviteCode(String jsonData) {
            // The raw string from the script is copied to the clipboard unchanged, and the toast
            // appears before the copy happens.
            LogUtils.e(TAG, "复制邀请码，json = " + jsonData);
            MyToast.show("复制成功");
            ClipboardManager cmb = (ClipboardManager) WebViewAct.this.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(jsonData);
        }
    }


    private class MyHandler extends Handler {
        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = weakReference.get();
            if (null == activity) {
                return;
            }

            // what 0 means download, and every other code, including 1, means invite with the coin
            // data.
            if (msg.what == HANDLER_MSG_WHAT_0) { //下载APP
                alertShareDialog(false);
            } else { //邀请
                alertShareDialog(true);
            }
        }
    }

    /**
     * A single dialog is created lazily and reused; update chooses whether the script's coin data
     * or null is passed to it.
     */
    private void alertShareDialog(boolean update) {
        if (null == shareDialog) {
            shareDialog = new BrowserShareDialog(this);
        }
        shareDialog.onClick(update ? coin : null, new BrowserShareDialog.MyListener() {
            @Override
            public void onClick(SharesDTO sharesDTO) {
                // The choice is reported through requestShare with the chosen id and "invite"
                // before the platform share starts.
                requestShare(StringUtils.notNull(sharesDTO.getId()), "invite", "");

                SHARE_MEDIA shareType = null;
                // Id "2" maps to WEIXIN and "3" maps to WEIXIN_CIRCLE; any other id leaves
                // shareType null.
                switch (sharesDTO.getId()) {
                    case "2": { //微信好友
                        shareType = SHARE_MEDIA.WEIXIN;
                        break;
                    }
                    case "3": { //朋友圈
                        shareType = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    }
                }

                // These fields are only filled by requestUserInviteShare, so until that response
                // arrives they still hold their initial values.
                UMImage umImage = new UMImage(WebViewAct.this, StringUtils.notNull(img_url));
                UMWeb umWeb = new UMWeb(StringUtils.notNull(download_url));
                umWeb.setTitle(StringUtils.notNull(share_title)); //分享的标题
                umWeb.setDescription(description);
                umWeb.setThumb(umImage);
                new ShareAction(WebViewAct.this).setPlatform(shareType).withMedia(umWeb).setCallback(shareListener).share();
            }
        }, new DialogListener() {
            @Override
            public void onClick() {
            }
        });

        // Showing only when hidden lets repeated script calls refresh the content without opening
        // the dialog again.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        if (title.equals("我的邀请")) {
            requestUserInviteShare();
        }
    }

    /**
     * 接口 - 邀请分享
     */
    private void requestUserInviteShare() {
        // The response is only stored in fields for alertShareDialog to use later, and nothing is
        // shown here.
        NetworkClient.getService(MeInterface.class).userInviteShare(Global.getAuth()).enqueue(new CustomCallback<UserInviteShareDTO>() {
            @Override
            protected void onSuccess(UserInviteShareDTO data) {
                // On an empty response the fields keep their earlier values.
                if (null == data || null == data.getShare()) {
                    return;
                }

                download_url = StringUtils.notNull(data.getShare().getDownload_url());
                share_title = StringUtils.notNull(data.getShare().getTitle());
                img_url = StringUtils.notNull(data.getShare().getImg_url());
                description = StringUtils.notNull(data.getShare().getDescription());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent and JavaScript is disabled before destroy, so no
        // script callbacks run during teardown.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();

        if (null != shareDialog) {
            shareDialog.dismiss();
            shareDialog = null;
        }

        if (null != signInSuccessDialog) {
            signInSuccessDialog.dismiss();
            signInSuccessDialog = null;
        }

        // Passing null removes every pending message and runnable, including the 1500 ms dismissal
        // posted by onStarCoin.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        // Calls the WebView's onResume by name through reflection; any exception is printed and
        // ignored, and super.onResume still runs.
        try {
            webView.getClass()
                    .getMethod("onResume")
                    .invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            // This mirrors onResume: the WebView's onPause is called by name, and any failure is
            // printed without stopping super.onPause.
            webView.getClass()
                    .getMethod("onPause")
                    .invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so UMShareAPI can finish share flows that come back through an
        // activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
