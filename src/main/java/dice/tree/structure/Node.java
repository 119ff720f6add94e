package dice.tree.structure;

/**
 * A node of a decision tree: an InnerNode that splits on an attribute, or a Leaf.
 */
public abstract class Node {
}
