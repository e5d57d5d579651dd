/*
 * Declares a listener with one call that receives a NetworkUtils.NetworkType and one that signals
 * completion.
 */
package com.tellevo.file.fragment;

public interface FileOperationListener {
    void onItemChosen(NetworkUtils.NetworkType newType);
    void onFinished();
}
