package com.airbnb.lottie;

/** stubs/: Lottie renderer stand-in: a composition, of which only the play time is used. */
public class l1Ll11iliii {
    final long durationMs;

    l1Ll11iliii(long durationMs) {
        this.durationMs = durationMs;
    }
}
