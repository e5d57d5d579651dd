/*
 * Runnable whose run only calls the static MemoryChartFragment.stressMemory method.
 */
package app.listener;

public final class Runner implements Runnable {

    public Runner() {}

    @Override
    public final void run() {

        MemoryChartFragment.stressMemory();
    }

    public Runner(int i) {}
}
