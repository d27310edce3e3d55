/*
 * Builds, but does not show, a plain Dialog whose content is a vertical list of text rows, one per
 * MenuItem, each with its icon on the left. Tapping a row dismisses the dialog and then passes
 * that row's MenuItem to the listener, so the caller must call show().
 */
package com.norvidor.rmt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A dialog listing menu items (icon and title); choosing one closes it and tells the listener.
 */
public class MenuDialog {

    /**
     * Holds a drawable resource id and a string resource id; each row shows the drawable beside
     * the text.
     */
    public static class MenuItem {
        public int iconId;
        public int titleId;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }

    public static Dialog create(Context context, String title, List<MenuItem> items,
            final OnMenuItemClickListener listener) {
        final Dialog dialog = new Dialog(context);
        // A null title leaves the dialog's title unset.
        if (title != null) {
            dialog.setTitle(title);
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final MenuItem item : items) {
            TextView itemView = new TextView(context);
            // Padding and icon gap are in raw pixels, so they do not scale with screen density.
            itemView.setPadding(30, 25, 30, 25);
            itemView.setCompoundDrawablePadding(20);
            // An iconId of 0 shows the row with no icon.
            itemView.setCompoundDrawablesWithIntrinsicBounds(item.iconId, 0, 0, 0);
            itemView.setText(item.titleId);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the listener runs, so the listener may open
                    // another dialog.
                    dialog.dismiss();
                    listener.onMenuItemClick(item);
                }
            });
            list.addView(itemView);
        }
        dialog.setContentView(list);
        return dialog;
    }
}
