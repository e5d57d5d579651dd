package app.runner;

import androidx.annotation.CheckResult;

@CheckResult
public interface Runner {

    <T> T run(Job<T> job);

    /**
     * Work passed to run; execute yields a T, the same type run returns.
     */
    public interface Job<T> {
        T execute();
    }
}
