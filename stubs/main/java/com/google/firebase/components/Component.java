// Stand-in for Firebase's component runtime: a component, its dependencies and its factory.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public final class Component<T> {
  final Class<T> type;
  /**
   * True when the instance is added to the set of type, false when it is the one provider of type.
   */
  final boolean set;
  final List<Dependency> dependencies;
  final ComponentFactory factory;

  private Component(Class<T> type, boolean set, List<Dependency> dependencies, ComponentFactory factory) {
    this.type = type;
    this.set = set;
    this.dependencies = dependencies;
    this.factory = factory;
  }

  /**
   * Builds the one component that provides type.
   */
  public static <T> Builder<T> builder(Class<T> type) {
    return new Builder<>(type, false);
  }

  /**
   * Builds a component that adds its instance to the set of type.
   */
  public static <T> Builder<T> intoSetBuilder(Class<T> type) {
    return new Builder<>(type, true);
  }

  /**
   * A component with no dependencies that adds value to the set of type.
   */
  public static <T> Component<T> intoSet(T value, Class<T> type) {
    return intoSetBuilder(type).factory(container -> value).build();
  }

  public static final class Builder<T> {
    private final Class<T> type;
    private final boolean set;
    private final List<Dependency> dependencies = new ArrayList<>();
    private ComponentFactory factory;

    private Builder(Class<T> type, boolean set) {
      this.type = type;
      this.set = set;
    }

    public Builder<T> add(Dependency dependency) {
      dependencies.add(dependency);
      return this;
    }

    public Builder<T> factory(ComponentFactory factory) {
      this.factory = factory;
      return this;
    }

    public Component<T> build() {
      return new Component<>(type, set, dependencies, factory);
    }
  }
}
