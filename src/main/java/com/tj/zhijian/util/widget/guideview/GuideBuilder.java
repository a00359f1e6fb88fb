/*
 * Collects the settings that Guide reads directly from these package-private fields; each setter
 * returns the builder for chaining. build hands over this same builder rather than a copy, so
 * setter calls made after build still reach the built Guide.
 */
package com.tj.zhijian.util.widget.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent settings for a {@link Guide}: the target view to highlight, the dimming, the hole around
 * the target, how touches are handled, the components shown beside it and who hears of it.
 */
public class GuideBuilder {

    /** Told when the guide is shown and when it is ended. */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    int alpha = 150;
    int padding;
    int radius;
    /**
     * Defaults to true: a tap on the dim layer ends the guide unless outsideTouchable is set,
     * which Guide.onTouchEvent checks first.
     */
    boolean dismissOnTouch = true;
    boolean outsideTouchable;
    OnVisibilityChangedListener listener;
    /**
     * Guide.show adds these to the mask in this order.
     */
    List<OverlayComponent> components = new ArrayList<>();

    /**
     * A target that is null or never set leaves the hole empty and puts the components at the top
     * of the mask.
     */
    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    /** Opacity of the dimming, 0 (none) to 255 (black). */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Margin of the hole around the target, in pixels. */
    public GuideBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** Corner radius of the hole, in pixels. */
    public GuideBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /** True ends the guide on any tap on the overlay. */
    public GuideBuilder setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    /** True lets taps on the overlay through to the screen below; false keeps them. */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(OverlayComponent component) {
        components.add(component);
        return this;
    }

    public Guide build() {
        return new Guide(this);
    }
}
