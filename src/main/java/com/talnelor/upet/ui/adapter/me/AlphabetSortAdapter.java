/*
 * Shows a list of UserBlacksDTO entries, each row with a nickname, a circular avatar and a letter
 * header that appears only on the first row of each letter group. Section ids are the character
 * codes of each entry's upper-cased fistLetter. getView finds a row's section, then asks
 * getPositionForSection for the first row with that section, and shows the header only when the
 * two positions match. That scan runs from the top, so each letter shows one header only if the
 * list is already grouped by letter. updateListView swaps in a new backing list and redraws.
 */
package com.talnelor.upet.ui.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnelor.upet.R;
import com.talnelor.upet.dto.response.me.UserBlacksDTO;
import com.talnelor.upet.utils.GlideUtils;
import com.talnelor.upet.utils.StringUtils;

import java.util.List;

public class AlphabetSortAdapter extends android.widget.BaseAdapter implements android.widget.SectionIndexer {

    /**
     * Backing rows. getCount reads its size directly, so it must not be null while the list is
     * shown.
     */
    private List<UserBlacksDTO> list = null;
    private Context mContext;

    public AlphabetSortAdapter(Context context, List<UserBlacksDTO> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the given list reference as is, without copying it; notifyDataSetChanged makes the
     * list view query getCount and getView again.
     */
    public void updateListView(List<UserBlacksDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final UserBlacksDTO mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.alphabet_list_item, null);
            viewHolder.tv_fistletters = view.findViewById(R.id.tv_fistletters);
            viewHolder.iv_info = view.findViewById(R.id.iv_header);
            viewHolder.tv_info = view.findViewById(R.id.tv_info);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Example: letters "A", "B", "b" give sections 65, 66, 66; for row 2,
        // getPositionForSection(66) returns 1, so only row 1 shows its header, using the raw
        // fistLetter text.
        int section = getSectionForPosition(position);

        if (position == getPositionForSection(section)) {
            viewHolder.tv_fistletters.setVisibility(View.VISIBLE);
            viewHolder.tv_fistletters.setText(mContent.fistLetter);
        } else {
            // A recycled row may still have its header visible from an earlier position, so it has
            // to be hidden here; GONE also removes the space it takes.
            viewHolder.tv_fistletters.setVisibility(View.GONE);
        }
        viewHolder.tv_info.setText(this.list.get(position).getNickname());
        GlideUtils.loadCircle(mContext, StringUtils.notNull(list.get(position).getAvatar()), viewHolder.iv_info);
        return view;

    }

    final static class ViewHolder {
        TextView tv_fistletters;
        ImageView iv_info;
        TextView tv_info;

    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the upper-cased first letter, e.g. "B" or "b" gives 66. An
        // empty fistLetter throws here.
        return list.get(position).fistLetter.toUpperCase().charAt(0);
    }

    /**
     * Linear scan from the first row, run once per getView call; it returns -1 only when no entry
     * has that letter, which cannot happen for a section taken from an existing row.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).fistLetter;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the stored letter unchanged, without the upper-casing the section methods apply.
     */
    public String getAlpha(int position) {
        return list.get(position).fistLetter;
    }
}
