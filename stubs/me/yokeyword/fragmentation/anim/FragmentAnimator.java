/* Stand-in for Fragmentation's FragmentAnimator: transition animations are not played (no-op). */
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
