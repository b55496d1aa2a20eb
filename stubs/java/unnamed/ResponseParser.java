/*
 * Stand-in for the response-parser type of the network library that RongCloud IM 2.x bundled
 * (com.sea_monster.network), written from the app's callers.
 */
package unnamed;

/**
 * Turns the body of a server answer into the result object of an {@link ApiRequest}.
 */
public interface ResponseParser<T> {

    T parse(String body) throws Exception;
}
