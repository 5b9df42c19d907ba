package com.google.firebase.p;

/**
 * Publishes the text of every registered library version; c_2 is the component behind it.
 */
public interface i {
  String a();
}
