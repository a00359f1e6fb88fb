/*
 * A DialogFragment whose window is an AlertDialog built in onCreateDialog. Callers create it with
 * newInstance, set the confirm listener, then show it under a fixed tag; only the confirm button
 * reaches the listener.
 */
package com.tj.zhijian.views.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.tj.zhijian.R;

/**
 * Explains that the floating-window permission is needed; its confirm button runs the
 * {@link OnConfirmListener} (which opens the permission settings) and closes the dialog.
 */
public class HomePermissionWinDialog extends DialogFragment {

    /**
     * Kept only as a field, not in the fragment's arguments, so a copy the framework rebuilds from
     * saved state has no listener; the null check on confirm lets the button still close it.
     */
    private OnConfirmListener onConfirmListener;

    public static HomePermissionWinDialog newInstance() {
        return new HomePermissionWinDialog();
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * One fixed tag, so the shown fragment can be looked up again in the same manager by that tag.
     */
    public void show(FragmentManager manager) {
        show(manager, "HomePermissionWinDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.permission_win_title)
                .setMessage(R.string.permission_win_message)
                .setPositiveButton(R.string.permission_win_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirmListener != null) {
                            onConfirmListener.onConfirm();
                        }
                        // This is the fragment's dismiss, which removes the fragment as well as
                        // closing its dialog.
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.permission_win_cancel, null)
                .create();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
