package it.brarotor.easyrecordtranscription.freemium;

import android.view.View;

class TertiaryClickListener implements View.OnClickListener {

	final RecorderFragment fragment;

	TertiaryClickListener(RecorderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.pauseOrResume();
	}
}
