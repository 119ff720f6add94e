/*
 * Runs two demonstrations in turn. First it sorts an int key array while a parallel double or
 * object array follows the same moves. Then it builds two small trees by hand and prints the
 * ensemble's average and distribution for two instances.
 */
package dice.tree.predict;

import dice.data.Instance;
import dice.sort.Sorter;
import dice.tree.structure.InnerNode;
import dice.tree.structure.Leaf;
import dice.tree.structure.Node;

import java.util.Arrays;

/**
 * The dice library's example: sorts keys with their parallel values, then predicts two instances
 * with an ensemble of two small trees.
 */
public class DiceExample {
	public static void main(String[] args) {
		int[] keys = {5, 2, 9, 2, 7};
		double[] weights = {0.5, 0.2, 0.9, 0.25, 0.7};
		Sorter.sortWithDoubles(keys, weights);
		System.out.println("keys " + Arrays.toString(keys) + " doubles " + Arrays.toString(weights));
		int[] keys2 = {3, 1, 2};
		Object[] names = {"three", "one", "two"};
		Sorter.sortWithObjects(keys2, names);
		System.out.println("keys " + Arrays.toString(keys2) + " objects " + Arrays.toString(names));

		// attribute 0 is nominal with two values, attribute 1 numeric; two classes
		Leaf sunny = new Leaf(4, 1.0, new int[]{0, 1}, new double[]{0.75, 0.25});
		Leaf rainy = new Leaf(2, 0.0, new int[]{1}, new double[]{1.0});
		// By InnerNode's nominal rule, value 0 of attribute 0 leads to sunny and value 1 leads to
		// rainy.
		Node byWeather = new InnerNode(0, 0, new Node[]{sunny, rainy});
		Leaf unknown = new Leaf(1, 0.5, new int[]{0}, new double[]{1.0});
		Leaf cool = new Leaf(3, 1.0, new int[]{0}, new double[]{1.0});
		Leaf hot = new Leaf(3, 0.0, new int[]{1}, new double[]{1.0});
		// The child order follows InnerNode's numeric rule: unknown for a missing temperature,
		// cool at or below 25.0, and hot above it.
		Node byTemperature = new InnerNode(1, 25.0, new Node[]{unknown, cool, hot});

		TreePredictor predictor = new TreePredictor();
		predictor.initialize(new Node[]{byWeather, byTemperature}, new int[]{2, 0}, 2);
		// Traced by those rules, {0, 20.0} reaches sunny and cool, while {1, 30.0} reaches rainy
		// and hot.
		double[][] cases = {{0, 20.0}, {1, 30.0}};
		for (double[] values : cases) {
			TreePredictor.Prediction p = predictor.predict(new Instance(values));
			System.out.println("instance " + Arrays.toString(values) + ": average " + p.average
					+ ", distribution " + p.distribution);
		}
	}
}
