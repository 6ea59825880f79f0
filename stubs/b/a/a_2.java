// Stand-in for the permissions helper's pending request: proceed with it or cancel it.
package b.a;

public interface a_2 {
    void a();

    void b();
}
