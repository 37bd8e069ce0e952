/*
 * Marks a class as a URI rewrite rule: a whole-URI pattern and its replacement, applied before
 * provider matching.
 */
package com.path.internaluri;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface UriConverter
{
	String pattern() default "";
	String replacement() default "";
}
