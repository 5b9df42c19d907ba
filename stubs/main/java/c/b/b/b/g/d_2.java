// Stand-in for Google Play services' OnCompleteListener.
package c.b.b.b.g;

public interface d_2<T> {
    void a(i<T> task);
}
