// Stand-in for Google Play services' OnSuccessListener.
package c.b.b.b.g;

public interface f<T> {
    void a(T result);
}
