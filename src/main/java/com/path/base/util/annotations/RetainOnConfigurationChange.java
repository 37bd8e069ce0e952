package com.path.base.util.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field whose value is kept across a configuration change (see
 * {@link com.path.base.util.ConfigurationChangeInjector}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RetainOnConfigurationChange {
}
