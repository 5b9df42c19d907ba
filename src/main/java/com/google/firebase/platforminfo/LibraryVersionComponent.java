/*
 * Registers LibraryVersion entries into the set that DefaultUserAgentPublisher joins into its user
 * agent text, either with a version fixed at registration or, through LibraryVersionFactory, with
 * one read later from the container's Context.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {
  /**
   * Registers a LibraryVersion whose name and version are both known up front. No dependencies are needed.
   */
  public static Component<?> create(
      String versionName,
      String version) {
    return Component.intoSet(LibraryVersion.create(versionName, version), LibraryVersion.class);
  }

  /**
   * The version is not known here; the container builds it on demand by handing its Context to the
   * extractor.
   */
  public static Component<?> fromContext(
      String versionName,
      VersionExtractor<Context> extractor) {
    Component.Builder<LibraryVersion> builder =
        Component.intoSetBuilder(LibraryVersion.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(LibraryVersionFactory.of(versionName, extractor));
    return builder.build();
  }


  public interface VersionExtractor<T> {
    String extract(T value);
  }
}
