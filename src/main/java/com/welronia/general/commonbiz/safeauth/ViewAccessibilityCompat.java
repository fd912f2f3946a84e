package com.welronia.general.commonbiz.safeauth;

import android.view.View;

/**
 * Accessibility announcement for the pattern pages (the patternlock library's own helper is
 * package-private).
 */
class ViewAccessibilityCompat {

    static void announceForAccessibility(View view, CharSequence text) {
        view.announceForAccessibility(text);
    }
}
