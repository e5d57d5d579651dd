/*
 * Runs a Job and returns its value, which callers are expected to use.
 */
package app.runner;

import androidx.annotation.CheckResult;

public interface Runner {

    @CheckResult
    <T> T run(Job<T> job);

    public interface Job<T> {
        T execute();
    }
}
