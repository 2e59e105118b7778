/*
 * Bottom-anchored action sheet for a topic with tag, follow, chat, report and cancel rows. onClick
 * sets which rows are visible from three flags and attaches one callback to each row.
 */
package com.talnelor.upet.ui.dialog.topic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.base.BaseDialog;
import com.talnelor.upet.ui.dialog.base.DialogListener;

public class TopicMoreDialog extends BaseDialog
{

    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.ll_focus_on)
    LinearLayout llFocusOn;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.ll_report)
    LinearLayout llReport;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    public TopicMoreDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void initContent()
    {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * isMe hides chat and follow whatever isFocus says. Otherwise chat is shown and follow appears
     * only when isFocus is false. This method never hides report or cancel.
     */
    public void onClick(boolean isTag, boolean isFocus, boolean isMe, DialogListener chat, DialogListener focus, DialogListener tag, DialogListener report, DialogListener cancel)
    {
        if (isTag)
        {
            llTag.setVisibility(View.VISIBLE);
        }
        else
        {
            llTag.setVisibility(View.GONE);
        }

        if (isMe)
        {
            llChat.setVisibility(View.GONE);
            llFocusOn.setVisibility(View.GONE);
        }
        else
        {
            llChat.setVisibility(View.VISIBLE);

            if (isFocus)
            {
                llFocusOn.setVisibility(View.GONE);
            }
            else
            {
                llFocusOn.setVisibility(View.VISIBLE);
            }
        }
        // Each row dismisses the sheet before calling its listener; a row whose listener is null
        // does nothing and leaves the sheet open.
        llChat.setOnClickListener(v ->
        {
            if (chat != null)
            {
                dismiss();
                chat.onClick();
            }
        });
        llFocusOn.setOnClickListener(v ->
        {
            if (focus != null)
            {
                dismiss();
                focus.onClick();
            }
        });
        llTag.setOnClickListener(v ->
        {
            if (tag != null)
            {
                dismiss();
                tag.onClick();
            }

        });
        llReport.setOnClickListener(v ->
        {
            if (report != null)
            {
                dismiss();
                report.onClick();
            }
        });
        tvCancel.setOnClickListener(v ->
        {
            if (cancel != null)
            {
                dismiss();
                cancel.onClick();
            }
        });
    }

    @Override
    protected int setContentView()
    {
        // Layout that supplies the rows bound above.
        return R.layout.dialog_topic_more;
    }
}
