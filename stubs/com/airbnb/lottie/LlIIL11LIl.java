package com.airbnb.lottie;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * stubs/: Lottie renderer stand-in: loads a composition from an asset. Only the animation's
 * frames (ip, op) and frame rate (fr) are read; nothing of the drawing.
 */
public class LlIIL11LIl {
    private final l1Ll11iliii composition;

    private LlIIL11LIl(l1Ll11iliii composition) {
        this.composition = composition;
    }

    /** Reads the composition from the asset; the result holds null when it cannot be read. */
    public static LlIIL11LIl lIll1L(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            double frames = json.getDouble("op") - json.optDouble("ip", 0);
            return new LlIIL11LIl(new l1Ll11iliii(Math.round(frames * 1000 / json.getDouble("fr"))));
        } catch (Exception e) {
            return new LlIIL11LIl(null);
        }
    }

    /** The composition, or null. */
    public l1Ll11iliii iiLIiii() {
        return composition;
    }
}
