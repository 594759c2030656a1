/*
 * Runs the base ConfigFlow start and stop, then at once reports started or stopped.
 */
package app.config.wifi;

public class PassthroughConfigFlow extends ConfigFlow {
    @Override
    public void start() {
        super.start();
        onStarted();
    }

    @Override
    public void stop() {
        super.stop();
        onStopped();
    }
}
