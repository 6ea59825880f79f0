package com.isseiaoki.simplecropview.callback;

// Stands in for the crop view library's load callback.
public interface LoadCallback extends Callback {
    void onSuccess();
}
