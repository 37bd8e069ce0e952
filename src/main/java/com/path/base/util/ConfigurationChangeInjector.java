/*
 * Reflection walks the object's class and every superclass, collecting fields that carry the
 * annotation, keyed by simple field name. Values travel two ways. One is a map: getRetainedFields
 * produces it, and restoreNonConfigurationFields writes back the map from
 * getLastNonConfigurationInstance. The other is a Bundle: saveToBundle stores Serializable or
 * Parcelable values plus a "fieldNames" array, and restoreFromBundle reads that array back. Fields
 * are written only for names present in the supplied values.
 */
package com.path.base.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

import com.path.base.util.annotations.RetainOnConfigurationChange;
import com.path.common.util.Bug;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.common.util.guava.Preconditions;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Saves and restores fields annotated with RetainOnConfigurationChange.
 *
 * @see com.path.base.util.annotations.RetainOnConfigurationChange
 */

@Singleton
public class ConfigurationChangeInjector {

    @Inject
    public ConfigurationChangeInjector() { }

    /**
     * The returned map has the shape that restoreNonConfigurationFields expects from
     * getLastNonConfigurationInstance.
     */
    public Map<String, Object> getRetainedFields(final Activity activity) {
        return getAnnotatedFieldValues(activity,
                RetainOnConfigurationChange.class);
    }
    
    public void saveToBundle(final Object object, final Bundle outState) {
        final Map<String, Object> fields = getAnnotatedFieldValues(object,
                RetainOnConfigurationChange.class);
        final List<String> fieldNames = Lists.newArrayList();
        for (final Map.Entry<String, Object> entry : fields.entrySet()) {
            // serialized objects will get thrown right into the bundle
            if (entry.getValue() instanceof Serializable) {
                outState.putSerializable(entry.getKey(), (Serializable) entry.getValue());
                fieldNames.add(entry.getKey());
            } else if (entry.getValue() instanceof Parcelable) {
                outState.putParcelable(entry.getKey(), (Parcelable) entry.getValue());
                fieldNames.add(entry.getKey());
            }
        }
        
        // The name list is what restoreFromBundle uses to know which keys to read back.
        outState.putStringArray("fieldNames", fieldNames.toArray(new String[fieldNames.size()]));
    }
    
    public void restoreFromBundle(final Object object, final Bundle bundle) {
        final Map<String, Object> fields = Maps.newHashMap();
        final String[] fieldNames = bundle.getStringArray("fieldNames");
        // A bundle without the list, or with an empty list, restores nothing.
        if (fieldNames == null || fieldNames.length == 0) {
            return;
        }
        
        for (final String field : fieldNames) {
            fields.put(field, bundle.get(field));
        }
        
        setAnnotatedFieldValues(object, fields, RetainOnConfigurationChange.class);
    }


    public void restoreNonConfigurationFields(final Activity activity) {
        @SuppressWarnings("unchecked")
        final Map<String, Object> saved = (Map<String, Object>) activity
                .getLastNonConfigurationInstance();
        // Nothing retained, or an empty map, means no field is touched.
        if (saved == null || saved.isEmpty()) {
            return;
        }

        final Class<? extends Annotation> annotationType = RetainOnConfigurationChange.class;
        setAnnotatedFieldValues(activity, saved, annotationType);
    }

    private static Map<String, Object> getAnnotatedFieldValues(
            final Object object, final Class<? extends Annotation> annotationClass) {
        final Map<String, Object> result = com.path.common.util.guava.Maps
                .newLinkedHashMap();
        final Map<String, Field> fields = getAnnotatedFields(object,
                annotationClass);
        for (final Map.Entry<String, Field> entry : fields.entrySet()) {
            final Field field = entry.getValue();
            // Accessibility is switched on only when needed and restored in finally, even if
            // reading fails.
            final boolean isAccessible = field.isAccessible();
            if (!isAccessible) {
                field.setAccessible(true);
            }
            try {
                result.put(entry.getKey(), field.get(object));
            } catch (IllegalAccessException ex) {
                // This can not happen, since we've made the field accessible
                // if
                // needed.
                throw new Bug(ex);
            } finally {
                if (!isAccessible) {
                    field.setAccessible(false);
                }
            }
        }
        return result;
    }

    private void setAnnotatedFieldValues(final Object object,
            final Map<String, Object> values,
            final Class<? extends Annotation> annotationClass) {
        final Map<String, Field> fields = getAnnotatedFields(object,
                annotationClass);
        for (final Map.Entry<String, Field> entry : fields.entrySet()) {
            try {
                // A field whose name is absent from values makes checkArgument throw; the catch
                // skips it, so the field keeps its current value. Example: values {"a"} with
                // annotated fields a and b sets only a.
                Preconditions.checkArgument(values.containsKey(entry.getKey()), "BUG!!!!");
            } catch (final Exception e) {
                continue;
            }
            final Field field = entry.getValue();
            final Object value = values.get(entry.getKey());
            final boolean isAccessible = field.isAccessible();
            if (!isAccessible) {
                field.setAccessible(true);
            }
            try {
                // A value of the wrong type makes set throw IllegalArgumentException, which is not
                // caught here.
                field.set(object, value);
            } catch (IllegalAccessException ex) {
                // This can not happen, since we've made the field accessible
                // if
                // needed.
                throw new Bug(ex);
            } finally {
                if (!isAccessible) {
                    field.setAccessible(false);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Field> getAnnotatedFields(final Object object,
            final Class<? extends Annotation> annotationClass) {
        final Iterable<Field> allFields = getAllFields(object);
        final Map<String, Field> result = com.path.common.util.guava.Maps
                .newLinkedHashMap();
        for (final Field field : allFields) {
            if (field.getAnnotation(annotationClass) != null) {
                // Keys are simple names. If a subclass and a superclass both declare an annotated
                // field with the same name, the superclass Field, seen later, replaces the
                // subclass one at the earlier map position.
                result.put(field.getName(), field);
            }
        }
        return result;
    }

    private static Iterable<Field> getAllFields(final Object object) {
        return collectFields(new ArrayList<Field>(), object.getClass());
    }

    /**
     * Declared fields of the class come first, then its superclasses recursively up to Object. Any
     * reflection failure is reported, and the fields gathered so far are returned.
     */
    private static List<Field> collectFields(List<Field> fields, Class<?> clazz) {
        try {
            Collections.addAll(fields, clazz.getDeclaredFields());
            if (clazz.getSuperclass() != null) {
                fields = collectFields(fields, clazz.getSuperclass());
            }
        } catch (Throwable ex) {
            ErrorReporting
            .report("error while reflecting classes", ex);
        }
        return fields;
    }
}
