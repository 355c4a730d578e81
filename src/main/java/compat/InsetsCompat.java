/*
 * Thin static wrappers that call window-insets and SDK-extension platform APIs directly, one
 * platform call per method and with no checks of their own. These APIs first appear at API level
 * 30, so callers need to confirm the device level before using them.
 */
package compat;

import android.graphics.Insets;
import android.os.ext.SdkExtensions;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsAnimationController;
import android.view.animation.Interpolator;

/**
 * Static wrappers around window insets and SDK extension APIs.
 */
public abstract class InsetsCompat {

    /**
     * Queries the extension level for SDK 30; SdkExtensions itself only exists from API 30 onward.
     */
    public static int getExtensionVersion30() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    /**
     * The type argument is a WindowInsets.Type bit mask; the builder's stored insets for those
     * types are replaced by the given value.
     */
    public static void setInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    public static void queryHiddenStateInsets(WindowInsetsAnimationController controller) {
        controller.getHiddenStateInsets();
    }

    public static void doNothing() {}
}
