package com.google.firebase.platforminfo;

/**
 * Publishes the text of every registered library version; DefaultUserAgentPublisher is the
 * component behind it.
 */
public interface UserAgentPublisher {
  String getUserAgent();
}
