/*
 * Shows the user's star-coin wallet (balances, a daily sign-in grid, recharge plans and an
 * invite-code entry) and runs the recharge, sign-in and invite requests from it. Each onResume
 * fetches the wallet, fills the views and caches the recharge list, total credit and today's
 * sign-in flag, which the click handlers then read. Recharge goes through two dialogs: choosing a
 * plan creates an order in requestRecharges, and choosing a payment method calls
 * requestPaymentPay, which hands off to the WeChat or Alipay SDK. Alipay's result comes back
 * through mHandler, while a WeixinPayEvent closes the screen for WeChat. Dialogs are created
 * lazily, reused, and dismissed and nulled in onDestroy.
 */
package com.talnelor.upet.ui.act.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.event.WeixinPayEvent;
import com.talnelor.upet.dto.request.me.RequestPaymentPayDTO;
import com.talnelor.upet.dto.request.me.RequestUserInviteDTO;
import com.talnelor.upet.dto.response.me.PaymentPayDTO;
import com.talnelor.upet.dto.response.me.RechargeParamDTO;
import com.talnelor.upet.dto.response.me.UserInviteDTO;
import com.talnelor.upet.dto.response.me.UserSigInDTO;
import com.talnelor.upet.dto.response.me.UserWalletDTO;
import com.talnelor.upet.net.CustomCallback;
import com.talnelor.upet.net.MeInterface;
import com.talnelor.upet.net.NetworkClient;
import com.talnelor.upet.ui.act.WebViewAct;
import com.talnelor.upet.ui.adapter.me.SignAdapter;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.InviteCodeDialog;
import com.talnelor.upet.ui.dialog.PayTypeDialog;
import com.talnelor.upet.ui.dialog.RechargeDialog;
import com.talnelor.upet.ui.dialog.SignInSuccessDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;
import com.talnelor.upet.utils.alipay.PayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyStarCoinAct extends BaseActivity {

    private static final String TAG = MyStarCoinAct.class.getSimpleName();
    /**
     * Filled by the generated MyStarCoinAct_ViewBinding, which assigns these fields directly, so
     * they must not be private.
     */
    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_grcz)
    TextView tvGrcz;
    @BindView(R.id.tv_xtzs)
    TextView tvXtzs;
    @BindView(R.id.tv_bill)
    TextView tvBill;
    @BindView(R.id.tv_coin_person)
    TextView tvCoinPerson;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_write)
    TextView tvWrite;
    @BindView(R.id.ll_invite_code)
    LinearLayout llInviteCode;
    /**
     * Each dialog is created on first use, reconfigured and reused on later clicks, then dismissed
     * and set to null in onDestroy.
     */
    private InviteCodeDialog inviteCodeDialog;
    private RechargeDialog rechargeDialog;
    private SignAdapter adapter;
    private PayTypeDialog payTypeDialog;
    private SignInSuccessDialog signInSuccessDialog;

    /**
     * Copied from the last wallet response; stays false until one arrives with sign-in data, so a
     * tap on tv_sign before then still sends a sign-in request.
     */
    private boolean today_sign = false;
    /**
     * Plans from the last wallet response; replaced only when the response holds at least one, so
     * an empty or missing list keeps the earlier plans.
     */
    private List<UserWalletDTO.RechargeListDTO> rechargeListDTOS = new ArrayList<>();
    /**
     * Total balance shown in tvCoin and passed to the recharge dialog; empty until the first
     * wallet response.
     */
    private String total_credit = "";

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyStarCoinAct.class);
        context.startActivity(intent);
    }


    /**
     * 支付宝
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 微信开放平台 AppID
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created with the activity, so handleMessage runs on the main thread, where the toast and
     * finish() must run; the Alipay worker thread posts its result here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // 获取交易状态码
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // resultStatus is the only part of the result that decides success or failure
                    // here.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus=9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //充值成功
                        MyToast.show("充值成功");
                        // A successful payment closes the screen instead of refreshing the balance
                        // in place.
                        finish();
                    } else {
                        //充值失败
                        MyToast.show("充值失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.act_my_star_coin;
    }

    @Override
    protected void initView() {
        topBar.setTitle("我的星币");
        topBar.getLeftButton().setOnClickListener(view -> finish());
        topBar.getRightButton().setText("须知&反馈");
        // Opens a fixed web page for the notice and feedback.
        topBar.getRightButton().setOnClickListener(view -> {
            WebViewAct.actionStart(this, "须知和反馈", "http://m.app-site.example/feedback/feedback" +
                    ".html");
        });

        adapter = new SignAdapter(this);
        // Seven columns, so the sign-in config entries wrap onto a new row after every seventh
        // item.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetching on every resume brings the balances up to date after returning from the bill
        // page, a web page or a payment app.
        requestUserWallet();
    }

    private void requestUserWallet() {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", "android");
        NetworkClient.getService(MeInterface.class).userWallet(Global.getAuth(), map).enqueue(
                new CustomCallback<UserWalletDTO>() {
                    @Override
                    protected void onSuccess(UserWalletDTO dto) {
                        // A null body leaves every view and cached value as it was.
                        if (dto == null) {
                            return;
                        }

                        total_credit = StringUtils.notNull(dto.getTotal_credit());
                        tvCoin.setText(total_credit);
                        tvGrcz.setText(StringUtils.notNull(dto.getRecharge_credit()));
                        tvXtzs.setText(StringUtils.notNull(dto.getBack_credit()));

                        if (dto.getEveryday_sign() != null) {
                            // The grid is replaced only when the config has entries; otherwise it
                            // keeps the previous items.
                            if (dto.getEveryday_sign().getSign_config() != null && dto.getEveryday_sign().getSign_config().size() > 0) {
                                adapter.getList().clear();
                                adapter.getList().addAll(dto.getEveryday_sign().getSign_config());
                                adapter.notifyDataSetChanged();
                            }
                            // The flag and the button style change only when everyday_sign is
                            // present: greyed when already signed today, theme-coloured otherwise.
                            today_sign = dto.getEveryday_sign().isToday_sign();
                            if (today_sign) {
                                tvSign.setTextColor(getResources().getColor(R.color.color_ddd));
                                tvSign.setBackgroundResource(R.drawable.shape_ddd_20_1);
                            } else {
                                tvSign.setTextColor(getResources().getColor(R.color.color_theme));
                                tvSign.setBackgroundResource(R.drawable.shape_theme_20_1);
                            }
                        }


                        if (dto.getRecharge_list() != null && dto.getRecharge_list().size() > 0) {
                            rechargeListDTOS.clear();
                            rechargeListDTOS.addAll(dto.getRecharge_list());
                        }

                        if (dto.getInvite_friend() != null && !dto.getInvite_friend().getValue().isEmpty()) {
                            // Only the first invite-friend value is shown.
                            tvCoinPerson.setText(dto.getInvite_friend().getValue().get(0));
                        }

                        // The invite-code row appears only when the server allows this user to
                        // enter a code.
                        if (dto.isInput_invite_code()) {
                            llInviteCode.setVisibility(View.VISIBLE);
                        } else {
                            llInviteCode.setVisibility(View.GONE);
                        }
                    }

                }
        );
    }

    /**
     * Delivered on the main thread; any WeixinPayEvent closes the screen, with no status checked
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(WeixinPayEvent event) {
        finish();
    }

    @OnClick({R.id.tv_bill, R.id.tv_invite, R.id.tv_recharge, R.id.tv_sign, R.id.tv_write})
    public void onClick(View view) {
        // All five bound click views share this method and are told apart by id.
        switch (view.getId()) {
            case R.id.tv_bill:
                MyBillAct.actionStart(this);
                break;
            case R.id.tv_invite:
                WebViewAct.actionStart(this, "我的邀请", "https://m.app-site.example/rewardGolds/rewardGold" +
                        ".html?token=" + Global.getToken());
                break;
            case R.id.tv_recharge:
                // Without cached plans there is nothing to offer, so a toast is shown and no
                // dialog opens.
                if (rechargeListDTOS == null || rechargeListDTOS.size() == 0) {
                    MyToast.show("暂无充值方案");
                    return;
                }
                if (rechargeDialog == null) {
                    rechargeDialog = new RechargeDialog(this);
                }
                // The reused dialog is given the current balance and plans on each open; the first
                // listener does nothing, the second opens the recharge help page, and the third
                // passes the chosen plan id on to create an order.
                rechargeDialog.onClick(total_credit, rechargeListDTOS, new DialogListener() {
                    @Override
                    public void onClick() {
                    }
                }, new DialogListener() {
                    @Override
                    public void onClick() {
                        WebViewAct.actionStart(MyStarCoinAct.this, "充值问题说明", "http://m.app-site" +
                                ".example/recharge/recharge.html");
                    }
                }, new RechargeDialog.MyListener() {
                    @Override
                    public void onClick(String recharge_id) {
                        requestRecharges(recharge_id);
                    }
                });
                // Checking isShowing keeps a repeated tap from calling show() again on a dialog
                // that is already open.
                if (!rechargeDialog.isShowing()) {
                    rechargeDialog.show();
                }
                break;
            case R.id.tv_sign:
                if (today_sign) {//今日已签到则不再请求
                    return;
                }

                // On success the wallet is fetched again, which updates today_sign and greys the
                // button.
                requestUserSigIn();
                break;
            case R.id.tv_write:
                requestUserInvite();
                break;
        }
    }

    /**
     * Asks the server to create an order for the chosen plan; the payment-method dialog opens only
     * when the response lists at least one method, otherwise nothing happens.
     */
    private void requestRecharges(String recharge_id) {
        NetworkClient.getService(MeInterface.class).recharges(Global.getAuth(), recharge_id).enqueue(
                new CustomCallback<RechargeParamDTO>() {
                    @Override
                    protected void onSuccess(RechargeParamDTO dto) {
                        if (dto != null && dto.getPayments() != null && dto.getPayments().size() > 0) {
                            if (payTypeDialog == null) {
                                payTypeDialog = new PayTypeDialog(MyStarCoinAct.this);
                            }
                            // Shows the order's amount to pay; the chosen method is sent together
                            // with this response, whose order id the pay call needs.
                            payTypeDialog.onClick(dto.getOrder().getPay_amount(), dto.getPayments(), new DialogListener() {
                                @Override
                                public void onClick() {
                                }
                            }, new PayTypeDialog.MyListener() {
                                @Override
                                public void onClick(String payment_method) {
                                    requestPaymentPay(payment_method, dto);
                                }
                            });
                            if (!payTypeDialog.isShowing()) {
                                payTypeDialog.show();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Requests payment data for the order using the chosen method; the response is handled only
     * for "wechat" and "alipay", and any other method does nothing.
     */
    private void requestPaymentPay(String payment_method, RechargeParamDTO dto) {
        RequestPaymentPayDTO requestDto = new RequestPaymentPayDTO();
        requestDto.setPayment_method(payment_method);
        NetworkClient.getService(MeInterface.class).paymentPay(Global.getAuth(), StringUtils.notNull(dto.getOrder().getId()), requestDto).enqueue(
                new CustomCallback<PaymentPayDTO>() {
                    @Override
                    protected void onSuccess(PaymentPayDTO dto) {
                        if (dto == null) {
                            return;
                        }
                        switch (payment_method) {
                            case "wechat":
                                // The server-signed fields are copied unchanged into a PayReq and
                                // handed to the WeChat app; this method does not wait for the
                                // outcome.
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(MyStarCoinAct.this, null);
                                msgApi.registerApp(WX_APP_ID);
                                PayReq request = new PayReq();
                                request.appId = dto.getAppid();
                                request.partnerId = dto.getPartnerid();
                                request.prepayId = dto.getPrepayid();
                                request.packageValue = dto.getPackageX();
                                request.nonceStr = dto.getNoncestr();
                                request.timeStamp = dto.getTimestamp();
                                request.sign = dto.getSign();
                                msgApi.sendReq(request);
                                break;
                            case "alipay":
                                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a
                                // new thread and hands its result map back to mHandler.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(MyStarCoinAct.this);
                                        Map<String, String> result = alipay.payV2(StringUtils.notNull(dto.getPayment()), true);
                                        LogUtils.i(TAG, result.toString());
                                        Message msg = new Message();
                                        // SDK_PAY_FLAG is the only what-value that mHandler acts
                                        // on.
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                break;
                        }
                    }
                }
        );
    }


    /**
     * Shows the invite-code dialog; a submitted code is posted to the server and the server's
     * message is shown as a toast.
     */
    private void requestUserInvite() {

        if (inviteCodeDialog == null) {
            inviteCodeDialog = new InviteCodeDialog(this);
        }
        inviteCodeDialog.onClick(new DialogListener() {
            @Override
            public void onClick() {
            }
        }, new InviteCodeDialog.MyListener() {
            @Override
            public void onClick(String code) {
                RequestUserInviteDTO dto = new RequestUserInviteDTO();
                dto.setInvite_code(code);
                NetworkClient.getService(MeInterface.class).userInvite(Global.getAuth(), dto).enqueue(
                        new CustomCallback<UserInviteDTO>() {
                            @Override
                            protected void onSuccess(UserInviteDTO dto) {
                                if (dto == null) {
                                    return;
                                }
                                // The wallet is not fetched again here, so the invite-code row
                                // keeps its visibility until the next onResume.
                                MyToast.show(StringUtils.notNull(dto.getMessage()));
                            }
                        }
                );

            }
        });
        if (!inviteCodeDialog.isShowing()) {
            inviteCodeDialog.show();
        }
    }

    /**
     * Signs the user in for today, shows the reward amount in a dialog that closes after 1500 ms,
     * then refreshes the wallet.
     */
    private void requestUserSigIn() {
        NetworkClient.getService(MeInterface.class).userSigIn(Global.getAuth()).enqueue(
                new CustomCallback<UserSigInDTO>() {
                    @Override
                    protected void onSuccess(UserSigInDTO dto) {
                        if (dto == null) {
                            return;
                        }

                        // Reusing the dialog lets the delayed dismiss find it through the field.
                        if (signInSuccessDialog == null) {
                            signInSuccessDialog = new SignInSuccessDialog(MyStarCoinAct.this);
                        }
                        signInSuccessDialog.onClick(StringUtils.notNull(dto.getAmount()));
                        if (!signInSuccessDialog.isShowing()) {
                            signInSuccessDialog.show();
                        }

                        // 1.5秒后关闭Dialog
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 页面销毁时Dialog已被置空
                                if (signInSuccessDialog != null) {
                                    signInSuccessDialog.dismiss();
                                }
                            }
                        }, 1500); // 延迟1.5秒

                        // Until this refresh returns, today_sign is still false, so another tap
                        // can send a second sign-in request.
                        requestUserWallet();
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the fields from this activity's window; fields such as topBar stay null until this
        // has run.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialogs keeps them from outliving the activity's window, and nulling them
        // makes later reuse checks and the delayed dismiss skip them.
        super.onDestroy();

        if (inviteCodeDialog != null) {
            inviteCodeDialog.dismiss();
            inviteCodeDialog = null;
        }

        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
            payTypeDialog = null;
        }

        if (rechargeDialog != null) {
            rechargeDialog.dismiss();
            rechargeDialog = null;
        }

        if (signInSuccessDialog != null) {
            signInSuccessDialog.dismiss();
            signInSuccessDialog = null;
        }
    }
}
