/*
 * Stand-in for the request-signing type of the network library that RongCloud IM 2.x bundled
 * (com.sea_monster.network.AuthType), written from the app's callers.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;

/**
 * Signs a request just before it is sent: it may add headers to {@code request} (they go out with
 * the HTTP request) and form fields to {@code params} (they are encoded after this call).
 */
public interface AuthType {

    void signRequest(HttpRequest request, List<NameValuePair> params) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeyException;
}
