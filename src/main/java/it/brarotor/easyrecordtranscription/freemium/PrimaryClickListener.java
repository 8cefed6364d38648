package it.brarotor.easyrecordtranscription.freemium;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {

	final RecorderFragment fragment;

	PrimaryClickListener(RecorderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.startRecording();
	}
}
