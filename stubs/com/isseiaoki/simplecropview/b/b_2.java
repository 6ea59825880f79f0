package com.isseiaoki.simplecropview.b;

import android.graphics.Bitmap;

// Stands in for the crop view library's crop callback.
public interface b_2 extends a {
    void a(Bitmap cropped);
}
