/*
 * Plugs ImServiceApi into the Rong library: initialize installs a new instance as the shared
 * mRongBaseContext, and getSvcInfoApi returns the API built in the constructor.
 */
package unnamed;

import android.content.Context;

import io.rong.app.RongBaseContext;
import io.rong.app.common.SvcInfoApi;

public class ImContext extends RongBaseContext {

    private ImServiceApi imApi;

    public ImContext(Context context) {
        super(context);
        imApi = new ImServiceApi(context);
    }

    public static void initialize(Context context) {
        mRongBaseContext = new ImContext(context);
    }

    @Override
    public SvcInfoApi getSvcInfoApi() {
        return imApi;
    }
}
