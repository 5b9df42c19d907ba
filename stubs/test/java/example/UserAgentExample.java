// Example of the user-agent publisher (com.google.firebase.platforminfo): run with mvn -q test -Dtest=UserAgentExample
package example;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.platforminfo.UserAgentPublisher;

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
        Component.builder(Context.class).factory(container -> context).build(),
        LibraryVersionComponent.create("gdx", "1.11.0"),
        LibraryVersionComponent.create("java", System.getProperty("java.specification.version")),
        LibraryVersionComponent.fromContext("android-target-sdk", c -> String.valueOf(c.getApplicationInfo().targetSdkVersion)),
        DefaultUserAgentPublisher.component()));
    System.out.println(runtime.get(UserAgentPublisher.class).getUserAgent());
  }
}
