/* Stand-in for LoadSir's Transport: lets the caller edit a state's view (e.g. set a message). */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
