/*
 * Builds a dialog from the dialog_common layout, finding the title and content views once in the
 * constructor. Both button setters go through setButton, which shows the button, sets its text or
 * a string-resource fallback, and wires its click to the caller's listener.
 */
package com.tj.zhijian.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tj.zhijian.R;

/**
 * A plain dialog: a title, a text, a confirm button and an optional cancel button. The buttons
 * only call their listeners; the listeners dismiss the dialog.
 */
public class CommonDialog extends Dialog {

    public interface OnConfirmClickListener {
        void onClick();
    }

    private TextView titleView;
    private TextView contentView;

    public CommonDialog(Context context) {
        super(context);
        // Android requires this call before setContentView and throws otherwise; it removes the
        // window's own title bar so only the layout's title view shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    /** A null text shows "确定". */
    public void setConfirmButton(String text, OnConfirmClickListener listener) {
        setButton(R.id.tv_dialog_confirm, text, R.string.data_confirm, listener);
    }

    /** A null text shows "取消". */
    public void setCancelButton(String text, OnConfirmClickListener listener) {
        setButton(R.id.tv_dialog_cancel, text, R.string.data_cancel, listener);
    }

    /**
     * Every call makes the button visible and replaces any earlier click listener on it, so
     * calling a setter twice keeps only the last listener and text. A button whose setter is never
     * called keeps whatever visibility the layout gives it.
     */
    private void setButton(int id, String text, int defaultText, final OnConfirmClickListener listener) {
        TextView button = findViewById(id);
        button.setVisibility(View.VISIBLE);
        button.setText(text == null ? getContext().getString(defaultText) : text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open unless the listener closes it.
                listener.onClick();
            }
        });
    }
}
