/*
 * Maps URI strings to provider objects and back, using reflection. registerProvider takes a class
 * with a UriConverter annotation and stores it as a rewrite rule. Otherwise it needs a UriClass
 * annotation, collects annotated fields and methods from the class and its superclasses, and
 * builds an internal and a server pattern plus a fill-in template into a ProviderInfo. parse
 * rewrites the input through at most one converter, swaps a foreign non-web scheme for the app's
 * own, finds the first provider pattern that matches, creates an instance and sets each captured
 * group through the bound field or setter. generateInternalUriString and generateServerUriString
 * do the reverse: they read the values back and substitute them into the template. All state lives
 * in two static collections filled by registerProvider, so registration must come before any parse
 * or generate call.
 */
package com.path.internaluri;

import android.content.Intent;
import android.net.Uri;

import com.path.base.App;
import com.path.base.Environment;
import com.path.common.DisableProguard;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.common.util.guava.Maps$Builder;
import com.path.internaluri.providers.ExternalURLUri;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.StrSubstitutor;

@SuppressWarnings({"unchecked", "unused", "TryWithIdenticalCatches"})
public class InternalUri implements DisableProguard {
    public static final String SCHEME_KIRBY = "path";
    public static final String SCHEME_PAPERBOY = "talk";

    // Finds each {name} placeholder in a UriClass template; group 1 is the name without its
    // braces.
    private static final Pattern metaFieldPattern = Pattern.compile("\\{(\\w+)\\}");
    // Matches a capturing group, meaning an opening parenthesis not followed by '?' up to the
    // nearest closing one; it is used to number the groups of a custom regex.
    private static final Pattern groupCountPattern = Pattern.compile("\\([^\\?].*?\\)");
    // Matches a non-capturing group (?:...) with an optional trailing '?' and captures its
    // content, so templates can unwrap the group.
    private static final Pattern removeNotCountedGroupsRegex = Pattern.compile("\\(\\?\\:+(.+?)\\)\\??");

    // Registered providers keyed by class; parse takes the first one whose pattern matches, so
    // providers with overlapping patterns compete.
    private static final Map<Class<? extends InternalUriProvider>, InternalUri$ProviderInfo> providers = Maps.newHashMap();
    // Converters in registration order; parse applies only the first one whose pattern matches the
    // whole URI.
    private static final List<InternalUri$ConverterInfo> converters = Lists.newArrayList();

    // Field types a UriField field may have besides enums; primitives such as int are not listed,
    // so isValidFieldType rejects them.
    private static final Class[] validFieldTypes;

    // Returns SCHEME_KIRBY when Environment.isKirby is true and SCHEME_PAPERBOY otherwise; both
    // regex building and scheme swapping use this value.
    public static String getMyScheme(){
        return Environment.isKirby() ? SCHEME_KIRBY : SCHEME_PAPERBOY;
    }

    // Exact, case-sensitive match of "http" or "https", so "HTTP" gives false.
    private static boolean isHttpScheme(String scheme){
        return scheme.matches("^https?$");
    }

    static {
        validFieldTypes = new Class[]{
            String.class, Integer.class, Long.class, Float.class, Double.class, Boolean.class
        };
    }

    private InternalUri(){
    }

    public static String convertToScheme(String scheme, String urlString){
        String ret = null;
        if(urlString != null){
            Uri uri = Uri.parse(urlString);
            String currentScheme = uri.getScheme();
            if(currentScheme != null){
                ret = urlString.replaceFirst(currentScheme, scheme);
            }
        }

        return ret;
    }

    // A null string gives null; any other string is parsed into a Uri and handed to the Uri
    // overload.
    public static <T extends InternalUriProvider> T parse(String uriString){
        return uriString == null ? null : (T)parse(Uri.parse(uriString));
    }

    // Resolves a URI to a new provider instance. Returns an ExternalURLUri for unmatched web links
    // and null when nothing matches or a value cannot be set.
    public static <T extends InternalUriProvider> T parse(Uri uri){
        if(uri != null){
            String originalString = uri.toString();
            String originalScheme = uri.getScheme();

            String uriString = originalString;
            String scheme = originalScheme;

            // At most one converter applies: the first whose pattern matches the whole string
            // rewrites it, and the scheme is read again from the rewritten text.
            for(InternalUri$ConverterInfo converter : converters){
                Matcher matcher = converter.pattern.matcher(uriString);
                if(matcher.matches()){
                    uriString = matcher.replaceAll(converter.replacement);

                    scheme = Uri.parse(uriString).getScheme();
                    break;
                }
            }

            final String convertedUri;
            if(scheme != null && !isHttpScheme(scheme) && !getMyScheme().equals(scheme)){
                convertedUri = uriString.replaceFirst(scheme, getMyScheme());
            } else {
                convertedUri = uriString;
            }

            // The first provider and UriType, in enum order, whose pattern is found wins. Patterns
            // built from named placeholders are wrapped in ^...$, so find must cover the whole
            // string, while custom regexes are used as written and may match only part of it.
            for(Map.Entry<Class<? extends InternalUriProvider>, InternalUri$ProviderInfo> providerEntry : providers.entrySet()){
                InternalUri$ProviderInfo info = providerEntry.getValue();

                for(InternalUri$UriType uriType : InternalUri$UriType.values()){
                    if(!info.patterns.containsKey(uriType)){
                        continue;
                    }

                    Pattern pattern = info.patterns.get(uriType);
                    Matcher matcher = pattern.matcher(convertedUri);
                    if(matcher.find()){
                        try {
                            // indexedKeys has an entry whenever patterns does, because both
                            // preprocess paths store them together, so this unboxing finds a
                            // value.
                            boolean indexedKeys = info.indexedKeys.get(uriType);
                            Map<String, Integer> groupMap = info.groupIndexes.get(uriType);
                            Map<String, AccessibleObject> setters = info.setters.get(uriType);

                            T newInstance;
                            try {
                                // App.getInstance is tried first; if it throws, the public
                                // no-argument constructor required at registration is used.
                                newInstance = (T)App.getInstance(providerEntry.getKey());
                            } catch(Throwable e){
                                newInstance = (T)providerEntry.getKey().newInstance();
                            }

                            if(setters != null) {
                                for (Map.Entry<String, AccessibleObject> entry : setters.entrySet()) {
                                    String groupValue;
                                    // Indexed keys are group numbers as text, so "1" reads group
                                    // 1; named keys go through groupIndexes, so "id" maps to its
                                    // group number.
                                    if(indexedKeys){
                                        int groupIndex = Integer.valueOf(entry.getKey());
                                        groupValue = matcher.group(groupIndex);
                                    } else {
                                        groupValue = matcher.group(groupMap.get(entry.getKey()));
                                    }

                                    AccessibleObject setterValue = entry.getValue();
                                    // A conversion failure, such as "abc" into an Integer field,
                                    // is reported and ends the whole parse with null, without
                                    // trying other providers.
                                    try {
                                        if(setterValue instanceof Field) {
                                            setCorrectTypeValue(newInstance, (Field)setterValue, groupValue);
                                        } else {
                                            Method fieldMethod = (Method)setterValue;
                                            // Setter methods bound by storeMethodForKey take a
                                            // single String, so the raw group text is passed
                                            // unchanged.
                                            fieldMethod.invoke(newInstance, groupValue);
                                        }
                                    } catch (Throwable e){
                                        ErrorReporting.report(String.format("Error while setting uri field %s with value %s", entry.getKey(), groupValue), e);
                                        return null;
                                    }
                                }
                            }

                            return newInstance;
                        } catch(Throwable e){
                            Ln.d(e);
                        }
                    }
                }
            }

            // No provider matched. Web links become an ExternalURLUri. A link whose scheme was
            // swapped is instead handed to the system as ACTION_VIEW in a new task, with the
            // original uri, and null is returned.
            if(scheme != null && isHttpScheme(scheme)){
                return (T)new ExternalURLUri(convertedUri);
            } else if(!convertedUri.equals(uriString)){
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getContext().startActivity(intent);
            }
        }


        return null;
    }

    // Turns the Uri back into text and goes through the String overload, so converters and scheme
    // swapping apply again.
    public static <T extends InternalUriProvider> T safeParse(Uri uri, Class<T> cls){
        return uri == null ? null : safeParse(uri.toString(), cls);
    }

    // Returns null instead of throwing when the parsed provider is not a cls; a null parse result
    // also gives null, since cast accepts null.
    public static <T extends InternalUriProvider> T safeParse(String uriString, Class<T> cls){
        try {
            return cls.cast(InternalUri.parse(uriString));
        } catch(ClassCastException e){
            return null;
        }
    }

    // Narrows an existing provider to cls, giving null for a null input or for a different type.
    public static <T extends InternalUriProvider> T safeConvert(InternalUriProvider providerInstance, Class<T> cls){
        try {
            return providerInstance == null ? null : cls.cast(providerInstance);
        } catch(ClassCastException e){
            return null;
        }
    }

    // Converts group text to the field's declared type and stores it. Boolean.valueOf gives true
    // only for "true" in any letter case, and Enum.valueOf needs the exact constant name. Any
    // other type throws RuntimeException, which parse reports.
    private static void setCorrectTypeValue(Object object, Field field, String value)
        throws IllegalAccessException
    {
        Class fieldType = field.getType();
        if(fieldType.equals(Integer.class)){
            field.set(object, Integer.parseInt(value));
        } else if(fieldType.equals(Long.class)){
            field.set(object, Long.parseLong(value));
        } else if(fieldType.equals(Boolean.class)){
            field.set(object, Boolean.valueOf(value));
        } else if(fieldType.equals(Float.class)){
            field.set(object, Float.parseFloat(value));
        } else if(fieldType.equals(Double.class)){
            field.set(object, Double.valueOf(value));
        } else if(fieldType.equals(String.class)){
            field.set(object, value);
        } else if(fieldType.isEnum()){
            field.set(object, Enum.valueOf(fieldType, value));
        } else {
            throw new RuntimeException("Invalid field type: " + fieldType.getName() + " for field: " + field.getName());
        }
    }

    // Registers either a converter, when UriConverter is present, or a URI provider, which then
    // requires UriClass; both fill the static state that parse and the generate methods read.
    public static void registerProvider(Class<? extends InternalUriProvider> provider){
        UriConverter predicateConverterClass = provider.getAnnotation(UriConverter.class);
        if(predicateConverterClass == null){
        	UriClass uriClassAnnotation = provider.getAnnotation(UriClass.class);
        	if(uriClassAnnotation == null){
        		throw new IllegalStateException("BaseInternalUriProvider MUST be annotated with UriClass: " + provider.getName());
        	}
            
        	// verify that the provider has a no arguments constructor
        	boolean foundNoArgumentsConstructor = false;
        	// getConstructors lists public constructors only, so a private no-argument constructor
        	// does not count.
        	for(Constructor constructor : provider.getConstructors()){
        	    if(constructor.getParameterTypes().length == 0){
        	        foundNoArgumentsConstructor = true;
        	        break;
        	    }
        	}
        	if(!foundNoArgumentsConstructor){
               throw new IllegalStateException("BaseInternalUriProvider MUST have a no arguments constructor: " + provider.getName());
        	}

            InternalUri$ProviderInfo info = new InternalUri$ProviderInfo();
        	info.className = provider.getCanonicalName();
        	info.fields = Lists.newArrayList(provider.getDeclaredFields());
        	info.methods = Lists.newArrayList(provider.getDeclaredMethods());

        	// copy our base classes' fields and methods too
        	Class superClass = provider.getSuperclass();
        	// Walks the superclasses up to Object so annotated members inherited from base classes
        	// can be bound too; getDeclaredFields on the provider alone would miss them.
        	while(!superClass.equals(Object.class)){
        	    info.fields.addAll(Arrays.asList(superClass.getDeclaredFields()));
        	    info.methods.addAll(Arrays.asList(superClass.getDeclaredMethods()));
        	    superClass = superClass.getSuperclass();
        	}

            info.uriAnnotation = uriClassAnnotation;

            // preprocess internal uri
            if(preprocessInternalUri(info)){
                // Only the internal pattern decides registration. The server result is ignored, so
                // a provider without a server URI is still registered and simply has no SERVER
                // pattern.
                preprocessServerUri(info);
                providers.put(provider, info);
            } else {
                // The failure goes to Ln.e and the provider is left out; debug builds also throw.
                Ln.e("Unable to register provider: %s", provider.getName());
                if(Environment.isDebug()){
                    throw new RuntimeException();
                }
            }
        } else {
            InternalUri$ConverterInfo converter = new InternalUri$ConverterInfo();
            // Compiled once here. parse requires this pattern to match the whole URI, and the
            // replacement can refer to its groups as $1, $2 and so on.
            converter.pattern = Pattern.compile(predicateConverterClass.pattern());
            converter.replacement = predicateConverterClass.replacement();

            converters.add(converter);
        }
    }

    private static boolean preprocessInternalUri(InternalUri$ProviderInfo info){
        return preprocessUri(InternalUri$UriType.INTERNAL, info);
    }

    private static boolean preprocessServerUri(InternalUri$ProviderInfo info){
        return preprocessUri(InternalUri$UriType.SERVER, info);
    }

    // Builds the pattern, group map and template for one UriType from a template with {name}
    // placeholders. Returns false when the built regex does not compile.
    private static boolean preprocessUri(InternalUri$UriType uriType, InternalUri$ProviderInfo info){
        boolean result = true;
        String regex = uriType == InternalUri$UriType.INTERNAL ? info.uriAnnotation.value() : info.uriAnnotation.serverUri();
        // An empty template means the provider uses a custom regex for this type instead.
        if("".equals(regex)){
            return preprocessCustomUri(uriType, info);
        }

        if(
               (uriType == InternalUri$UriType.INTERNAL && info.uriAnnotation.prefixInternalScheme())
            || (uriType == InternalUri$UriType.SERVER && info.uriAnnotation.prefixServerScheme())
        ){
            regex = getMyScheme() + "://" + regex;
        }

        // Must be stored before storeFieldOrMethodForKey runs, because the store methods unbox
        // this entry to choose between names and group numbers.
        info.indexedKeys.put(uriType, false);

        String undecoratedRegex = regex;
        // The template keeps the {name} placeholders and any scheme prefix, for generateUriString.
        info.templates.put(uriType, regex);

        Matcher matcher = metaFieldPattern.matcher(regex);
        StringBuilder patternBuilder = new StringBuilder();
        patternBuilder.append("^");
        int regexStart = 0;
        int regexEnd;
        int groupNumber = 1;
        Map<String,Integer> groupIndexes = Maps.newHashMap();
        while(matcher.find()){
            regexEnd = matcher.start(1) - 1; // -1 for '{'
            String beforeString = undecoratedRegex.substring(regexStart, regexEnd);

            patternBuilder.append(beforeString);
            String name = matcher.group(1);

            groupIndexes.put(name, groupNumber);
            regexStart = matcher.end(1) + 1; // +1 for '}'
            // A placeholder value may hold only letters, digits, underscore and '-', so a value
            // containing '.' or '/' cannot match.
            patternBuilder.append("([\\w\\d-]+?)"); // non-greedy group
            groupNumber += 1;

            // Each placeholder needs a matching UriField field or a getter/setter pair; a missing
            // one aborts registration with IllegalStateException.
            if(!storeFieldOrMethodForKey(uriType, name, info)){
                throw new IllegalStateException("Missing annotation for field: " + name + " - in class: " + info.className);
            }
        }
        info.groupIndexes.put(uriType, groupIndexes);

        // Appends the text after the last placeholder; with no placeholders regexStart is still 0,
        // so the whole template is copied.
        if(regexStart < undecoratedRegex.length()){
            String rest = undecoratedRegex.substring(regexStart);
            patternBuilder.append(rest);
        }

        patternBuilder.append("$");

        final String finalPatternRegex = patternBuilder.toString();
        // A regex that does not compile leaves no pattern for this type and makes the method
        // return false.
        try{
            info.patterns.put(uriType, Pattern.compile(finalPatternRegex));
        } catch(Throwable e){
            Ln.d(e);
            result = false;
        }

        return result;
    }

    // Uses a hand-written regex for this type. The pattern is stored as is, keys are group
    // numbers, and a template for building URIs is derived by replacing the capturing groups.
    // Returns false when no regex is given, or when it fails with anything other than
    // IllegalStateException.
    private static boolean preprocessCustomUri(InternalUri$UriType uriType, InternalUri$ProviderInfo info){
        boolean result = true;
        try {
            String regex = uriType == InternalUri$UriType.INTERNAL ? info.uriAnnotation.internalCustomRegex() : info.uriAnnotation.serverCustomRegex();
            if(StringUtils.isEmpty(regex)){
                return false;
            }

            if(
                    (uriType == InternalUri$UriType.INTERNAL && info.uriAnnotation.prefixInternalScheme())
                            || (uriType == InternalUri$UriType.SERVER && info.uriAnnotation.prefixServerScheme())
                    ){
                regex = getMyScheme() + "://" + regex;
            }
            Pattern pattern = Pattern.compile(regex);
            info.patterns.put(uriType, pattern);
            // Set before the loop below, whose store calls read this entry.
            info.indexedKeys.put(uriType, true);

            // build the template by replacing each capturing group with {n}
            Matcher matcher = groupCountPattern.matcher(regex);
            int groupNumber = 1;
            int regexStart = 0;
            int regexEnd;

            StringBuilder newBuilder = new StringBuilder();
            while(matcher.find()){
                int start = matcher.start(0) - 0;
                regexEnd = matcher.end(0) + 0;

                String beforeString = regex.substring(regexStart, start);
                newBuilder.append(beforeString);

                if(!storeFieldOrMethodForKey(uriType, String.valueOf(groupNumber), info)){
                    throw new IllegalStateException("Missing annotation for group: " + groupNumber);
                }

                regexStart = regexEnd;
                newBuilder.append("{").append(groupNumber).append("}");

                groupNumber++;
            }

            if(regexStart < regex.length()){
                String rest = regex.substring(regexStart);
                newBuilder.append(rest);
            }
            String newString = newBuilder.toString();

            // unwrap non-capturing groups, repeating for nested ones
            newString = removeNotCountedGroupsRegex.matcher(newString).replaceAll("$1");
            while(removeNotCountedGroupsRegex.matcher(newString).find()) {
                newString = removeNotCountedGroupsRegex.matcher(newString).replaceAll("$1");
            }

            info.templates.put(uriType, newString);

        } catch(Throwable e){
            // Drops the pattern and key mode so parse never uses a half-built entry; a missing
            // binding still propagates as IllegalStateException.
            info.patterns.remove(uriType);
            info.indexedKeys.remove(uriType);

            if(e instanceof IllegalStateException){
                throw (IllegalStateException)e;
            }
            result = false;

            Ln.d(e);
            if(Environment.isDebug()){
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    // Fields are tried first; methods are tried only when no field of a valid type carries the
    // key.
    private static boolean storeFieldOrMethodForKey(InternalUri$UriType uriType, String key, InternalUri$ProviderInfo info){
        boolean result = storeFieldForKey(uriType, key, info);

        if(!result){
            result = storeMethodForKey(uriType, key, info);
        }

        return result;
    }

    // Accepts any enum, String, and the boxed types listed in validFieldTypes.
    private static boolean isValidFieldType(Field field){
        Class fieldType = field.getType();
        if(fieldType.isEnum()){
            return true;
        }

        boolean result = false;
        for(Class validType : validFieldTypes){
            if(validType.equals(fieldType)){
                result = true;
                break;
            }
        }

        return result;
    }

    // Binds the key to the first annotated field whose key matches and whose type is valid. The
    // field's key is its groupIndex as text in indexed mode and its annotation value in named
    // mode, falling back to the field name when value is empty. A matching field of an invalid
    // type is skipped, and the search continues.
    private static boolean storeFieldForKey(InternalUri$UriType uriType, String key, InternalUri$ProviderInfo info){
        boolean result = false;
        for(Field field : info.fields){
            UriField fieldAnnotation = field.getAnnotation(UriField.class);
            if(fieldAnnotation == null){
                continue;
            }

            String fieldKey;
            if(info.indexedKeys.get(uriType)){
                fieldKey = String.valueOf(fieldAnnotation.groupIndex());
            } else {
                fieldKey = fieldAnnotation.value();
            }

            if(fieldKey.equals("")){
                fieldKey = field.getName();
            }

            if(!key.equals(fieldKey)){
                continue;
            }

            if(isValidFieldType(field)){
                // Lets parse and generate read and write private fields.
                field.setAccessible(true);

                // Creates the per-type map on first use; later keys are added to the same map.
                Map<String,AccessibleObject> setters = info.setters.get(uriType);
                if(setters == null){
                    setters= Maps.newHashMap();
                }

                setters.put(key, field);
                info.setters.put(uriType, setters);
                result = true;
                break;
            }
        }

        return result;
    }

    // Scans annotated methods with the same key rules as storeFieldForKey: a no-argument method
    // returning String becomes the getter, and a void method taking one String becomes the setter.
    // Returns true only once both are found for the key, since generation reads through the getter
    // and parsing writes through the setter.
    private static boolean storeMethodForKey(InternalUri$UriType uriType, String key, InternalUri$ProviderInfo info){
        boolean hasGivenSetter = false;
        boolean hasGivenGetter = false;

        boolean result = false;
        for(Method method : info.methods){
            UriField fieldAnnotation = method.getAnnotation(UriField.class);
            if(fieldAnnotation == null){
                continue;
            }

            String methodKey;
            if(info.indexedKeys.get(uriType)){
                methodKey = String.valueOf(fieldAnnotation.groupIndex());
            } else {
                methodKey = fieldAnnotation.value();
            }

            if(methodKey.equals("")){
                methodKey = method.getName();
            }

            if(!key.equals(methodKey)){
                continue;
            }

            int numberOfArguments = method.getParameterTypes().length;

            Class returnType = method.getReturnType();
            // Set for every method whose key matches, before its shape is checked.
            method.setAccessible(true);

            if(returnType.equals(String.class) && numberOfArguments == 0){
                Map<String, Method> getters = info.getters.get(uriType);
                if(getters == null){
                    getters = Maps.newHashMap();
                }

                getters.put(key, method);
                info.getters.put(uriType, getters);
                hasGivenGetter = true;
            } else if(returnType.equals(void.class) && numberOfArguments == 1 && method.getParameterTypes()[0].equals(String.class)){
                Map<String,AccessibleObject> setters = info.setters.get(uriType);
                if(setters == null){
                    setters= Maps.newHashMap();
                }

                setters.put(key, method);
                info.setters.put(uriType, setters);
                hasGivenSetter = true;
            }

            if(hasGivenSetter && hasGivenGetter){
                result = true;
                break;
            }
        }

        return result;
    }
    public static String generateInternalUriString(InternalUriProvider providerInstance){
    	return generateUriString(InternalUri$UriType.INTERNAL, providerInstance);
    }

    // Same as the internal form, but uses the SERVER template and bindings.
    public static String generateServerUriString(InternalUriProvider providerInstance){
        return generateUriString(InternalUri$UriType.SERVER, providerInstance);
    }

	// Fills a provider's template for one UriType with its current values. Returns "" when the
	// class is not registered or any step throws.
	private static String generateUriString(InternalUri$UriType uriType, InternalUriProvider providerInstance) {
		String result = "";
		try {
			Class<? extends InternalUriProvider> cls = providerInstance.getClass();
			InternalUri$ProviderInfo info;
			// Walks up from the instance's class, so a subclass of a registered provider uses its
			// parent's registration; a hierarchy with no registration returns "".
			do {
				info = providers.get(cls);
				cls = (Class<? extends InternalUriProvider>)cls.getSuperclass();
			} while(info == null && !cls.equals(Object.class));
			
			if(info == null){
				return "";
			}

			Maps$Builder parameters = Maps.builder();
			Map<String, Method> getters = info.getters.get(uriType);
            Map<String, AccessibleObject> setters = info.setters.containsKey(uriType) ? info.setters.get(uriType) : Maps.<String, AccessibleObject>newHashMap();
            // Keys come from the setters map. A field is read directly and turned into text, while
            // a method key is read through the getter stored under the same key; a null getter
            // result becomes "".
            for(Map.Entry<String, AccessibleObject> setterEntry : setters.entrySet()){
                String stringValue;
                if(setterEntry.getValue() instanceof Field){
                    stringValue = String.valueOf(((Field)setterEntry.getValue()).get(providerInstance));
                } else {
                    String getterName = setterEntry.getKey();
                    stringValue = (String)getters.get(getterName).invoke(providerInstance);
                }

                parameters.put(setterEntry.getKey(),
                        stringValue == null ? "" : stringValue);
            }

			result = StrSubstitutor.replace(info.templates.get(uriType), parameters.build(), "{", "}");

		} catch (Throwable e) {
			// Any failure, including a reflection error, goes to Ln.d and leaves result as "".
			Ln.d(e);
		}
		return result;
	}
}
