// Replacement for OkGo 3 (com.lzy.okgo.model.Progress): written from the app's callers.
package com.lzy.okgo.model;

/** How far a download is: bytes so far of totalSize (-1 when unknown) and their fraction. */
public class Progress {
    public final long totalSize;
    public final long currentSize;
    public final float fraction;

    public Progress(long totalSize) {
        this(totalSize, 0);
    }

    private Progress(long totalSize, long currentSize) {
        this.totalSize = totalSize;
        this.currentSize = currentSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
    }

    /** The progress after count more bytes. */
    public Progress add(long count) {
        return new Progress(totalSize, currentSize + count);
    }
}
