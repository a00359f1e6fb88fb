package com.tj.zhijian.util.widget.guideview;

import android.content.Context;
import android.view.View;

/**
 * A view that a {@link Guide} shows below its highlighted target (above it when there is no room).
 */
public interface Component {

    /** The view to add; it may end the guide it is shown in. */
    View getView(Context context, Guide guide);
}
