package com.talnelor.upet.ui.act.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.talnelor.upet.R;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the adoption and looks tests do with views: rows of a list, the latest dialog, the comment box.
 */
public final class ViewHelpers {

    private ViewHelpers() {
    }

    /** Row pos of a list, laid out first so that its rows exist. */
    public static View row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * The pull-up gesture's end: the layout hands itself to its load-more listener. (The layout has
     * no footer here, so its own gesture and autoLoadMore never reach the listener.)
     */
    public static void pullUp(SmartRefreshLayout layout) throws ReflectiveOperationException {
        java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        f.setAccessible(true);
        ((OnLoadMoreListener) f.get(layout)).onLoadMore(layout);
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks, then runs the main looper: ButterKnife's click listeners ignore every click until the
     * runnable that the previous click posted has run.
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the latest dialog. */
    public static void click(int id) {
        dialog().findViewById(id).performClick();
    }

    /** Writes in the comment dialog and presses the keyboard's send key. */
    public static void send(String text) {
        EditText box = dialog().findViewById(R.id.et_comment);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }
}
