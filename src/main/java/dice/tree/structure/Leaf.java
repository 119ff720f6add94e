/*
 * Stores both arrays uncopied. The constructor takes distIndex before dist, and the two arrays
 * must be equally long because dist[j] belongs to distIndex[j].
 */
package dice.tree.structure;

/**
 * A leaf holding size training cases, their average value v, and the class distribution: dist[j]
 * is the share of class distIndex[j].
 */
public class Leaf extends Node {
	public int size;
	public double v;
	public double[] dist;
	public int[] distIndex;

	public Leaf(int size, double v, int[] distIndex, double[] dist) {
		this.size = size;
		this.v = v;
		this.distIndex = distIndex;
		this.dist = dist;
	}
}
