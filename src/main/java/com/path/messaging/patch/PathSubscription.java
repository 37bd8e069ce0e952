/*
 * Extends the pubsub Subscription with two extra values, a last-modified string and a
 * last-settings-modified string. Both are kept as raw strings with plain getters and setters and
 * are never parsed here. Every constructor only forwards to the matching Subscription constructor,
 * so both extra fields are null until they are set.
 */
package com.path.messaging.patch;

import org.jivesoftware.smackx.pubsub.Subscription;

public class PathSubscription extends Subscription {
  private String lastModified;
  private String lastSettingsModified;

  public PathSubscription(String subscriptionJid) {
    super(subscriptionJid);
  }

  public PathSubscription(String subscriptionJid, String nodeId) {
    super(subscriptionJid, nodeId);
  }

  public PathSubscription(String jid, String nodeId, String subscriptionId, State state) {
    super(jid, nodeId, subscriptionId, state);
  }

  public PathSubscription(String jid, String nodeId, String subscriptionId, State state, boolean hasConfig) {
    super(jid, nodeId, subscriptionId, state, hasConfig);
  }

  public String getLastModifiedString() {
    return lastModified;
  }

  public void setLastModifiedString(String lastModified) {
    this.lastModified = lastModified;
  }

  public String getLastSettingsModifiedString() {
    return lastSettingsModified;
  }

  public void setLastSettingsModifiedString(String lastSettingsModified) {
    this.lastSettingsModified = lastSettingsModified;
  }
}
