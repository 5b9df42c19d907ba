package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds a text of "a/b" pairs, one from each platform provider, separated by spaces.
 */
public class DefaultUserAgentPublisher implements UserAgentPublisher {
  /**
   * Built once in the constructor, so providers added to the container later are not reflected.
   */
  private final String userAgent;
  private final GlobalLibraryVersionRegistrar globalRegistrar;

  DefaultUserAgentPublisher(Set<LibraryVersion> platformProviders, GlobalLibraryVersionRegistrar globalRegistrar) {
    this.userAgent = toUserAgent(platformProviders);
    this.globalRegistrar = globalRegistrar;
  }

  /**
   * Registers DefaultUserAgentPublisher as the UserAgentPublisher component. It needs the set of all
   * LibraryVersion components, and UserAgentPublisherFactory supplies the instances.
   */
  public static Component<UserAgentPublisher> component() {
    Component.Builder<UserAgentPublisher> builder =
        Component.builder(UserAgentPublisher.class);
    builder.add(Dependency.setOf(LibraryVersion.class));
    builder.factory(UserAgentPublisherFactory.getInstance());
    return builder.build();
  }
  @Override
  public String getUserAgent() {
    // If the global registrar's set is empty, only the fixed provider text is returned, with no trailing
    // space.
    if (globalRegistrar.getRegisteredVersions().isEmpty()) {
      return userAgent;
    }
    return userAgent + ' ' + toUserAgent(globalRegistrar.getRegisteredVersions());
  }

  /**
   * For the pairs ("x","1") and ("y","2") this gives "x/1 y/2". An empty set gives "".
   */
  private static String toUserAgent(Set<LibraryVersion> platformProviders) {
    StringBuilder sb = new StringBuilder();
    for (Iterator<LibraryVersion> it = platformProviders.iterator(); it.hasNext(); ) {
      LibraryVersion provider = it.next();
      sb.append(provider.getLibraryName());
      sb.append('/');
      sb.append(provider.getVersion());
      // The separator goes only between entries, never after the last one.
      if (it.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }
}
