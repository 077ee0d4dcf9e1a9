/*
 * Picks a grid column count from the screen width in dp.
 */
package helpers;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getColumns(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Takes 160 dp off the width, then one column per 160 dp, at least 1: 960 dp gives (960 -
        // 160) / 160 = 5, and 300 dp gives 1.
        return Math.max(1, (int) (metrics.widthPixels / metrics.density - 160) / 160);
    }
}
