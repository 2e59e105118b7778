/*
 * Abstract base for the app's fragments. onCreateView inflates the layout id a subclass returns
 * from setContentView, binds its annotated views, then calls initView, initData and initListener
 * in that order. From onStart to onDestroy the fragment is on the default EventBus, so a
 * ShowLoadingEvent or HideLoadingEvent posted anywhere opens or closes one lazily created loading
 * dialog on the main thread. It also scales layouts by screen width and offers a share report
 * request plus a share callback that only logs.
 */
package com.talnelor.upet.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talnelor.upet.MyApplication;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.event.HideLoadingEvent;
import com.talnelor.upet.dto.event.ShowLoadingEvent;
import com.talnelor.upet.dto.request.RequestSharesDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.dialog.LoadingProgressDialog;
import com.talnelor.upet.utils.LogUtils;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements CustomAdapt {
    private static final String TAG = "BaseFragment";

    //自适应
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**
     * Design width in dp that layouts are scaled against, so a view declared 375 dp wide fills the
     * screen width.
     */
    @Override
    public float getSizeInDp() {
        return 375;
    }

    protected LayoutInflater mInflater;
    public View mRootView;

    protected Context mContext;
    public MyApplication baseApp;

    /**
     * Views must be bound before initView touches them. baseApp is assigned only after the three
     * init calls, so it is still null inside them.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = inflater.inflate(setContentView(), container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        initData();
        initListener();
        baseApp = (MyApplication) getActivity().getApplication();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // register runs on every onStart, and any exception it throws, such as for an already
        // registered subscriber, is swallowed.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    /**
     * 加载布局文件
     */
    protected abstract int setContentView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * 初始化布局控件
     */
    protected abstract void initView();

    /**
     * Keeps returning the context stored in onAttach even after detach, where the framework getter
     * would give null. It falls back to the framework value only before the first attach.
     */
    @Override
    public Context getContext() {
        if (mContext != null) {
            return mContext;
        }
        return super.getContext();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Stored before super.onAttach so that getContext already answers with it during the
        // superclass callback.
        mContext = context;
        super.onAttach(context);
    }

    /**
     * //请求分享数据
     */
    protected void requestShare(String share_platform_id, String topic_type, String type_id) {
        RequestSharesDTO dto = new RequestSharesDTO();
        dto.setShare_platform_id(share_platform_id);
        dto.setTopic_type(topic_type);
        dto.setTopic_id(type_id);
        NetworkClient.getService(MeInterface.class).share(Global.getAuth(), dto).enqueue(new CustomCallback<Object>() {
            @Override
            protected void onSuccess(Object o) {
            }
        });
    }

    //友盟分享
    protected UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.i(TAG, "onStart，platform = " + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.i(TAG, "onResult，platform = " + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            LogUtils.i(TAG, "onError，platform = " + platform + "error = " + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.i(TAG, "onCancel，platform = " + platform);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also dismisses and drops the loading dialog so it does not outlive the fragment.
        EventBus.getDefault().unregister(this);
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
            loadingProgressDialog = null;
        }
    }

    //event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideLoadingEvent(HideLoadingEvent event) {
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLoadingEvent(ShowLoadingEvent event) {
        showLoading();
    }

    private LoadingProgressDialog loadingProgressDialog;

    /**
     * An already visible dialog is left alone, so repeated ShowLoadingEvents do not stack dialogs.
     */
    protected void showLoading() {
        if (loadingProgressDialog == null) {
            loadingProgressDialog = new LoadingProgressDialog(mContext);
        }
        if (!loadingProgressDialog.isShowing()) {
            loadingProgressDialog.show();
        }
    }

    /**
     * Does nothing before the first showLoading. The instance is kept so a later show reuses it.
     */
    protected void hideLoading() {
        if (loadingProgressDialog == null) return;
        loadingProgressDialog.dismiss();
    }
}
