/*
 * Wraps the given array without copying it, so later changes to the caller's array show through
 * getValue.
 */
package dice.data;

/**
 * One case to predict: a value per attribute, nominal values given as their index and a missing
 * value as NaN.
 */
public class Instance {
	private final double[] values;

	public Instance(double[] values) {
		this.values = values;
	}

	public double getValue(int attr) {
		return values[attr];
	}
}
