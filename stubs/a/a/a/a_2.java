// Stand-in for the image-picker library's configuration builder: it only holds the values.
package a.a.a;

import android.content.Context;

public class a_2 {
    private int a;
    private int b;

    public static a_2 a(Context context) {
        return new a_2();
    }

    public a_2 a(int value) {
        a = value;
        return this;
    }

    public a_2 b(int value) {
        b = value;
        return this;
    }

    // Builds the configuration: the values are held here, so this is it.
    public a_2 a() {
        return this;
    }
}
