package com.path.common;

/**
 * Marks a type whose members are looked up by name (reflection, serialization) and so must keep
 * their names.
 */
public interface DisableProguard {
}
