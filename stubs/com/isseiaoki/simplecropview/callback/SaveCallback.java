package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

// Stands in for the crop view library's save callback.
public interface SaveCallback extends Callback {
    void onSuccess(Uri outputUri);
}
