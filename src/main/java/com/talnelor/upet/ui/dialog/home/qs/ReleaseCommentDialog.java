/*
 * Shows a comment box pinned to the bottom of the screen. The caller passes a hint and a listener
 * through onClick, and the keyboard's send action delivers the trimmed text to that listener and
 * closes the dialog. onClick must run before the user can submit, because it installs the editor
 * action handler.
 */
package com.talnelor.upet.ui.dialog.home.qs;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.StringUtils;

public class ReleaseCommentDialog extends BaseDialog {
    @BindView(R.id.et_comment)
    EditText etComment;

    public ReleaseCommentDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Each call replaces the previous editor action listener, so only the latest listener receives
     * comments.
     */
    public void onClick(String hint, ReleaseCommentDialog.MyListener myListener) {
        etComment.setHint(StringUtils.notNull(hint));
        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                doOperation(actionId, myListener);
                // Returning true consumes every editor action, including the ones doOperation
                // ignores, so the keyboard's own handling never runs for any of them.
                return true;
            }
        });
    }

    private void doOperation(int actionId, ReleaseCommentDialog.MyListener myListener) {
        // Only the send action with a listener does anything; blank or whitespace-only input shows
        // a toast and leaves the dialog open with its text.
        if(actionId==EditorInfo.IME_ACTION_SEND&&myListener!=null){//判断是否是“SEND”键
            String comment = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(comment)) {
                MyToast.show("评论为空");
                return;
            }
            dismiss();
            // The text is already captured in comment, so clearing the field leaves the next
            // opening empty without changing what the listener receives.
            etComment.setText("");
            myListener.onClick(comment);
        }
    }

    public interface MyListener{
        void onClick(String comment);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_release_comment_new;
    }
}
