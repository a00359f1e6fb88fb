/*
 * Connects the recharge screen's layout to RechargeActivity. The constructor looks up each view by
 * id in the source view and stores it in a matching field on the activity. It also sends clicks on
 * five views to the activity's single onViewClicked method. unbind reverses both steps, and it may
 * run only once per instance.
 */
package com.tj.zhijian.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.clearedittext.ClearAbleEditText;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.tj.zhijian.R;
import com.tj.zhijian.views.NoListView.NoListView;
import com.tj.zhijian.views.SmartScrollView;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * These five fields hold only the views that have a click listener. unbind uses them to detach
   * each listener, and it needs them because two of these views have no field on the activity.
   */
  private View layoutRechargeActivityView;

  private View txtSaveBankcardView;

  private View relShowAddBankcardView;

  private View toRechargeBtnView;

  private View linInstructionView;

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.mListRechargeChannel = Utils.findRequiredViewAsType(source, R.id.list_recharge_channel, "field 'mListRechargeChannel'", NoListView.class);
    target.mEditMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEditMoney'", ClearAbleEditText.class);
    target.noGridView = Utils.findRequiredViewAsType(source, R.id.noGridView, "field 'noGridView'", NoScrollGridView.class);
    // A single lookup serves both the field and the click handler. The description mentions both
    // so that an error for a missing view points to each use.
    view = Utils.findRequiredView(source, R.id.layout_recharge_activity, "field 'mLayoutRechargeActivity' and method 'onViewClicked'");
    target.mLayoutRechargeActivity = Utils.castView(view, R.id.layout_recharge_activity, "field 'mLayoutRechargeActivity'", LinearLayout.class);
    layoutRechargeActivityView = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled. This keeps one tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same handler receives clicks from all five views, so onViewClicked must tell them
        // apart by the id of v.
        target.onViewClicked(v);
      }
    });
    target.mActivityDesc = Utils.findRequiredViewAsType(source, R.id.tv_recharge_activity_desc, "field 'mActivityDesc'", TextView.class);
    target.mTvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'mTvRechargeMoney'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mIcon'", CircleImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickname'", TextView.class);
    target.mSurplusMoney = Utils.findRequiredViewAsType(source, R.id.tv_surplus_money, "field 'mSurplusMoney'", TextView.class);
    target.mCheckBoxMoney = Utils.findRequiredViewAsType(source, R.id.cb_money, "field 'mCheckBoxMoney'", CheckBox.class);
    target.mLayoutOtherMoney = Utils.findRequiredViewAsType(source, R.id.layout_other_money, "field 'mLayoutOtherMoney'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLinAllRechargeBankCard = Utils.findRequiredViewAsType(source, R.id.lin_all_recharge_bankcard, "field 'mLinAllRechargeBankCard'", LinearLayout.class);
    target.mEditTextBankCard = Utils.findRequiredViewAsType(source, R.id.editText_bankcard, "field 'mEditTextBankCard'", EditText.class);
    target.mTxtInstruction = Utils.findRequiredViewAsType(source, R.id.txt_instruction, "field 'mTxtInstruction'", TextView.class);
    target.mImageInstruction = Utils.findRequiredViewAsType(source, R.id.image_instruction, "field 'mImageInstruction'", ImageView.class);
    // The save-bankcard text follows the same pattern as the layout above: a typed field plus a
    // click listener, both from one lookup.
    view = Utils.findRequiredView(source, R.id.txt_save_bankcard, "field 'mTxtSaveBankcard' and method 'onViewClicked'");
    target.mTxtSaveBankcard = Utils.castView(view, R.id.txt_save_bankcard, "field 'mTxtSaveBankcard'", TextView.class);
    txtSaveBankcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRelShowDetail = Utils.findRequiredViewAsType(source, R.id.rel_show_detail, "field 'mRelShowDetail'", RelativeLayout.class);
    target.mRelAddBankCard = Utils.findRequiredViewAsType(source, R.id.rel_add_bankcard, "field 'mRelAddBankCard'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", SmartScrollView.class);
    // This container is cast to RelativeLayout, whereas rel_add_bankcard above is cast to
    // LinearLayout. If the layout's view type changes, these casts must change with it.
    view = Utils.findRequiredView(source, R.id.rel_show_add_bankcard, "field 'mRelShowAddBankCard' and method 'onViewClicked'");
    target.mRelShowAddBankCard = Utils.castView(view, R.id.rel_show_add_bankcard, "field 'mRelShowAddBankCard'", RelativeLayout.class);
    relShowAddBankcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imageChzAdd = Utils.findRequiredViewAsType(source, R.id.image_chz_add, "field 'imageChzAdd'", ImageView.class);
    // The activity has no field for this button. It is bound only for its click, so the reference
    // exists only in toRechargeBtnView.
    view = Utils.findRequiredView(source, R.id.to_recharge_btn, "method 'onViewClicked'");
    toRechargeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the recharge button, this instruction row is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.lin_instruction, "method 'onViewClicked'");
    linInstructionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // Clearing target right after this check makes a second call to unbind fail instead of running
    // the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields removes the activity's references to its views. After unbind, any code
    // that still reads them gets null.
    target.mListRechargeChannel = null;
    target.mEditMoney = null;
    target.noGridView = null;
    target.mLayoutRechargeActivity = null;
    target.mActivityDesc = null;
    target.mTvRechargeMoney = null;
    target.mIcon = null;
    target.mNickname = null;
    target.mSurplusMoney = null;
    target.mCheckBoxMoney = null;
    target.mLayoutOtherMoney = null;
    target.mTitleBar = null;
    target.mLinAllRechargeBankCard = null;
    target.mEditTextBankCard = null;
    target.mTxtInstruction = null;
    target.mImageInstruction = null;
    target.mTxtSaveBankcard = null;
    target.mRelShowDetail = null;
    target.mRelAddBankCard = null;
    target.scrollView = null;
    target.mRelShowAddBankCard = null;
    target.imageChzAdd = null;

    // Each anonymous listener holds the final target, so the listeners are detached first. If one
    // stayed attached, a view that lives on would keep the destroyed activity reachable.
    layoutRechargeActivityView.setOnClickListener(null);
    layoutRechargeActivityView = null;
    txtSaveBankcardView.setOnClickListener(null);
    txtSaveBankcardView = null;
    relShowAddBankcardView.setOnClickListener(null);
    relShowAddBankcardView = null;
    toRechargeBtnView.setOnClickListener(null);
    toRechargeBtnView = null;
    linInstructionView.setOnClickListener(null);
    linInstructionView = null;
  }
}
