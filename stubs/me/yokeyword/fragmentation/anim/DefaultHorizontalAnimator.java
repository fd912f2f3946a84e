/* Stand-in for Fragmentation's DefaultHorizontalAnimator (animations are no-ops here). */
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
