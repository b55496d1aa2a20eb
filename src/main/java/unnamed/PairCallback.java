/*
 * Delivers one result as a name and value string pair.
 */
package unnamed;

public interface PairCallback {

    public void onResult(String name, String value);
}
