package com.isseiaoki.simplecropview.b;

import android.net.Uri;

// Stands in for the crop view library's save callback.
public interface d extends a {
    void a(Uri outputUri);
}
