/*
 * Collects a recharge amount and channel, creates the recharge order, then opens its payment
 * address in the browser. The amount comes either from the grid of options the back end sends or,
 * when the other-amount box is checked, from the typed field. The two sources are kept mutually
 * exclusive, and every change refreshes the amount label through showAmount. onCreate shows the
 * cached member and balance, then requests the amount and channel setup and the recharge activity
 * banner. onResume fetches the user info again each time the screen returns, and clicks are
 * dispatched by view id in onViewClicked.
 */
package com.tj.zhijian.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.clearedittext.ClearAbleEditText;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.zhijian.R;
import com.tj.zhijian.base.BaseActivity;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.AddBankCard;
import com.tj.zhijian.entity.DepositConfigBean;
import com.tj.zhijian.entity.HLUserInfoEntity;
import com.tj.zhijian.entity.LocalUserInfo;
import com.tj.zhijian.entity.RechargeBean;
import com.tj.zhijian.entity.RechargeMoneyOptionBean;
import com.tj.zhijian.http.HttpManager;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.util.tools.AppUtils;
import com.tj.zhijian.util.tools.ImageLoader;
import com.tj.zhijian.util.tools.SharedPrefsUtil;
import com.tj.zhijian.views.NoListView.NoListView;
import com.tj.zhijian.views.SmartScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge: amount, channel, bank card and instructions; the order's payment page opens in the browser.
 */
public class RechargeActivity extends BaseActivity {

    NoListView mListRechargeChannel;
    ClearAbleEditText mEditMoney;
    NoScrollGridView noGridView;
    LinearLayout mLayoutRechargeActivity;
    TextView mActivityDesc;
    TextView mTvRechargeMoney;
    CircleImageView mIcon;
    TextView mNickname;
    TextView mSurplusMoney;
    CheckBox mCheckBoxMoney;
    LinearLayout mLayoutOtherMoney;
    TitleBar mTitleBar;
    LinearLayout mLinAllRechargeBankCard;
    EditText mEditTextBankCard;
    TextView mTxtInstruction;
    ImageView mImageInstruction;
    TextView mTxtSaveBankcard;
    RelativeLayout mRelShowDetail;
    LinearLayout mRelAddBankCard;
    SmartScrollView scrollView;
    RelativeLayout mRelShowAddBankCard;
    ImageView imageChzAdd;

    /**
     * Filled once from the config reply, in the grid's order, so a grid position indexes this list
     * directly.
     */
    private List<String> amounts = new ArrayList<>();
    /**
     * Kept in the same order as the channel names in the list view, so a checked position gives
     * the channel whose id is sent.
     */
    private List<DepositConfigBean.ChannelBean> channels = new ArrayList<>();
    /**
     * Set from the activity reply. It stays null when that request fails, and a click on the
     * banner then does nothing.
     */
    private String activityLink;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        // The cached member and balance are shown at once, so the screen is filled before any
        // request returns. Either cache may be missing, hence the null checks here and in
        // showBalance.
        LocalUserInfo member = SharedPrefsUtil.getObject(this, "local_user_info");
        if (member != null) {
            mNickname.setText(member.nickName);
            ImageLoader.load(this, member.avatarUrl, mIcon, R.drawable.icon_morentouxiang);
        }
        showBalance(SharedPrefsUtil.<HLUserInfoEntity>getObject(this, "hluserinfo"));
        // Single-choice mode lets getCheckedItemPosition in currentAmount read the chosen option.
        noGridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        noGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an option unchecks the own-amount box, so only one source of the amount
                // is active.
                mCheckBoxMoney.setChecked(false);
                showAmount();
            }
        });
        mCheckBoxMoney.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLayoutOtherMoney.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    // Checking the box clears the grid's choice, so currentAmount no longer finds
                    // an option position.
                    noGridView.clearChoices();
                    noGridView.requestLayout();
                }
                showAmount();
            }
        });
        mEditMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke updates the label, but typed text only counts while the box is
                // checked.
                showAmount();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mListRechargeChannel.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        requestConfig();
        requestActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after paying in the browser, so the
        // shown balance follows the server. The reply also replaces the cached hluserinfo that
        // onCreate reads.
        HttpManager.getInstance().getApi().getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity entity) {
                        SharedPrefsUtil.put(RechargeActivity.this, "hluserinfo", entity);
                        showBalance(entity);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * A null value is skipped because the cached copy read in onCreate may not exist yet.
     */
    private void showBalance(HLUserInfoEntity userInfo) {
        if (userInfo != null) {
            mSurplusMoney.setText(getString(R.string.recharge_balance, userInfo.getBallance()));
        }
    }

    /** The amount option chosen, or the own amount when "other amount" is checked; "" for none. */
    private String currentAmount() {
        // For example, with the box checked and " 250 " typed this gives "250"; with amounts
        // ["100","500","1000"] and position 2 checked it gives "1000"; with neither it gives "".
        if (mCheckBoxMoney.isChecked()) {
            return mEditMoney.getText().toString().trim();
        }
        int position = noGridView.getCheckedItemPosition();
        return position == ListView.INVALID_POSITION ? "" : amounts.get(position);
    }

    private void showAmount() {
        String amount = currentAmount();
        // An empty amount clears the label instead of formatting an empty value.
        mTvRechargeMoney.setText(amount.isEmpty() ? "" : getString(R.string.recharge_amount, amount));
    }

    private void requestConfig() {
        HttpManager.getInstance().getApi().getFundRechargeConfig()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<DepositConfigBean>() {
                    @Override
                    public void onSuccess(DepositConfigBean config) {
                        // requestConfig runs once from onCreate, so amounts is appended to only
                        // once and stays aligned with the grid built on it.
                        amounts.addAll(config.amounts);
                        noGridView.setAdapter(new ArrayAdapter<>(RechargeActivity.this, R.layout.item_recharge_amount, amounts));
                        List<String> names = new ArrayList<>();
                        for (DepositConfigBean.ChannelBean channel : config.channels) {
                            channels.add(channel);
                            names.add(channel.name);
                        }
                        mListRechargeChannel.setAdapter(new ArrayAdapter<>(RechargeActivity.this,
                                android.R.layout.simple_list_item_single_choice, names));
                        // The first channel starts checked, so a recharge made without touching
                        // the list sends that channel's id.
                        mListRechargeChannel.setItemChecked(0, true);
                        mEditMoney.setHint(getString(R.string.recharge_min_amount, config.minAmount));
                        mTxtInstruction.setText(config.instructions);
                        // The bank card from the config fills the card field, which saveBankCard
                        // later reads.
                        mEditTextBankCard.setText(config.bankCard);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    private void requestActivity() {
        HttpManager.getInstance().getApi().activityRecharge()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<RechargeMoneyOptionBean>() {
                    @Override
                    public void onSuccess(RechargeMoneyOptionBean activity) {
                        activityLink = activity.link;
                        mActivityDesc.setText(activity.title);
                        // The banner shows only when the title is non-empty, and the failure path
                        // hides it as well.
                        mLayoutRechargeActivity.setVisibility(TextUtils.isEmpty(activity.title) ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mLayoutRechargeActivity.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Each id listed opens, toggles, saves or submits; any other id does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_recharge_activity:
                if (!TextUtils.isEmpty(activityLink)) {
                    AppUtils.openWebPage(this, activityLink);
                }
                break;
            case R.id.rel_show_add_bankcard:
                toggle(mRelAddBankCard, imageChzAdd);
                break;
            case R.id.lin_instruction:
                toggle(mRelShowDetail, mImageInstruction);
                break;
            case R.id.txt_save_bankcard:
                saveBankCard();
                break;
            case R.id.to_recharge_btn:
                recharge();
                break;
        }
    }

    /** Shows or hides a part, its arrow pointing up while it shows. */
    private static void toggle(View part, ImageView arrow) {
        // Anything not VISIBLE, whether GONE or INVISIBLE, counts as hidden and is shown, while a
        // VISIBLE part becomes GONE and its arrow points down.
        boolean show = part.getVisibility() != View.VISIBLE;
        part.setVisibility(show ? View.VISIBLE : View.GONE);
        arrow.setImageResource(show ? R.drawable.recharge_arrow_up : R.drawable.recharge_arrow_down);
    }

    private void saveBankCard() {
        // Spaces are stripped, so "1234 5678" is sent as "12345678". A value that is empty after
        // stripping stops with a prompt and sends no request.
        String cardNo = mEditTextBankCard.getText().toString().replace(" ", "");
        if (cardNo.isEmpty()) {
            ToastUtils.show("请输入银行卡号");
            return;
        }
        JSONObject params = new JSONObject();
        params.put("cardNo", cardNo);
        // The JSON text passes through RequestEncryptor.encrypt before it is sent, as it does for
        // the order request in recharge.
        HttpManager.getInstance().getApi().addBankCard(RequestEncryptor.encrypt(params.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<AddBankCard>() {
                    @Override
                    public void onSuccess(AddBankCard card) {
                        ToastUtils.show("银行卡已保存");
                        // The field shows the number as the back end returned it, and toggle runs
                        // again, which hides the card panel if it was open.
                        mEditTextBankCard.setText(card.cardNo);
                        toggle(mRelAddBankCard, imageChzAdd);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /** Creates the recharge order (unpaid) and hands it to its payment page. */
    private void recharge() {
        String amount = currentAmount();
        if (amount.isEmpty()) {
            ToastUtils.show("请选择或输入充值金额");
            return;
        }
        // With no channel checked an empty channel value is sent; otherwise the id from channels
        // at the checked position is sent.
        int channel = mListRechargeChannel.getCheckedItemPosition();
        JSONObject params = new JSONObject();
        params.put("amount", amount);
        params.put("channel", channel == ListView.INVALID_POSITION ? "" : channels.get(channel).id);
        HttpManager.getInstance().getApi().fundGold(RequestEncryptor.encrypt(params.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<RechargeBean>() {
                    @Override
                    public void onSuccess(RechargeBean order) {
                        // Only an order reported as "unpaid" sets ProductState.hasPendingRecharge;
                        // any other status leaves it as it was.
                        if ("unpaid".equals(order.status)) {
                            ProductState.hasPendingRecharge = true;
                        }
                        // The payment page opens whatever the status, using the order's payUrl.
                        AppUtils.openWebPage(RechargeActivity.this, order.payUrl);
                        // From the market the user goes back there, where the balance shows.
                        if ("from_market".equals(getIntent().getStringExtra("to_recharge"))) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }
}
