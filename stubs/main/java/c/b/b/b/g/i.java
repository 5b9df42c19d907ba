// Stand-in for Google Play services' Task: a task that is complete from the start, with a result or an exception.
package c.b.b.b.g;

import android.app.Activity;

public class i<T> {
    private final T result;
    private final Exception exception;

    /** A finished task: it failed when exception is not null. */
    public i(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean e() {
        return exception == null;
    }

    public T b() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Exception a() {
        return exception;
    }

    /** The result, or the task's exception when it is an X. */
    public <X extends Throwable> T a(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return b();
    }

    public i<T> a(f<? super T> listener) {
        if (exception == null) {
            listener.a(result);
        }
        return this;
    }

    public i<T> a(Activity activity, d_2<T> listener) {
        listener.a(this);
        return this;
    }
}
