/*
 * Has one invoke method that takes no arguments and returns nothing.
 */
package unnamed;

public interface VoidCallback {

    public void invoke();
}
