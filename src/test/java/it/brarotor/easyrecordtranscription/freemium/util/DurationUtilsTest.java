/*
 * Checks formatDuration on both sides of one hour (3599999 ms truncates to 3599 s, which gives
 * "59:59") and checks that percentage returns 0 for a zero total.
 */
package it.brarotor.easyrecordtranscription.freemium.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DurationUtilsTest {

	@Test
	public void formatsHoursAndGuardsAnEmptyTotal() {
		assertEquals("59:59", DurationUtils.formatDuration(3599999));
		assertEquals("1:00:05", DurationUtils.formatDuration(3605000));
		assertEquals(0, DurationUtils.percentage(10, 0));
	}
}
