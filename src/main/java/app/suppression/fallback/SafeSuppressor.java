/*
 * Replaces the cached lookup with a fresh one on each call, through SuppressionHelper; null
 * arguments still throw before any reflection runs.
 */
package app.suppression.fallback;

import kotlin.jvm.internal.Intrinsics;

import app.suppression.ReflectiveSuppressor;

public class SafeSuppressor extends ReflectiveSuppressor {

    @Override
    public void addSuppressed(final Throwable cause, final Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        SuppressionHelper.addSuppressed(cause, exception);
    }
}
