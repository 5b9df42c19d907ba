/*
 * Builds a component runtime with a Context, two fixed library versions, one version read from the
 * Context and the user-agent publisher, then checks the published text before and after a version
 * is added to the global registrar.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {
  @Test
  public void publishesRegisteredVersionsThenGlobalOnes() {
    Context context = RuntimeEnvironment.getApplication();
    UserAgentPublisher publisher = new ComponentRuntime(Arrays.asList(
        Component.builder(Context.class).factory(container -> context).build(),
        LibraryVersionComponent.create("gdx", "1.11.0"),
        LibraryVersionComponent.fromContext("android-target-sdk", c -> String.valueOf(c.getApplicationInfo().targetSdkVersion)),
        LibraryVersionComponent.create("java", "17"),
        DefaultUserAgentPublisher.component())).get(UserAgentPublisher.class);

    assertEquals("gdx/1.11.0 android-target-sdk/34 java/17", publisher.getUserAgent());
    // The entry still appears on an existing publisher because getUserAgent reads the global set
    // on every call. The registrar is a static singleton, so this entry stays for later tests in
    // the same JVM.
    GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().add(LibraryVersion.create("robolectric", "4.18.1"));
    assertEquals("gdx/1.11.0 android-target-sdk/34 java/17 robolectric/4.18.1", publisher.getUserAgent());
  }
}
