/*
 * Finds the playlist page by its pager tag for page 2 and has its adapter update the date-added
 * entry for the player's downloaded file. Nothing happens if that page is not created yet, and
 * IllegalStateException is swallowed.
 */
package it.brarotor.easyrecordtranscription.freemium;

class PlaylistRefreshTask implements Runnable {

	final EasyPlayerFragment fragment;

	PlaylistRefreshTask(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {

		try{
	        PlayListFragment frag = (PlayListFragment)fragment.activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
	        
	        if(frag != null){
	         	frag.getAdapter().updateDateAdded(fragment.getActivity().getApplicationContext(), fragment.downloadedFile.getAbsolutePath());   	
	        }
	        
	       
        }catch (IllegalStateException ex) {
        }
	}
}
