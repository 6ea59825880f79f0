// Stand-in for the image-picker library's configuration builder: nothing here reads the values.
package a.a.a;

import android.content.Context;

public class a_2 {
    public static a_2 a(Context context) {
        return new a_2();
    }

    public a_2 a(int value) {
        return this;
    }

    public a_2 b(int value) {
        return this;
    }

    // Builds the configuration.
    public a_2 a() {
        return this;
    }
}
