/*
 * Keeps each idle connection alive for 30000 ms, ignoring whatever the response says.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

class FixedKeepAliveStrategy implements ConnectionKeepAliveStrategy {
    FixedKeepAliveStrategy() {
    }

    public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        return 30000;
    }
}
