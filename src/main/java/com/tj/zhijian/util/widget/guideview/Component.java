package com.tj.zhijian.util.widget.guideview;

import android.content.Context;
import android.view.View;

/**
 * A view that a {@link Guide} shows beside its highlighted target, above or below it.
 */
public interface Component {

    int ANCHOR_TOP = 0;
    int ANCHOR_BOTTOM = 1;

    /** The view to add; it may end the guide it is shown in. */
    View getView(Context context, Guide guide);

    /** {@link #ANCHOR_TOP} to sit above the target, {@link #ANCHOR_BOTTOM} below it. */
    int getAnchor();
}
