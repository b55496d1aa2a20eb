/*
 * Stand-in for the error type of the network library that RongCloud IM 2.x bundled
 * (com.sea_monster.exception.BaseException), written from the app's callers.
 */
package unnamed;

/**
 * Why an {@link ApiRequest} failed: an HTTP status code (e.g. 404, 500) or one of the negative
 * codes below.
 */
public class ApiError extends Exception {

    /** The connection could not be made or broke off. */
    public static final int NETWORK_ERROR = -1;
    /** The body of the answer could not be turned into the result type. */
    public static final int PARSE_ERROR = -2;
    /** The request could not be signed by its {@link AuthType}. */
    public static final int AUTH_ERROR = -3;

    private final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ApiError(" + code + "): " + getMessage();
    }
}
