package it.brarotor.easyrecordtranscription.freemium;

class PlaylistRefreshTask implements Runnable {

	final EasyPlayerFragment fragment;

	PlaylistRefreshTask(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {

		try{
	        PlayListFragment frag = (PlayListFragment)((MainActivity)fragment.activity).e().a("android:switcher:2131296335:2");
	        
	        if(frag != null){
	         	frag.getAdapter().updateDateAdded(fragment.i().getApplicationContext(), fragment.downloadedFile.getAbsolutePath());   	
	        }
	        
	       
        }catch (IllegalStateException ex) {
        }
	}
}
