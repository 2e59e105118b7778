/*
 * Shows the app's version and rows that open the user agreement and the privacy policy in
 * WebViewAct, or check for an update. The update check sends the installed version code. If the
 * server's version code is higher, it shows a VersionDialog that is reused across checks.
 * Confirming in that dialog starts an APK download through DownloadManager when a download URL is
 * present, and otherwise closes the dialog.
 */
package com.talnelor.upet.ui.act.me.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.azhon.appupdate.manager.DownloadManager;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.UpgradeDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.HomeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.WebViewAct;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.VersionDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/*
关于应用界面
 */
public class AboutAppAct extends BaseActivity {
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
    @BindView(R.id.ll_yhxy)
    LinearLayout llYhxy;
    @BindView(R.id.ll_yszc)
    LinearLayout llYszc;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;

    /**
     * Created when the first newer-version response arrives, then reused for later checks.
     */
    private VersionDialog versionDialog;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AboutAppAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_about_app;
    }

    @Override
    protected void initView() {
        topBar.setTitle("关于示例应用");
        topBar.getLeftButton().setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {
        // getVersionName can throw NameNotFoundException. In that case the stack trace is printed
        // and the label keeps whatever text the layout gave it.
        try {
            tvVersion.setText("v" + SystemUtils.getVersionName(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.ll_score, R.id.ll_yhxy, R.id.ll_yszc, R.id.ll_version})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the score row does nothing in this switch.
            case R.id.ll_score:
                break;
            case R.id.ll_yhxy:
                WebViewAct.actionStart(AboutAppAct.this, "用户协议", "http://m.company.example/agreement/agreement.html");
                break;
            case R.id.ll_yszc:
                WebViewAct.actionStart(AboutAppAct.this, "隐私协议", "http://m.company.example/privacyPolicy/privacyPolicy.html");
                break;
            case R.id.ll_version:
                requestUpgrade();
                break;
        }
    }

    private void requestUpgrade() {
        Map<String, Object> map = new HashMap<>();
        // The installed version code is sent under the key "version".
        map.put("version", SystemUtils.getVersionCode(AboutAppAct.this));
        NetworkClient.getService(HomeInterface.class)
                .upgrade(Global.getAuth(), map)
                .enqueue(new CustomCallback<UpgradeDTO>() {
                    @Override
                    protected void onSuccess(UpgradeDTO data) {
                        if (data == null) {
                            return;
                        }
                        // The server's version_code is parsed with Integer.valueOf, which throws
                        // NumberFormatException on non-numeric text. Example: installed 12 with
                        // server "15" gives 12 < 15, so the dialog is shown. Server "12" shows
                        // nothing.
                        if (SystemUtils.getVersionCode(AboutAppAct.this) < Integer.valueOf(data.getVersion_code())) {
                            if (versionDialog == null) {
                                versionDialog = new VersionDialog(AboutAppAct.this);
                            }
                            versionDialog.onClick(StringUtils.notNull(data.getVersion_name()), StringUtils.notNull(data.getIntro()), new DialogListener() {
                                @Override
                                public void onClick() {
                                    // With a non-empty download URL, the APK is saved as
                                    // release.apk and shown with the launcher icon in the download
                                    // notification. Without one, the dialog is just cancelled.
                                    if (!TextUtils.isEmpty(StringUtils.notNull(data.getDownload_url()))) {
                                        DownloadManager.getInstance(AboutAppAct.this)
                                                .setApkName("release.apk")
                                                .setApkUrl(StringUtils.notNull(data.getDownload_url()))
                                                .setSmallIcon(R.mipmap.ic_launcher).download();
                                    } else {
                                        versionDialog.cancel();
                                    }
                                }
                            });
                            versionDialog.show();
                        }
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick method through AboutAppAct_ViewBinding.
        ButterKnife.bind(this);
    }


}
