/* Stand-in for Fragmentation's DefaultNoAnimator (animations are no-ops here). */
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
}
