/*
 * Assigns ModifyUserNameActivity's nickname button and name field from the given view when the
 * activity is bound, and sets both back to null in unbind. unbind works once; a second call throws
 * IllegalStateException because target has already been cleared.
 */
package com.tj.zhijian.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.zhijian.R;

public class ModifyUserNameActivity_ViewBinding implements Unbinder {
  private ModifyUserNameActivity target;

  @UiThread
  public ModifyUserNameActivity_ViewBinding(ModifyUserNameActivity target, View source) {
    this.target = target;

    // A required lookup fails if either view is missing or has a different type.
    target.modifyNickname = Utils.findRequiredViewAsType(source, R.id.modify_nickname, "field 'modifyNickname'", TextView.class);
    target.edit_username = Utils.findRequiredViewAsType(source, R.id.username, "field 'edit_username'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyUserNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modifyNickname = null;
    target.edit_username = null;
  }
}
