package it.brarotor.easyrecordtranscription.freemium;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {

	final RecorderFragment fragment;

	SecondaryClickListener(RecorderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.stopRecording();
	}
}
