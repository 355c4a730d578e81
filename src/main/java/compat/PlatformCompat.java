/*
 * Static wrappers that call newer Android text layout, ICU date-format, input-editor and
 * back-navigation APIs directly. Each method forwards to a single platform call or cast without
 * checking the API level, so callers must confirm the level first.
 */
package compat;

import android.graphics.text.LineBreakConfig;
import android.icu.text.DateFormat;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Static wrappers around newer Android platform text, input and back-navigation APIs.
 */
public abstract class PlatformCompat {

    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    public static BoringLayout.Metrics measureBoring(CharSequence chars, TextPaint p, TextDirectionHeuristic tdh) {
        // Measures with fallback line spacing turned on and a null Metrics, so a fresh Metrics
        // object is allocated; returns null when the text is not boring, for example when it is
        // multi-line or needs bidi layout.
        return BoringLayout.isBoring(chars, p, tdh, true, null);
    }

    public static BoringLayout createBoringLayout(CharSequence textChars, TextPaint paint, int fixedWidth, Layout.Alignment alignment, float lineSpacingMultiplier, float lineSpacingAddition, BoringLayout.Metrics metrics, boolean includeFontPadding, boolean useFallbackLineSpacing, TextUtils.TruncateAt effectiveEllipsize, int textWidthOrEllipsisWidth) {
        // The platform constructor takes the ellipsize mode and ellipsis width before the
        // fallback-spacing flag, so the arguments are reordered here relative to this method's own
        // parameter order.
        return new BoringLayout(textChars, paint, fixedWidth, alignment, lineSpacingMultiplier, lineSpacingAddition, metrics, includeFontPadding, effectiveEllipsize, textWidthOrEllipsisWidth, useFallbackLineSpacing);
    }

    /**
     * Ordinals depend on the enum's declaration order, so these values only make sense when
     * compared with other ordinals of the same HourCycle enum.
     */
    public static int hourCycle12Ordinal() {
        return DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
    }

    public static int hourCycle11Ordinal() {
        return DateFormat.HourCycle.HOUR_CYCLE_11.ordinal();
    }

    public static int hourCycle23Ordinal() {
        return DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
    }

    public static EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    public static OnBackInvokedCallback asBackInvokedCallback(Object dispatcher) {
        // Throws ClassCastException if the object is not an OnBackInvokedCallback; a null argument
        // passes through as null.
        return (OnBackInvokedCallback) dispatcher;
    }

    public static void setLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig config) {
        builder.setLineBreakConfig(config);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // The dispatcher calls higher-priority callbacks first.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
