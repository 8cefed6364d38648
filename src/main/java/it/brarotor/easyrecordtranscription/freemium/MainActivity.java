/*
 * Builds a three-page swipe view: the recorder page at position 0, the player at 1, and the
 * playlist for any other position.
 */
package it.brarotor.easyrecordtranscription.freemium;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Launcher: the recorder, player and playlist pages.
 */
public class MainActivity extends FragmentActivity {

	public ViewPager viewPager;

	public boolean fileMoved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls getItem only when it has no fragment for a position
				// yet, so each page is normally created once and then reused.
				if (position == 0) {
					return new RecorderFragment();
				}
				if (position == 1) {
					return new EasyPlayerFragment();
				}
				return PlayListFragment.newInstance();
			}

			@Override
			public int getCount() {
				// A count of 3 limits positions to 0..2, so the last branch of getItem only ever
				// serves position 2.
				return 3;
			}
		});
	}
}
