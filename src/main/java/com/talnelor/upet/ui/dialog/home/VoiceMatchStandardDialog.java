/*
 * Shows a title and a gender-specific description from the app config, with one confirm button
 * that dismisses the dialog and calls the listener. Callers construct it and then call onClick
 * with the config entry.
 */
package com.talnelor.upet.ui.dialog.home;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.talnelor.upet.MyApplication;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;
import com.talnelor.upet.utils.DataCacheUtils;
import com.talnelor.upet.utils.StringUtils;

public class VoiceMatchStandardDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private Context context;

    public VoiceMatchStandardDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void onClick(AppConfigDTO.VoiceCallStandardDTO dto, DialogListener dialogListener) {
        tvTitle.setText(StringUtils.notNull(dto.getTitle()));

        // The cached gender must be exactly "male" to pick the male text; any other value,
        // including a differently cased one, selects the female text.
        if (DataCacheUtils.getString(MyApplication.getContext(), "gender").equals("male")) {
            tvDesc.setText(StringUtils.notNull(dto.getContent_male()));
        } else {
            tvDesc.setText(StringUtils.notNull(dto.getContent_female()));
        }

        tvConfirm.setOnClickListener(v -> {
            // A null listener leaves the confirm button inert and the dialog open.
            if (dialogListener != null) {
                dismiss();
                dialogListener.onClick();
            }
        });
    }

    /**
     * Nothing to set up here, because all content arrives through onClick.
     */
    @Override
    protected void initContent() {

    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_voice_match_standard;
    }
}
