package com.isseiaoki.simplecropview.b;

// Stands in for the crop view library's load callback.
public interface c {
    void a();

    void a(Throwable e);
}
