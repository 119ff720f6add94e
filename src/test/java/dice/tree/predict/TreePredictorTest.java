/*
 * Builds small trees from Leaf and InnerNode by hand and checks how TreePredictor routes an
 * Instance to a leaf, pools the leaves below when no child matches, and averages several trees.
 */
package dice.tree.predict;

import static org.junit.Assert.assertEquals;

import dice.data.Instance;
import dice.tree.structure.InnerNode;
import dice.tree.structure.Leaf;
import dice.tree.structure.Node;

import org.junit.Test;

public class TreePredictorTest {
	private final Leaf missing = new Leaf(1, 5, new int[]{0}, new double[]{1});
	private final Leaf low = new Leaf(2, 1, new int[]{0, 1}, new double[]{0.5, 0.5});
	private final Leaf high = new Leaf(6, 3, new int[]{1}, new double[]{1});

	private TreePredictor.Prediction predict(Node root, int[] arity, double... values) {
		TreePredictor predictor = new TreePredictor();
		predictor.initialize(new Node[]{root}, arity, 2);
		return predictor.predict(new Instance(values));
	}

	@Test
	public void numericSplitTakesMissingLowAndHighBranches() {
		Node root = new InnerNode(0, 10, new Node[]{missing, low, high});
		int[] numeric = {0};
		// With an arity of 0 the split is numeric: NaN takes child 0, a value up to and including
		// 10 takes child 1, and anything above 10 takes child 2.
		assertEquals(5, predict(root, numeric, Double.NaN).average, 0);
		assertEquals(1, predict(root, numeric, 10).average, 0);
		assertEquals(0.5, (Double) predict(root, numeric, 10).distribution.get(1), 0);
		assertEquals(3, predict(root, numeric, 10.5).average, 0);
	}

	@Test
	public void nominalValuePicksChildAndNestedTreesAreFollowed() {
		Node numeric = new InnerNode(1, 10, new Node[]{missing, low, high});
		Node root = new InnerNode(0, 0, new Node[]{high, numeric});
		int[] arity = {2, 0};
		// Value 0 of the nominal attribute picks child 0 (high, average 3), while value 1 picks
		// the numeric node, where 1 is at most 10 and so reaches low.
		assertEquals(3, predict(root, arity, 0, 1).average, 0);
		assertEquals(1, predict(root, arity, 1, 1).average, 0);
	}

	@Test
	public void noMatchingChildPoolsTheLeavesBelowBySize() {
		Node root = new InnerNode(0, 0, new Node[]{low, high});
		TreePredictor.Prediction p = predict(root, new int[]{2}, 5);
		// (2*1 + 6*3) / 8
		assertEquals(2.5, p.average, 1e-9);
		// Class 0 pools only low's half over its size 2, giving 2*0.5/8, while class 1 adds high's
		// whole weight of 6, giving (1 + 6)/8.
		assertEquals(1 / 8.0, (Double) p.distribution.get(0), 1e-9);
		assertEquals(7 / 8.0, (Double) p.distribution.get(1), 1e-9);
	}

	@Test
	public void averagesOverTrees() {
		TreePredictor predictor = new TreePredictor();
		predictor.initialize(new Node[]{low, high}, new int[]{0}, 2);
		TreePredictor.Prediction p = predictor.predict(new Instance(new double[]{0}));
		// Trees count equally, not by leaf size: the average is (1 + 3)/2 = 2, and class 1 is (0.5
		// + 1)/2.
		assertEquals(2, p.average, 0);
		assertEquals(0.25, (Double) p.distribution.get(0), 0);
		assertEquals(0.75, (Double) p.distribution.get(1), 0);
	}
}
