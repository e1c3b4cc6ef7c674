package com.pelvevan.pianolearning.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvevan.pianolearning.R;

import java.util.ArrayList;

/**
 * Drawer rows: each shows the entry's icon beside its title. It reads the list it is given, so
 * entries added later show after notifyDataSetChanged.
 */
public class ItemAdapter extends ArrayAdapter<ItemNavigation> {

    public ItemAdapter(Context context, ArrayList<ItemNavigation> items) {
        super(context, R.layout.item_navigation, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemNavigation item = getItem(position);
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(item.getTitle());
        row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        return row;
    }
}
