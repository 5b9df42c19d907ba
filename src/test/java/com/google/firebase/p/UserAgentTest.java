package com.google.firebase.p;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.ComponentRuntime;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {
  @Test
  public void publishesRegisteredVersionsThenGlobalOnes() {
    Context context = RuntimeEnvironment.getApplication();
    i publisher = new ComponentRuntime(Arrays.asList(
        com.google.firebase.components.d_2.a(Context.class).a(container -> context).a(),
        h.a("gdx", "1.11.0"),
        h.a("android-target-sdk", c -> String.valueOf(c.getApplicationInfo().targetSdkVersion)),
        h.a("java", "17"),
        c_2.b())).a(i.class);

    assertEquals("gdx/1.11.0 android-target-sdk/34 java/17", publisher.a());
    d_2.b().a().add(f.a("robolectric", "4.18.1"));
    assertEquals("gdx/1.11.0 android-target-sdk/34 java/17 robolectric/4.18.1", publisher.a());
  }
}
