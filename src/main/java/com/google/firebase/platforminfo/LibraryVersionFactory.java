/*
 * Builds a LibraryVersion when the container creates the component, pairing the fixed name with
 * whatever the extractor reads from the container's Context.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class LibraryVersionFactory implements ComponentFactory {
  private final String name;
  private final LibraryVersionComponent.VersionExtractor<Context> extractor;

  private LibraryVersionFactory(
      String name,
      LibraryVersionComponent.VersionExtractor<Context> extractor) {
    this.name = name;
    this.extractor = extractor;
  }

  public static ComponentFactory of(
      String name,
      LibraryVersionComponent.VersionExtractor<Context> extractor) {
    return new LibraryVersionFactory(name, extractor);
  }

  @Override
  public Object create(ComponentContainer container) {
    // The Context lookup depends on the required Context dependency that
    // LibraryVersionComponent.fromContext declares on the builder.
    return LibraryVersion.create(
        name,
        extractor.extract(container.get(Context.class)));
  }
}
