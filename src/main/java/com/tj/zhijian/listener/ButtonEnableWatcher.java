/*
 * After every edit of the field it is attached to, re-checks all of its fields and enables or
 * disables the button to match.
 */
package com.tj.zhijian.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Enables the button while its field and every peer field hold text.
 */
public class ButtonEnableWatcher implements TextWatcher {

    private TextView button;
    private EditText self;
    private EditText[] peers;

    public ButtonEnableWatcher(TextView button, EditText self, EditText[] peers) {
        this.button = button;
        this.self = self;
        this.peers = peers;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Short-circuiting keeps filled false once any field is empty, and with an empty peers
        // array only self counts. Edits made in a peer reach this code only if the watcher is also
        // added to that peer.
        boolean filled = !TextUtils.isEmpty(self.getText());
        for (EditText peer : peers) {
            filled = filled && !TextUtils.isEmpty(peer.getText());
        }
        button.setEnabled(filled);
    }
}
