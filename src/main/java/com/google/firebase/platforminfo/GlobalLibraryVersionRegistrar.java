package com.google.firebase.platforminfo;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The global registrar: library versions registered outside any container. DefaultUserAgentPublisher
 * appends its entries after the container's ones.
 */
public final class GlobalLibraryVersionRegistrar {
  private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();

  /**
   * Kept in registration order.
   */
  private final Set<LibraryVersion> infos = new LinkedHashSet<>();

  private GlobalLibraryVersionRegistrar() {}

  public static GlobalLibraryVersionRegistrar getInstance() {
    return INSTANCE;
  }

  /**
   * The registrar's own set: a version is registered by adding it here.
   */
  public Set<LibraryVersion> getRegisteredVersions() {
    return infos;
  }
}
