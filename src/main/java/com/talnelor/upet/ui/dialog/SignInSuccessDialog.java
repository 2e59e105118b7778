/*
 * Displays a sign-in reward, showing the coin amount on its own and inside a congratulation line.
 */
package com.talnelor.upet.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.utils.StringUtils;

public class SignInSuccessDialog extends BaseDialog {

    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public SignInSuccessDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_sign_in_success;
    }

    @Override
    protected void initContent() {
    }

    public void onClick(String coin) {
        tvCoin.setText(StringUtils.notNull(coin));
        // The same null-checked amount is placed in the sentence; for example, "5" reads as a
        // reward of 5 star coins.
        tvContent.setText("恭喜你获得" + StringUtils.notNull(coin) + "星币奖励！");
    }
}
