/*
 * Serializable base class whose toString prints the first generic interface declared by the
 * concrete subclass, such as its function type. It also exposes a static KClass for itself.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

import kotlin.TypeCastException;
import kotlin.reflect.KClass;

public abstract class ExtensionFunctionImpl<T, R> implements Serializable {

    @Override
    public String toString() {
        if (this == null) {
            throw new TypeCastException("kotlin.jvm.internal.ExtensionFunctionImpl<T, R> cannot be cast to java.lang.Object");
        }
        // A subclass that declares no interface of its own gets an empty array here and throws
        // ArrayIndexOutOfBoundsException.
        return String.valueOf(((Object) this).getClass().getGenericInterfaces()[0]);
    }

    public static final KClass $kotlinClass = Reflection.getOrCreateKotlinClass(ExtensionFunctionImpl.class);
}
