package it.brarotor.easyrecordtranscription.freemium;

import android.view.View;

class PlayerActionListener implements View.OnClickListener {

	final EasyPlayerFragment fragment;

	PlayerActionListener(EasyPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.showPauseDialog();
	}
}
