/*
 * Reports a task as it starts, makes integer progress and finishes.
 */
package unnamed;

public interface TaskCallback {

    public void onStart();

    public void onProgress(int current);

    public void onFinish();
}
