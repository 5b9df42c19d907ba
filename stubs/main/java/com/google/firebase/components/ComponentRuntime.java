// Stand-in for Firebase's component runtime: registers components and creates them on demand.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each component is created once, when first asked for, after its declared dependencies: its
 * factory reads only those.
 */
public final class ComponentRuntime implements ComponentContainer {
  private final List<Component<?>> components;
  private final Map<Component<?>, Object> instances = new HashMap<>();

  /**
   * Unlike Firebase's runtime, this stub checks no dependencies here: a missing one throws only
   * when first needed, and a cycle recurses.
   */
  public ComponentRuntime(List<Component<?>> components) {
    this.components = new ArrayList<>(components);
  }

  @Override
  public <T> T get(Class<T> type) {
    for (Component<?> component : components) {
      if (component.type == type && !component.set) {
        return type.cast(instance(component));
      }
    }
    throw new IllegalArgumentException("No component provides " + type.getName());
  }

  @Override
  public <T> Set<T> setOf(Class<T> type) {
    Set<T> found = new LinkedHashSet<>();
    for (Component<?> component : components) {
      if (component.type == type && component.set) {
        found.add(type.cast(instance(component)));
      }
    }
    return found;
  }

  private Object instance(Component<?> component) {
    Object instance = instances.get(component);
    if (instance == null) {
      Map<Class<?>, Object> resolved = new HashMap<>();
      for (Dependency dependency : component.dependencies) {
        resolved.put(dependency.type, dependency.set ? setOf(dependency.type) : get(dependency.type));
      }
      instance = component.factory.create(new ComponentContainer() {
        @Override
        public <U> U get(Class<U> type) {
          // An undeclared type gives null here, where Firebase throws instead.
          return type.cast(resolved.get(type));
        }

        @SuppressWarnings("unchecked")
        @Override
        public <U> Set<U> setOf(Class<U> type) {
          return (Set<U>) resolved.get(type);
        }
      });
      instances.put(component, instance);
    }
    return instance;
  }
}
