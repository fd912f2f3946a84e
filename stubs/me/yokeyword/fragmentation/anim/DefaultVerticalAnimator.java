/* Stand-in for Fragmentation's DefaultVerticalAnimator (animations are no-ops here). */
package me.yokeyword.fragmentation.anim;

public class DefaultVerticalAnimator extends FragmentAnimator {
}
