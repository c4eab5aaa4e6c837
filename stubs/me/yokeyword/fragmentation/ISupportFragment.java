// Stand-in for Fragmentation (me.yokeyword.fragmentation): ISupportFragment, what SupportFragment is.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
