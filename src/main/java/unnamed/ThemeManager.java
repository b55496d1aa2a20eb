/*
 * A process-wide singleton that runs theme jobs on the context given through setContext. The
 * context field is null until that call, and both loadTheme and loadCustomTheme build their task
 * from it, so setContext must come first.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class ThemeManager {
    Context context;
    /**
     * The instance is created eagerly when the class loads.
     */
    private static final ThemeManager instance = new ThemeManager();
    
    private ThemeManager() {
        
    }
    
    public static ThemeManager getInstance() {
        return instance;
    }
    
    public void setContext(final Context context) {
        this.context = context;
    }
    
    public void loadTheme(final Handler handler, final String picId) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new SquareImgDetailLoader(this, picId, handler));
        task.execute(0);
    }
    
    public void loadCustomTheme(final String type, final String tid) {
        SimpleTask task = new SimpleTask(context);
        task.setTaskBody(new SaveDigBuryTask(this, type, tid));
        task.execute(0);
    }
}
