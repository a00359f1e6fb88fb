/*
 * Connects LoginActivity's fields to views found in the given source tree and sends clicks from
 * five views to the activity's onClick. The constructor looks up each view by id and fails with an
 * exception naming the field or method if a view is missing or of the wrong type. It keeps the
 * clickable views in fields so that unbind can detach their listeners. unbind clears every field
 * and listener and may only be called once per binding.
 */
package com.tj.zhijian.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.titlebar.TitleBar;
import com.tj.zhijian.R;
import com.tj.zhijian.views.ScrollRelativeLayout;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; that null is how a second unbind is detected.
     */
    private LoginActivity target;

    /**
     * These five view references exist only so unbind can remove the click listeners later.
     */
    private View loginView;
    private View lostPasswordView;
    private View cancelView;
    private View registeredView;
    private View onlineServiceView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.mEdtMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'mEdtMobile'", EditText.class);
        target.mEdtPassWord = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEdtPassWord'", EditText.class);
        // The description string names both the field and the method, so a missing view produces
        // an error mentioning each of them.
        View view = Utils.findRequiredView(source, R.id.txt_login, "field 'mTxtLogin' and method 'onClick'");
        target.mTxtLogin = Utils.castView(view, R.id.txt_login, "field 'mTxtLogin'", TextView.class);
        loginView = view;
        // Each bound view routes to LoginActivity.onClick, which switches on the view id. The
        // debouncing listener drops a second click that arrives before it is re-enabled on the
        // main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_lost_password, "field 'mTxtLostPassWord' and method 'onClick'");
        target.mTxtLostPassWord = Utils.castView(view, R.id.txt_lost_password, "field 'mTxtLostPassWord'", TextView.class);
        lostPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_cancel, "field 'imageCancel' and method 'onClick'");
        target.imageCancel = Utils.castView(view, R.id.image_cancel, "field 'imageCancel'", ImageView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views get a field but no click listener; the checkbox's own listener is set in
        // onCreate.
        target.mCheckBoxTextViewHideShow = Utils.findRequiredViewAsType(source, R.id.checkbox_textview_hide_show, "field 'mCheckBoxTextViewHideShow'", CheckBox.class);
        target.scrollRelativeLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'scrollRelativeLayout'", ScrollRelativeLayout.class);
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);

        // The register and online-service views have a click handler but no field in the activity.
        view = Utils.findRequiredView(source, R.id.txt_registered, "method 'onClick'");
        registeredView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.ly_online_service, "method 'onClick'");
        onlineServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws instead of failing on the already-nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtMobile = null;
        target.mEdtPassWord = null;
        target.mTxtLogin = null;
        target.mTxtLostPassWord = null;
        target.imageCancel = null;
        target.mCheckBoxTextViewHideShow = null;
        target.scrollRelativeLayout = null;
        target.titlebar = null;

        // The listeners capture the activity, so removing them stops later clicks from reaching a
        // torn-down screen.
        loginView.setOnClickListener(null);
        loginView = null;
        lostPasswordView.setOnClickListener(null);
        lostPasswordView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        registeredView.setOnClickListener(null);
        registeredView = null;
        onlineServiceView.setOnClickListener(null);
        onlineServiceView = null;
    }
}
