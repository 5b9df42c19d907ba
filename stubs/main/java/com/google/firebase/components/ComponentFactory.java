// Stand-in for Firebase's component runtime: a component's factory.
package com.google.firebase.components;

/**
 * Creates a component's instance from the dependencies the container hands it.
 */
public interface ComponentFactory {
  Object create(ComponentContainer container);
}
