/*
 * Takes a total rise and a per-step run from two text fields and recomputes a stair layout on
 * every edit or unit change. Each change goes through doOnValueChanged, which hands the shared
 * mParameters to the host activity, then to doOnParametersChanged. That method converts inputs to
 * centimetres, derives the step count from a nominal 21 cm rise, and writes the results back in
 * the selected unit. onCreate must build mParameters before onCreateView wires the listeners that
 * write to it.
 */
package com.solvitix.simplestaircalculator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solvitix.simplestaircalculator.model.StairParameters;

/**
 * In this fragment, all calculations take place.
 */
public class InputFragment extends Fragment {

	/**
	 * Raw input values in the unit the spinner shows. The text watchers write them, the
	 * calculation reads them, and the same object is passed to the listener.
	 */
	private StairParameters mParameters;

	private Spinner mViewUnit;

	private TextView mTotalRun;
	private TextView mTotalRise;
	private TextView mRun;
	private TextView mRise;
	private TextView mAngle;
	private TextView mStringer;
	private TextView mRiseCount;
	private TextView mRunCount;
	private TextView mRunUnit;

	private OnFragmentInteractionListener mListener;

	/**
	 * Run is stored under the key "total_run", and onCreate reads it back from that key into Run.
	 */
	public static InputFragment newInstance(StairParameters inputParams) {
		InputFragment fragment = new InputFragment();
		Bundle args = new Bundle();
		args.putFloat("total_rise", inputParams.TotalRise);
		args.putFloat("total_run", inputParams.Run);
		fragment.setArguments(args);
		return fragment;
	}

	public InputFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParameters = new StairParameters();
		// Without arguments, the fields keep the StairParameters defaults.
		if (getArguments() != null) {
			mParameters.TotalRise = getArguments().getFloat("total_rise");
			mParameters.Run = getArguments().getFloat("total_run");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_input, container, false);

		EditText totalRiseEditor = view.findViewById(R.id.input_total_rise);
		totalRiseEditor.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Partial input such as "." is treated as zero
				try {
					// Empty text yields 0, and text that cannot be parsed, such as ".", is caught
					// below. Every keystroke triggers a recomputation.
					mParameters.TotalRise = s.length() > 0 ? Float.parseFloat(s.toString()) : 0;
				} catch (NumberFormatException e) {
					mParameters.TotalRise = 0;
				}
				doOnValueChanged();
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		EditText totalRunEditor = view.findViewById(R.id.input_total_run);
		totalRunEditor.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Partial input such as "." is treated as zero
				try {
					mParameters.Run = s.length() > 0 ? Float.parseFloat(s.toString()) : 0;
				} catch (NumberFormatException e) {
					mParameters.Run = 0;
				}
				doOnValueChanged();
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		mTotalRun = view.findViewById(R.id.view_total_run);
		mTotalRise = view.findViewById(R.id.view_total_rise);

		mRun = view.findViewById(R.id.view_run);
		mRise = view.findViewById(R.id.view_rise);
		mAngle = view.findViewById(R.id.view_angle);
		mStringer = view.findViewById(R.id.view_stringer);
		mRiseCount = view.findViewById(R.id.view_rise_count);
		mRunCount = view.findViewById(R.id.view_run_count);

		mViewUnit = view.findViewById(R.id.view_unit);

		mRunUnit = view.findViewById(R.id.view_run_unit);

		// Position 0 means centimetres and any other position means inches. Selecting a unit
		// recomputes because every displayed length depends on it.
		mViewUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mRunUnit.setText(position == 0 ? R.string.cm_string : R.string.in_string);
				doOnValueChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mRunUnit.setText(R.string.cm_string);
			}
		});

		ImageButton btnMoney = view.findViewById(R.id.button_money);
		btnMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tries the Play Store app URI first. If no activity handles the market scheme, it
				// falls back to the web URL.
				try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=net.bu.budget")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=net.bu.budget")));
				}
			}
		});

		// Load test devices from strings.xml
		AdView adView = view.findViewById(R.id.adView);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		// The emulator and each ID in the test_devices array are registered as test devices before
		// the request is built.
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		String[] testDevices = getResources().getStringArray(R.array.test_devices);
		for (String device : testDevices) {
			adRequestBuilder.addTestDevice(device);
		}
		adView.loadAd(adRequestBuilder.build());

		return view;
	}

	/**
	 * The listener hears the change before the results are displayed. After onDetach it is null,
	 * so only the display updates.
	 */
	private void doOnValueChanged() {
		if (mListener != null) {
			mListener.onInputValuesChanged(mParameters);
		}
		doOnParametersChanged();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement the interface. Otherwise the exception is rethrown
			// with a message naming the activity.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	private void doOnParametersChanged(){
		// Always calculate in "cm" first
		double totalRise = mViewUnit.getSelectedItemPosition() == 0? mParameters.TotalRise :
				InToCm(mParameters.TotalRise);
		double run = mViewUnit.getSelectedItemPosition() == 0? mParameters.Run :
				InToCm(mParameters.Run);

		// This is a nominal value.
		double rise = 21;
		// Truncates toward zero. For example, 200 / 21 = 9.52 gives 9 rises. abs keeps a negative
		// total rise from producing a negative count.
		int count = (int)Math.abs(totalRise / rise);

		// Number of run is always number of rise - 1, and none without a rise
		int runCount = Math.max(count - 1, 0);
		// Example with a 25 cm run and 9 rises: runCount is 8, so totalRun is 200.
		double totalRun = run * runCount;
		// Hypotenuse of the horizontal run and the vertical rise covered by the runs. For 200 and
		// 21*8 = 168 this is sqrt(68224), about 261.2. With a 21 rise and a 25 run, the angle
		// below is atan(0.84), about 40.03 degrees.
		double totalStringer = Math.sqrt(totalRun * totalRun + rise * rise * runCount * runCount);
		// The slope of one step; when run is 0 the quotient is infinite and the angle is 90 degrees.
		double angle = Math.toDegrees(Math.atan(rise / run));

		// Lengths go through toDisplayValue, so an inch input is converted to cm and back before
		// display.
		if (mTotalRise != null)
			mTotalRise.setText(toDisplayValue(totalRise));
		if (mRun != null)
			mRun.setText(toDisplayValue(run));
		if (mTotalRun != null)
			mTotalRun.setText(toDisplayValue(totalRun));
		if (mRise != null)
			mRise.setText(toDisplayValue(rise));
		if (mStringer != null)
			mStringer.setText(toDisplayValue(totalStringer));
		// The angle and the counts have no unit, so they are formatted directly and not converted.
		if (mAngle != null) mAngle.setText(String.format("%.2f", angle));
		if (mRiseCount != null) mRiseCount.setText(String.format("%d", count));
		if (mRunCount != null) mRunCount.setText(String.format("%d", runCount));
	}

	/**
	 * Every length is computed in cm and converted only here, with two decimals. For example, 254
	 * cm shows as 100.00 in inch mode.
	 */
	private String toDisplayValue(double cmValue) {
		return String.format("%.2f",
			mViewUnit.getSelectedItemPosition() != 0? CmtoIn(cmValue) : cmValue);
	}

	/**
	 * Uses 2.54 cm per inch, the exact inverse of InToCm.
	 */
	private static double CmtoIn(double centimeter) {
		return centimeter / 2.54;
	}

	private static double InToCm(double inch) {
		return inch * 2.54;
	}
}
