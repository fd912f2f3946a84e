/* Stand-in for Fragmentation's ExtraTransaction (only start with a launch mode is called; nothing in the app creates one). */
package me.yokeyword.fragmentation;

public abstract class ExtraTransaction {
    public abstract void start(ISupportFragment toFragment, int launchMode);
}
