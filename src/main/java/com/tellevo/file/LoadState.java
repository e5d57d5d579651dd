/*
 * Integer codes for the state of a load: idle, loading, done and error.
 */
package com.tellevo.file;

public class LoadState {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_ERROR = 3;
}
