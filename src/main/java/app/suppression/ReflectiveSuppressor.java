/*
 * Attaches one throwable to another as suppressed, through a Throwable.addSuppressed found by
 * reflection, and hands out a FallbackThreadLocalRandom as its random delegate. The Method lookup
 * runs once, in the nested holder's static initializer on first use, and addSuppressed reuses the
 * cached result.
 */
package app.suppression;

import kotlin.collections.ArraysKt;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class ReflectiveSuppressor {

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            final Method method = SuppressedMethods.addSuppressedMethod;
            // When the runtime's Throwable has no matching addSuppressed, the call does nothing.
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (final Throwable thrown) {
            // Null-argument and reflection failures propagate as the same throwable; an error
            // raised inside addSuppressed itself arrives wrapped in InvocationTargetException.
            throw rethrow(thrown);
        }
    }

    public Random createDelegate() {
        return new FallbackThreadLocalRandom();
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes T Throwable here, so the cast can't fail and no checked exception needs
        // declaring. The RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    private static final class SuppressedMethods {

        public static final SuppressedMethods instance = new SuppressedMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            final Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
            Method add = null;
            for (final Method it : throwableMethods) {
                boolean matches = false;
                if (Intrinsics.areEqual(it.getName(), "addSuppressed")) {
                    final Class<?>[] parameterTypes = it.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // Only an addSuppressed that takes exactly one Throwable parameter matches.
                    // The first match is kept, and the field stays null if there is none.
                    matches = Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class);
                }
                if (matches) {
                    add = it;
                    break;
                }
            }
            addSuppressedMethod = add;
            Method getSuppressed = null;
            for (final Method it : throwableMethods) {
                // getSuppressed is matched by its name alone.
                if (Intrinsics.areEqual(it.getName(), "getSuppressed")) {
                    getSuppressed = it;
                    break;
                }
            }
            getSuppressedMethod = getSuppressed;
        }
    }
}
