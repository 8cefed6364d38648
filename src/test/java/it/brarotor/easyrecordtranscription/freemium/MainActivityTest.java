/*
 * Checks that pages 0, 1 and 2 of the pager hold the recorder, the player and the playlist
 * fragments, in that order.
 */
package it.brarotor.easyrecordtranscription.freemium;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void startShowsTheThreePages() {
		assertTrue(page(0) instanceof RecorderFragment);
		assertTrue(page(1) instanceof EasyPlayerFragment);
		assertTrue(page(2) instanceof PlayListFragment);
	}
}
