/*
 * Each tab's fragment is created the first time its radio button is checked, tagged with the tab
 * id, and after that only shown or hidden, so switching tabs keeps each fragment's state. onCreate
 * checks the home tab, which runs onCheckedChanged and adds the first fragment. An event with code
 * 64 checks the market tab through the same path.
 */
package com.tj.zhijian.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.tj.zhijian.R;
import com.tj.zhijian.base.BaseActivity;
import com.tj.zhijian.ui.trade.HomeTradeFragment;
import com.tj.zhijian.ui.trade.NewestMessageFragment;
import com.tj.zhijian.ui.transaction.TransactionQuotesFragment;
import com.tj.zhijian.ui.welfare.WelfareFragment;

/**
 * The launcher: four bottom tabs (home, newest messages, market, welfare) over their fragments.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = (RadioGroup) findViewById(R.id.rg_tabs);
        // The listener is set before check, so checking home already builds the home fragment.
        tabs.setOnCheckedChangeListener(this);
        tabs.check(R.id.tab_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int tabId : new int[] {R.id.tab_home, R.id.tab_message, R.id.tab_market, R.id.tab_welfare}) {
            // The tag is the tab id as text, so a fragment added earlier is found again and reused
            // instead of being added a second time.
            Fragment fragment = manager.findFragmentByTag(String.valueOf(tabId));
            // Only the checked tab's fragment ends up visible; every other tab's fragment that
            // already exists is hidden.
            if (tabId == checkedId) {
                if (fragment == null) {
                    transaction.add(R.id.main_container, newTab(tabId), String.valueOf(tabId));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // Now, not queued: RadioGroup.check() reports the change twice, and the second report must
        // find the tab added by the first.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Any id that is not matched, including tab_home, gives the home fragment.
     */
    private static Fragment newTab(int tabId) {
        if (tabId == R.id.tab_message) {
            return new NewestMessageFragment();
        } else if (tabId == R.id.tab_market) {
            return new TransactionQuotesFragment();
        } else if (tabId == R.id.tab_welfare) {
            return new WelfareFragment();
        }
        return new HomeTradeFragment();
    }

    @Override
    public void onEventReceived(int code, Bundle object) {
        super.onEventReceived(code, object);
        // Checking the market tab runs onCheckedChanged, which creates or shows that tab's
        // fragment.
        if (code == 64) {
            tabs.check(R.id.tab_market);
        }
    }
}
