/*
 * Binds a field or method to a template placeholder by name, or to a custom regex group by number.
 */
package com.path.internaluri;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface UriField {
	String value() default "";
	int groupIndex() default -1;
}
