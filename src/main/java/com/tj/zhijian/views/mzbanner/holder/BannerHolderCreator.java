/*
 * Supplies a new BannerViewHolder each time MZBannerView builds a page.
 */
package com.tj.zhijian.views.mzbanner.holder;

/**
 * Makes a fresh {@link BannerViewHolder} for each banner page.
 */
public interface BannerHolderCreator<VH extends BannerViewHolder> {

    VH createViewHolder();
}
