/*
 * Splash timer callback: marks the timer done and passes the first-run choice to
 * SplashPresenter.onVersionChecked.
 */
package unnamed;

class SplashRunnable implements Runnable {
    final SplashPresenter presenter;
    private final boolean firstRun;

    SplashRunnable(SplashPresenter presenter, boolean firstRun) {
        this.presenter = presenter;
        this.firstRun = firstRun;
    }

    @Override
    public void run() {
        presenter.timerDone = true;
        presenter.onVersionChecked(this.firstRun);
    }
}
