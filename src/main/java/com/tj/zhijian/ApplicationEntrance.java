/*
 * Starts the app once per process: it stores itself as the static instance, sets up toasts,
 * records whether a network is connected at that moment, loads the address data and restores the
 * session from the stored member record. Screens register through addActivity, which keeps a list
 * without finished or repeated entries.
 */
package com.tj.zhijian;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.data.AddressDataManager;
import com.tj.zhijian.entity.LocalUserInfo;
import com.tj.zhijian.util.SessionManager;
import com.tj.zhijian.util.tools.AppUtils;
import com.tj.zhijian.util.tools.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the activities that have shown, notes whether a network is up, loads
 * the shared data and carries a stored login into the session at start.
 */
public class ApplicationEntrance extends Application {

    private static ApplicationEntrance instance;

    private List<Activity> activities = new ArrayList<>();

    /**
     * Null until onCreate has run, then set once for the process.
     */
    public static ApplicationEntrance getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ToastUtils.init(this);
        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network counts as offline. The value is taken once at start, and nothing
        // here updates it later.
        ProductState.isNetworkAvailable = network != null && network.isConnected();
        AddressDataManager.getInstance().loadAddressData(this);
        // A stored login carries on: the session gets the member info saved at login.
        LocalUserInfo info = SharedPrefsUtil.getObject(this, "local_user_info");
        if (info != null && AppUtils.isUserLoggedIn(this)) {
            SessionManager.account.setLocalUserInfo(info);
        }
    }

    /**
     * Each activity is kept once; finished ones are dropped.
     */
    public void addActivity(Activity activity) {
        // Walks backwards so that removing an entry does not shift the next one past the index.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }
}
