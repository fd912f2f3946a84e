/* Stand-in for LitePal (org.litepal): only initialize(Context) is called; it keeps the application context. */
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
