/*
 * Stand-in for the JSON request type of the network library that RongCloud IM 2.x bundled
 * (com.sea_monster.network), written from the app's callers.
 */
package unnamed;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A request whose answer is JSON, turned into the result by a {@link ResponseParser}.
 */
public class JsonApiRequest<T> extends ApiRequest<T> {

    private final ResponseParser<T> parser;

    JsonApiRequest(int method, URI uri, List<NameValuePair> params, ApiCallback<T> callback,
            ResponseParser<T> parser, AuthType authType) {
        super(method, uri, params, callback, authType);
        this.parser = parser;
    }

    @Override
    protected T parse(String body) throws Exception {
        return parser.parse(body);
    }

    /**
     * Collects what the request needs; {@link #build} makes it.
     */
    public static class Builder<T> {

        private final int method;
        private final URI uri;
        private final List<NameValuePair> params;
        private final ApiCallback<T> callback;

        /**
         * @param method {@link ApiRequest#POST} (2) or {@link ApiRequest#GET} (1)
         */
        public Builder(int method, URI uri, List<NameValuePair> params, ApiCallback<T> callback) {
            this.method = method;
            this.uri = uri;
            this.params = params;
            this.callback = callback;
        }

        public JsonApiRequest<T> build(ResponseParser<T> parser, AuthType authType) {
            return new JsonApiRequest<T>(method, uri, params, callback, parser, authType);
        }
    }
}
