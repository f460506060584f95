package com.solvitix.simplestaircalculator;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solvitix.simplestaircalculator.model.StairParameters;

/**
 * The launcher activity; it hosts InputFragment and hears every edit made in it.
 */
public class MainActivity extends FragmentActivity implements OnFragmentInteractionListener {

	StairParameters mParameters = new StairParameters();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// On a restart the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, InputFragment.newInstance(mParameters)).commit();
		}
	}

	@Override
	public void onInputValuesChanged(StairParameters inputs) {
		mParameters = inputs;
	}
}
