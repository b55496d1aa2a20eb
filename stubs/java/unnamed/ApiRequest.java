/*
 * Stand-in for the request type of the network library that RongCloud IM 2.x bundled
 * (com.sea_monster.network.AbstractHttpRequest), written from the app's callers.
 */
package unnamed;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One call to the server: where it goes, the form fields it carries, how it is signed and who
 * hears the outcome. It is sent by {@link NetworkManager#enqueue(ApiRequest)}; the handle returned
 * to the caller is the same object its callback later receives.
 */
public abstract class ApiRequest<T> {

    /** The fields go in the query string of a GET. */
    public static final int GET = 1;
    /** The fields go as an url-encoded form in the body of a POST. */
    public static final int POST = 2;

    private final int method;
    private final URI uri;
    private final List<NameValuePair> params;
    private final ApiCallback<T> callback;
    private final AuthType authType;
    private volatile boolean canceled;

    protected ApiRequest(int method, URI uri, List<NameValuePair> params, ApiCallback<T> callback, AuthType authType) {
        this.method = method;
        this.uri = uri;
        this.params = params != null ? params : new ArrayList<NameValuePair>();
        this.callback = callback;
        this.authType = authType;
    }

    public int getMethod() {
        return method;
    }

    public URI getUri() {
        return uri;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public ApiCallback<T> getCallback() {
        return callback;
    }

    public AuthType getAuthType() {
        return authType;
    }

    /** A canceled request is not sent if still queued, and its callback is not called. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Turns the body of a 200 answer into the result handed to the callback. */
    protected abstract T parse(String body) throws Exception;

    @Override
    public String toString() {
        return (method == POST ? "POST " : "GET ") + uri;
    }
}
