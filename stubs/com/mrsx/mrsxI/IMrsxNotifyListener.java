package com.mrsx.mrsxI;

/**
 * Stand-in for the config service's result listener.
 */
public interface IMrsxNotifyListener {
    void onResult(int resultcode, String result);
}
