package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

// Stands in for the crop view library's crop callback.
public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
