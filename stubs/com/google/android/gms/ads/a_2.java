// Stand-in for Google Mobile Ads' AdListener under its short name.
package com.google.android.gms.ads;

public class a_2 extends AdListener {
    public void c() {
    }
}
