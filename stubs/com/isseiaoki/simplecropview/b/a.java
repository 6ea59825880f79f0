package com.isseiaoki.simplecropview.b;

// Stands in for the crop view library's base callback: the failure of a load, crop or save.
public interface a {
    void a(Throwable e);
}
