/*
 * Holds one provider's registration, with each map keyed by UriType: the compiled pattern,
 * key-to-setter and key-to-getter bindings, placeholder group numbers, whether keys are group
 * numbers, and the template used to build URIs.
 */
package com.path.internaluri;

import com.path.common.util.guava.Maps;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class InternalUri$ProviderInfo {
    final Map<InternalUri$UriType, Pattern> patterns = Maps.newHashMap();
    final Map<InternalUri$UriType, Map<String, Method>> getters = Maps.newHashMap();
    final Map<InternalUri$UriType, Map<String, AccessibleObject>> setters = Maps.newHashMap();
    final Map<InternalUri$UriType, Map<String, Integer>> groupIndexes = Maps.newHashMap();
    final Map<InternalUri$UriType, Boolean> indexedKeys = Maps.newHashMap();
    final Map<InternalUri$UriType, String> templates = Maps.newHashMap();

    /**
     * Includes members declared by superclasses up to Object.
     */
    List<Field> fields;
    List<Method> methods;

    UriClass uriAnnotation;
    String className;

    InternalUri$ProviderInfo() {
    }
}
