// Replacement for the desugar tool's runtime helper (stubs/).
package com.google.devtools.build.android.desugar.runtime;

/** Replacement for the desugar tool's runtime helper that the compiled app called: prints the stack trace. */
public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
