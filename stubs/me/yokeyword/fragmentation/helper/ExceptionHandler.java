/* Stand-in for Fragmentation's ExceptionHandler: receives transactions made after onSaveInstanceState. */
package me.yokeyword.fragmentation.helper;

import androidx.annotation.NonNull;

public interface ExceptionHandler {
    void onException(@NonNull Exception e);
}
