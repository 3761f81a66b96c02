/*
 * Adapts MenuItemModel rows to the drawer's ListView, inflating menu_row and filling in the icon,
 * title and counter for each position. A header is an ordinary entry with isHeader set, which
 * isEnabled reports as disabled so the list doesn't treat it as clickable.
 */
package com.lorbevik.n2app_bh;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Drawer menu rows: each shows its icon and title; an item shows its counter only when above 0.
 * A header row is not clickable, so the positions of the items after it stay as added.
 */
public class MenuListAdapter extends ArrayAdapter<MenuItemModel> {

    public MenuListAdapter(Context context) {
        // Resource 0 is passed because getView inflates its own row layout.
        super(context, 0);
    }

    public void addItem(MenuItemModel item) {
        add(item);
    }

    public void addHeader(int title, int iconRes) {
        MenuItemModel header = new MenuItemModel(title, iconRes);
        header.isHeader = true;
        add(header);
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isHeader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every part of the row is set again below, including the
        // counter's visibility and the background.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.menu_row, parent, false);
        MenuItemModel item = getItem(position);
        ((ImageView) row.findViewById(R.id.menu_icon)).setImageResource(item.iconRes);
        ((TextView) row.findViewById(R.id.menu_title)).setText(item.title);
        TextView counter = (TextView) row.findViewById(R.id.menu_counter);
        counter.setText(String.valueOf(item.counter));
        // Set both ways on every call, so a recycled row that last showed 3 unread doesn't keep
        // the number; a counter of 0 or a header hides it.
        counter.setVisibility(!item.isHeader && item.counter > 0 ? View.VISIBLE : View.GONE);
        row.setBackgroundColor(item.isHeader ? Color.parseColor("#E0E0E0") : Color.TRANSPARENT);
        return row;
    }
}
