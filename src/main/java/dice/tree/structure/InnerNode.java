/*
 * Holds a split's attribute, threshold and children as public fields that callers may read and
 * reassign. getChild checks the index, so a missing branch yields null rather than an exception.
 */
package dice.tree.structure;

/**
 * Splits on attribute attr. A nominal attribute picks the child by its value; a numeric one picks
 * child 0 for a missing value, 1 at or below split and 2 above it.
 */
public class InnerNode extends Node {
	public int attr;
	public double split;
	public Node[] children;

	public InnerNode(int attr, double split, Node[] children) {
		this.attr = attr;
		this.split = split;
		this.children = children;
	}

	/** The child at index i, or null where there is none. */
	public Node getChild(int i) {
		if (i < 0 || i >= children.length) return null;
		return children[i];
	}
}
