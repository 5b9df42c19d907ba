// Bridge to libGDX: com.badlogic.gdx.Gdx under its obfuscated name; a, b and d hand every call on to Gdx.app, Gdx.graphics and Gdx.input as they are at the time of the call.
package c.a.a;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.function.Supplier;

public class g extends Gdx {
    public static final Application a = forward(Application.class, () -> Gdx.app);
    public static final Graphics b = forward(Graphics.class, () -> Gdx.graphics);
    public static final Input d = forward(Input.class, () -> Gdx.input);

    private static <T> T forward(Class<T> type, Supplier<T> target) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            try {
                return method.invoke(target.get(), args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }
}
