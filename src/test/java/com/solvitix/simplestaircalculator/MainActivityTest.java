/*
 * Launches MainActivity through Robolectric using the package's launch intent and checks the
 * screen InputFragment builds in it. Each test types into the two input fields with type() and
 * reads the result views with text(). idle() runs queued main-looper work before reading views
 * that depend on it. Several tests read results right after setText, so they rely on the fragment
 * updating its views within that call. The budget-button tests inspect the next started activity
 * through the shadow.
 */
package com.solvitix.simplestaircalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvitix.simplestaircalculator.model.StairParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would and works its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Resolved from the package manager, so start() can confirm the manifest makes MainActivity
	 * the launcher.
	 */
	private Intent mLaunch;
	private MainActivity mActivity;

	@Before
	public void setUp() {
		mLaunch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solvitix.simplestaircalculator");
		// setup() drives the activity through create, start, resume and visible, so the fragment's
		// views exist before any test runs.
		mActivity = Robolectric.buildActivity(MainActivity.class, mLaunch).setup().get();
		idle();
	}

	@Test
	public void start() {
		assertEquals(MainActivity.class.getName(), mLaunch.getComponent().getClassName());
		assertTrue(mActivity.getSupportFragmentManager().findFragmentById(R.id.container)
				instanceof InputFragment);
		// Position 0 is the default unit, which shows as "cm".
		assertEquals(0, ((Spinner)mActivity.findViewById(R.id.view_unit)).getSelectedItemPosition());
		assertEquals("cm", text(R.id.view_run_unit));
	}

	@Test
	public void calculatesInCentimetres() {
		type("100", "25");
		assertEquals("100.00", text(R.id.view_total_rise));
		assertEquals("25.00", text(R.id.view_run));
		assertEquals("75.00", text(R.id.view_total_run));
		assertEquals("21.00", text(R.id.view_rise));
		assertEquals("97.95", text(R.id.view_stringer));
		assertEquals("40.03", text(R.id.view_angle));
		assertEquals("4", text(R.id.view_rise_count));
		assertEquals("3", text(R.id.view_run_count));
	}

	@Test
	public void inchesRereadTypedNumbers() {
		// Changing the spinner re-reads the typed text, so 100 and 25 now count as inches.
		type("100", "25");
		((Spinner)mActivity.findViewById(R.id.view_unit)).setSelection(1);
		idle();
		assertEquals("in", text(R.id.view_run_unit));
		assertEquals("100.00", text(R.id.view_total_rise));
		assertEquals("25.00", text(R.id.view_run));
		assertEquals("8.27", text(R.id.view_rise));
		// Twelve rises leave eleven treads, and 11 × 25 gives 275.
		assertEquals("275.00", text(R.id.view_total_run));
		assertEquals("12", text(R.id.view_rise_count));
	}

	@Test
	public void activityHearsEveryEdit() {
		type("100", "25");
		StairParameters heard = mActivity.mParameters;
		assertEquals(100f, heard.TotalRise, 0);
		assertEquals(25f, heard.Run, 0);
		type("50", "25");
		// The fragment mutates the one StairParameters object it reports, so the activity's field
		// stays the same instance and still sees the new 50.
		assertSame(heard, mActivity.mParameters);
		assertEquals(50f, heard.TotalRise, 0);
	}

	@Test
	public void hostMustListen() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(new InputFragment(), "input").commit();
		// The fragment checks its host while attaching, so the cast failure surfaces when the
		// pending add runs.
		ClassCastException refused = assertThrows(ClassCastException.class,
				() -> host.getSupportFragmentManager().executePendingTransactions());
		assertEquals(host + " must implement OnFragmentInteractionListener", refused.getMessage());
	}

	@Test
	public void presetValuesAreComputedWhenShown() {
		mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.container,
				InputFragment.newInstance(new StairParameters(100, 25))).commit();
		// Runs the replace at once so the new fragment's views exist before the looper is idled.
		mActivity.getSupportFragmentManager().executePendingTransactions();
		idle();
		assertEquals("100.00", text(R.id.view_total_rise));
		assertEquals("25.00", text(R.id.view_run));
	}

	@Test
	public void budgetButtonOpensStore() {
		mActivity.findViewById(R.id.button_money).performClick();
		assertEquals("market://details?id=net.bu.budget",
				shadowOf(mActivity).getNextStartedActivity().getDataString());
	}

	@Test
	public void budgetButtonFallsBackToWebPage() {
		String page = "https://play.google.com/store/apps/details?id=net.bu.budget";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Browser";
		shadowOf(mActivity.getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		// With activity checking on, a started intent that nothing resolves fails, so only the
		// registered web-page intent can start and the click must fall back to it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		mActivity.findViewById(R.id.button_money).performClick();
		assertEquals(page, shadowOf(mActivity).getNextStartedActivity().getDataString());
	}

	@Test
	public void inputRules() {
		// Partial or empty input counts as zero.
		type(".", ".");
		assertEquals("0.00", text(R.id.view_total_rise));
		assertEquals("0.00", text(R.id.view_run));
		type("100", "25");
		// Clearing the rise field resets the result rather than keeping the earlier 100.
		type("", "25");
		assertEquals("0.00", text(R.id.view_total_rise));
		// A zero run stands the stringer upright.
		type("100", "0");
		assertEquals("90.00", text(R.id.view_angle));
	}

	private void type(String totalRise, String run) {
		((EditText)mActivity.findViewById(R.id.input_total_rise)).setText(totalRise);
		((EditText)mActivity.findViewById(R.id.input_total_run)).setText(run);
	}

	private String text(int id) {
		return ((TextView)mActivity.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
