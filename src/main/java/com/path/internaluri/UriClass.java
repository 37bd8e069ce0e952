/*
 * Marks a provider class with its internal and server URI templates, which use {name}
 * placeholders, or with custom regexes, and says whether the app's scheme and "://" are prefixed.
 */
package com.path.internaluri;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface UriClass {
	String value() default "";	
	boolean prefixInternalScheme() default false;

	String serverUri() default "";
	boolean prefixServerScheme() default false;

	String internalCustomRegex() default "";
	String serverCustomRegex() default "";
}
