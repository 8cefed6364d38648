package it.brarotor.easyrecordtranscription.freemium;

/**
 * After a save: reloads the playlist page, when it exists.
 */
class PlaylistReloadTask implements Runnable {

	final RecorderFragment fragment;

	PlaylistReloadTask(RecorderFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		// Tag of pager page 2. It is null until that page has been created, hence the check below.
		PlayListFragment frag = (PlayListFragment) fragment.activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":2");

		if (frag != null) {
			frag.reloadAdapter();
		}
	}
}
