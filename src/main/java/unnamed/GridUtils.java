/*
 * Grid and view-posting helpers that use framework calls on API 16 and later, with manual
 * fallbacks before that.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.GridView;

import com.torvivex.client.activity5629.R;

public class GridUtils {

    public static int columnWidth(GridView grid, Context ctx, int nColumn) {
        if(Build.VERSION.SDK_INT >= 16) {
            return grid.getColumnWidth();
        }
        int screenWidth = DisplayUtil.getScreenWidth((Activity) ctx);
        int spacing = ctx.getResources().getDimensionPixelSize(R.dimen.dp_10);
        int horSpace = ctx.getResources().getDimensionPixelSize(R.dimen.dp_5);
        
        // Fallback width: screen width less two dp_10 margins and nColumn+1 dp_5 gaps, split
        // evenly. Example: (1080 - 2*30 - 4*15) / 3 = 320. An nColumn of 0 throws
        // ArithmeticException.
        int gridWidth = screenWidth -spacing*2 -(nColumn+1)*horSpace;
        int width = gridWidth/nColumn;
        return width;
    }

    public static void postDelayedCompat(View view, Runnable runnable) {
        if(Build.VERSION.SDK_INT >= 16) {
            view.postOnAnimation(runnable);
        } else {
            // 16 ms is roughly one frame at 60 fps.
            long frameDuration = 16L;
            view.postDelayed(runnable, frameDuration);
        }
    }
}
