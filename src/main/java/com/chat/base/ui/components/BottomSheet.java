package com.chat.base.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A dialog at the bottom of the screen: a title over a list of rows. Tapping a row calls the
 * listener with the sheet and the row's index, then closes the sheet.
 */
public class BottomSheet extends Dialog {

    private BottomSheet(Context context) {
        super(context, android.R.style.Theme_Material_Light_Dialog);
    }

    public static class Builder {
        private final BottomSheet sheet;

        /**
         * @param needFocus false keeps the sheet from taking the soft keyboard's focus
         */
        public Builder(Context context, boolean needFocus) {
            sheet = new BottomSheet(context);
            Window window = sheet.getWindow();
            window.setGravity(Gravity.BOTTOM);
            if (!needFocus) {
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }

        public Builder setTitle(CharSequence title) {
            sheet.setTitle(title);
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            ListView list = new ListView(sheet.getContext());
            list.setAdapter(new ArrayAdapter<>(sheet.getContext(), android.R.layout.simple_list_item_1, items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                listener.onClick(sheet, position);
                sheet.dismiss();
            });
            sheet.setContentView(list);
            return this;
        }

        public BottomSheet create() {
            sheet.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            return sheet;
        }
    }
}
