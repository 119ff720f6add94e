/*
 * Checks that Sorter sorts an int key array ascending and moves each paired double or object along
 * with its key.
 */
package dice.sort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class SorterTest {

	@Test
	public void shortArrayKeepsPairsWithDoubles() {
		int[] x = {4, 1, 3};
		double[] y = {40, 10, 30};
		Sorter.sortWithDoubles(x, y);
		assertArrayEquals(new int[]{1, 3, 4}, x);
		assertArrayEquals(new double[]{10, 30, 40}, y, 0);
	}

	@Test
	public void longArrayWithTiesKeepsPairs() {
		// Seed 7 keeps the draws repeatable, and 200 keys from 0 to 19 force many ties.
		Random random = new Random(7);
		int n = 200;
		int[] x = new int[n];
		double[] y = new double[n];
		Object[] objects = new Object[n];
		int[] x2 = new int[n];
		for (int i = 0; i < n; i++) {
			x[i] = random.nextInt(20);
			// Each companion is derived from its key, so key 7 must end beside 70.5 and k7
			// whatever order the ties take.
			y[i] = x[i] * 10 + 0.5;
			x2[i] = x[i];
			objects[i] = "k" + x[i];
		}
		Sorter.sortWithDoubles(x, y);
		Sorter.sortWithObjects(x2, objects);
		for (int i = 0; i < n; i++) {
			if (i > 0) assertEquals(true, x[i - 1] <= x[i]);
			assertEquals(x[i] * 10 + 0.5, y[i], 0);
			assertEquals(x[i], x2[i]);
			assertEquals("k" + x2[i], objects[i]);
		}
	}
}
