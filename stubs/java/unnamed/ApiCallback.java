/*
 * Stand-in for the callback type of the network library that RongCloud IM 2.x bundled
 * (com.sea_monster.network), written from the app's callers.
 */
package unnamed;

/**
 * Receives the outcome of an {@link ApiRequest}. Both methods are called on the main looper.
 */
public interface ApiCallback<T> {

    /** The server answered 200 and the body was parsed into {@code result}. */
    void onComplete(ApiRequest<T> request, T result);

    /** The request could not be sent, the server answered an error, or the body did not parse. */
    void onFailure(ApiRequest<T> request, ApiError error);
}
