/*
 * Banner page contract: MZBannerView calls createView once per page, then onBind with that page's
 * item.
 */
package com.tj.zhijian.views.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: creates its view once, then binds the item shown at a position.
 */
public interface BannerViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
