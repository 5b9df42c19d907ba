// Example of the user-agent publisher (com.google.firebase.p): run with mvn -q test -Dtest=UserAgentExample
package example;

import android.content.Context;

import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.d_2;
import com.google.firebase.p.c_2;
import com.google.firebase.p.h;
import com.google.firebase.p.i;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgentExample {
  @Test
  public void printUserAgent() {
    Context context = RuntimeEnvironment.getApplication();
    ComponentRuntime runtime = new ComponentRuntime(Arrays.asList(
        d_2.a(Context.class).a(container -> context).a(),
        h.a("gdx", "1.11.0"),
        h.a("java", System.getProperty("java.specification.version")),
        h.a("android-target-sdk", c -> String.valueOf(c.getApplicationInfo().targetSdkVersion)),
        c_2.b()));
    System.out.println(runtime.a(i.class).a());
  }
}
