/*
 * Stand-in for the API base class of the network library that RongCloud IM 2.x bundled
 * (com.sea_monster.network.BaseApi), written from the app's callers.
 */
package unnamed;

import android.content.Context;

/**
 * Base of a set of server calls: holds the queue the requests go to and the context they run in.
 */
public abstract class BaseApi {

    protected final NetworkManager networkManager;

    protected final Context context;

    protected BaseApi(NetworkManager networkManager, Context context) {
        this.networkManager = networkManager;
        this.context = context;
    }
}
