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
public final class ComponentRuntime implements e {
  private final List<d_2<?>> a;
  private final Map<d_2<?>, Object> b = new HashMap<>();

  public ComponentRuntime(List<d_2<?>> components) {
    this.a = new ArrayList<>(components);
  }

  @Override
  public <T> T a(Class<T> type) {
    for (d_2<?> component : a) {
      if (component.a == type && !component.b) {
        return type.cast(a(component));
      }
    }
    throw new IllegalArgumentException("No component provides " + type.getName());
  }

  @Override
  public <T> Set<T> b(Class<T> type) {
    Set<T> instances = new LinkedHashSet<>();
    for (d_2<?> component : a) {
      if (component.a == type && component.b) {
        instances.add(type.cast(a(component)));
      }
    }
    return instances;
  }

  private Object a(d_2<?> component) {
    Object instance = b.get(component);
    if (instance == null) {
      Map<Class<?>, Object> resolved = new HashMap<>();
      for (q dependency : component.c) {
        resolved.put(dependency.a, dependency.b ? b(dependency.a) : a(dependency.a));
      }
      instance = component.d.a(new e() {
        @Override
        public <U> U a(Class<U> type) {
          return type.cast(resolved.get(type));
        }

        @SuppressWarnings("unchecked")
        @Override
        public <U> Set<U> b(Class<U> type) {
          return (Set<U>) resolved.get(type);
        }
      });
      b.put(component, instance);
    }
    return instance;
  }
}
