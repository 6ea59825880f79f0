// Stand-in for Google Mobile Ads' AdRequest under its short name, with its builder a_2.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class c_2 extends AdRequest {
    c_2(Map<Class<?>, Bundle> extras) {
        super(extras);
    }

    public static class a_2 {
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        // Adds the extras bundle for a mediation adapter.
        public a_2 a(Class<?> adapter, Bundle bundle) {
            extras.put(adapter, bundle);
            return this;
        }

        public c_2 a() {
            return new c_2(new HashMap<>(extras));
        }
    }
}
