/*
 * Looks up Throwable.addSuppressed on every call and invokes it. Any Exception, such as a missing
 * method or one raised inside the call, is swallowed.
 */
package app.suppression.fallback;

import java.lang.reflect.Method;

public final class SuppressionHelper {
    public static void addSuppressed(final Throwable cause, final Throwable exception) {
        try {
            final Method method = Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class);
            method.invoke(cause, exception);
        } catch (final Exception ignored) {}
    }
}
