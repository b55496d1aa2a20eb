/*
 * Delivers a loaded ThreadDetailBean together with a referer string.
 */
package unnamed;

import com.torvivex.client.bean.ThreadDetailBean;

public interface ThreadDetailCallback {

    public void onThreadLoaded(ThreadDetailBean threadDetailBean, String referer);
}
