/*
 * Reads the shared counter kept by CountUtil and compares it with fixed thresholds to decide
 * whether the banner and the wall should be shown.
 */
package com.syvonia.lushi.util;

import android.app.Activity;
import android.content.Context;

public class AdUtil {
    public static boolean isShowBanner(Context context){
        int count = CountUtil.readCount(context);
        if (count >= 5) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isShowWall(Activity context){
        int count = CountUtil.readCount(context);
        // The wall needs a count above 4 that is also a multiple of 5: 5, 10 and 15 pass, while 0
        // and 7 do not.
        if (count > 4) {
            if (count % 5 == 0) {
                return true;
            }
        }
        return false;
    }
}
