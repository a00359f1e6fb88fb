/*
 * Eager singleton holding at most one KLineCallback. setCallback replaces any earlier one, and
 * getCallback returns null until one is set.
 */
package com.tj.zhijian.data;

import com.tj.zhijian.views.ckchart.entity.KLineBean;

/**
 * K线数据接口
 */

public class KLineCallbackHolder {

    private static KLineCallbackHolder instance = new KLineCallbackHolder();

    private KLineCallback callback;

    public static KLineCallbackHolder getInstance() {
        return instance;
    }

    public void setCallback(KLineCallback callback) {
        this.callback = callback;
    }

    public KLineCallback getCallback() {
        return callback;
    }


    private KLineCallbackHolder() {
        super();
    }


    /**
     * onReset and onKLineChanged are called by whoever fetches the holder's current callback.
     */
    public interface KLineCallback {
        void onReset();

        void onKLineChanged(KLineBean bean);
    }

}
