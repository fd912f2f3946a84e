/* Stand-in for Fragmentation's global config (Fragmentation.builder()...install()). */
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class Fragmentation {
    public static final int BUBBLE = 2;

    private static ExceptionHandler sHandler;

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    /** Hands a transaction problem (e.g. made after onSaveInstanceState) to the installed handler. */
    static void report(Exception e) {
        if (sHandler != null) sHandler.onException(e);
    }

    public static class FragmentationBuilder {
        private ExceptionHandler handler;

        /** The stack-view bubble is a debug overlay; this stand-in does not draw it. */
        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        /** Debug mode only controls the stack-view overlay and logging in the library; nothing to switch here. */
        public FragmentationBuilder debug(boolean debug) {
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            sHandler = handler;
            return new Fragmentation();
        }
    }
}
