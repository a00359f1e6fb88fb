/*
 * Reads a string array through ApplicationEntrance.getInstance(), so the running application
 * instance must already be set.
 */
package com.tj.zhijian.util.res;

import com.tj.zhijian.ApplicationEntrance;

/**
 * App resources read without a context at hand.
 */
public class ResourceUtils {

    public static String[] getStringArray(int arrayResId) {
        return ApplicationEntrance.getInstance().getResources().getStringArray(arrayResId);
    }
}
