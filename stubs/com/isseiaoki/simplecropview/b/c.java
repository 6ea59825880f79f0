package com.isseiaoki.simplecropview.b;

// Stands in for the crop view library's load callback.
public interface c extends a {
    void a();
}
