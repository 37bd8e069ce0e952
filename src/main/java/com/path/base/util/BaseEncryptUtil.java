package com.path.base.util;

/**
 * Base of the utilities that keep protected data (see {@link ProtectedResourceUtil}).
 */
public abstract class BaseEncryptUtil {
}
