package com.isseiaoki.simplecropview.callback;

// Stands in for the crop view library's base callback: the failure of a load, crop or save.
public interface Callback {
    void onError(Throwable e);
}
