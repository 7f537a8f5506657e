/*
 * Robolectric tests that drive the calculator activity through its keys and base radios, then
 * check the entry field txtInput, the result field txtOutput, which keys are enabled, which radio
 * is checked, and the latest toast. Each test first calls start or startWithSaved, which launch
 * the activity and set the activity field. The press, text, enabled and checked helpers all read
 * that field, so they work only after a start. startWithSaved stores a base option in the "MyPref"
 * preferences before launching, which lets a test check the base the activity comes up in.
 */
package com.quaredor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts the app as a user does: the launcher intent of the manifest opens the activity
 * and its keys are clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Replaced on every start, so after a second start the helpers act on the newest activity.
	 */
	private Activity activity;

	private void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
		// and the next line then throws NullPointerException.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launched = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs the activity through create, start, resume and visible, so views are laid
		// out and have sizes before keysOnScreen measures them.
		activity = Robolectric.buildActivity(launched, intent).setup().get();
	}

	private void startWithSaved(int radioOption) throws Exception {
		// commit() writes synchronously, so the value is stored before start creates the activity
		// that reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
				.putInt("RadioOption", radioOption).commit();
		start();
	}

	/**
	 * Clicks the keys in order; a disabled key can't be clicked by a user, so it fails the test.
	 */
	private void press(int... ids) {
		for (int id : ids) {
			View key = activity.findViewById(id);
			assertTrue(key.isEnabled());
			// performClick runs the click listener at once, so each key's effect is in place
			// before the next key is clicked.
			key.performClick();
		}
	}

	private String text(int id) {
		// Throws ClassCastException if the id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean enabled(int id) {
		return activity.findViewById(id).isEnabled();
	}

	private boolean checked(int id) {
		return ((RadioButton) activity.findViewById(id)).isChecked();
	}

	/** Counts the keys laid out with some part on screen. */
	private int keysOnScreen(View view) {
		if (view instanceof ViewGroup) {
			int count = 0;
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				count += keysOnScreen(((ViewGroup) view).getChildAt(i));
			}
			return count;
		}
		// RadioButton is a subclass of Button, so the base radios count as keys too; zero height
		// drops views that were never laid out, and getGlobalVisibleRect is false for a view that
		// is wholly clipped.
		return view instanceof Button && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect()) ? 1 : 0;
	}

	@Test
	public void startsFromLauncherInDecimal() throws Exception {
		start();
		assertEquals("0", text(R.id.txtInput));
		assertTrue(checked(R.id.radio_dec));
		// In decimal all six letter keys are disabled while 9 stays enabled.
		assertFalse(enabled(R.id.btn_a) || enabled(R.id.btn_b) || enabled(R.id.btn_c) || enabled(R.id.btn_d)
				|| enabled(R.id.btn_e) || enabled(R.id.btn_f));
		assertTrue(enabled(R.id.btn_nine));
		// 30 keys and 4 bases, with the banner in place
		assertEquals(34, keysOnScreen(activity.getWindow().getDecorView()));
	}

	@Test
	public void startsInTheSavedBase() throws Exception {
		// Each startWithSaved overwrites the stored option and builds a fresh activity; here 1
		// brings up hex, 3 octal and 9 binary.
		startWithSaved(1);
		assertTrue(checked(R.id.radio_hex));
		assertTrue(enabled(R.id.btn_f));

		startWithSaved(3);
		assertTrue(checked(R.id.radio_oc));
		assertTrue(enabled(R.id.btn_seven));
		assertFalse(enabled(R.id.btn_eigth) || enabled(R.id.btn_nine) || enabled(R.id.btn_a));

		startWithSaved(9);
		assertTrue(checked(R.id.radio_bin));
		assertTrue(enabled(R.id.btn_one));
		assertFalse(enabled(R.id.btn_two) || enabled(R.id.btn_seven));
	}

	@Test
	public void digitsReplaceZeroOrOperatorAndStopAtFifteen() throws Exception {
		start();
		press(R.id.radio_hex, R.id.btn_f, R.id.btn_plus);
		assertEquals("F", text(R.id.txtInput));
		// Fifteen digits; the first, 1, replaces the F left in the entry after the operator.
		press(R.id.btn_one, R.id.btn_zero, R.id.btn_two, R.id.btn_three, R.id.btn_four,
				R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eigth, R.id.btn_nine, R.id.btn_a,
				R.id.btn_b, R.id.btn_c, R.id.btn_d, R.id.btn_e);
		assertEquals("1023456789ABCDE", text(R.id.txtInput));
		// A sixteenth digit is refused: the text stays as it was and the max_character toast
		// shows.
		press(R.id.btn_f);
		assertEquals("1023456789ABCDE", text(R.id.txtInput));
		assertEquals(activity.getText(R.string.max_character), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteAndClear() throws Exception {
		start();
		press(R.id.btn_one, R.id.btn_two, R.id.btn_del);
		assertEquals("1", text(R.id.txtInput));
		press(R.id.btn_del);
		// Deleting the last digit leaves "0", not an empty entry.
		assertEquals("0", text(R.id.txtInput));
		press(R.id.btn_six, R.id.btn_mult, R.id.btn_seven, R.id.btn_mult, R.id.btn_clr);
		assertEquals("0", text(R.id.txtInput));
		assertEquals("", text(R.id.txtOutput));
		press(R.id.btn_two, R.id.btn_equal);
		assertEquals("=2", text(R.id.txtOutput));
		// Deleting from "-5" ends at "0", with no lone minus sign left behind.
		press(R.id.btn_clr, R.id.btn_five, R.id.btn_plusMinus, R.id.btn_del);
		assertEquals("0", text(R.id.txtInput));
	}

	@Test
	public void plusMinusNegatesInTheActiveBase() throws Exception {
		start();
		press(R.id.btn_five, R.id.btn_plusMinus);
		assertEquals("-5", text(R.id.txtInput));
		press(R.id.btn_clr, R.id.radio_oc, R.id.btn_seven, R.id.btn_plusMinus);
		// -7 as a 32-bit two's complement value is 0xFFFFFFF9, which is 37777777771 in octal.
		assertEquals("37777777771", text(R.id.txtInput));
		press(R.id.btn_clr, R.id.radio_bin, R.id.btn_one, R.id.btn_plusMinus);
		// -1 in binary is 32 ones.
		assertEquals("11111111111111111111111111111111", text(R.id.txtInput));
	}

	@Test
	public void twosComplementTextParsesBack() throws Exception {
		start();
		// Negating twice gives 1 back, so the text FFFFFFFF reads back in as -1.
		press(R.id.radio_hex, R.id.btn_one, R.id.btn_plusMinus, R.id.btn_plusMinus);
		assertEquals("1", text(R.id.txtInput));
		press(R.id.btn_not, R.id.btn_not);
		assertEquals("1", text(R.id.txtInput));
		press(R.id.radio_bin, R.id.btn_not, R.id.btn_not);
		assertEquals("1", text(R.id.txtInput));
		// -5 entered in decimal becomes FFFFFFFB in hex, and adding 6 gives 1.
		press(R.id.radio_dec, R.id.btn_clr, R.id.btn_five, R.id.btn_plusMinus, R.id.radio_hex, R.id.btn_plus,
				R.id.btn_six, R.id.btn_equal);
		assertEquals("=1", text(R.id.txtOutput));
		// 2 times -F is -30, shown as FFFFFFE2; the second multiply shows the running product.
		press(R.id.btn_two, R.id.btn_mult, R.id.btn_f, R.id.btn_plusMinus, R.id.btn_mult);
		assertEquals("=FFFFFFE2", text(R.id.txtOutput));
	}

	@Test
	public void arithmeticKeepsPriority() throws Exception {
		start();
		press(R.id.btn_one, R.id.btn_two, R.id.btn_plus, R.id.btn_three, R.id.btn_zero, R.id.btn_equal);
		assertEquals("=42", text(R.id.txtOutput));
		// 3*4 is done first, so 2+12 gives 14.
		press(R.id.btn_two, R.id.btn_plus, R.id.btn_three, R.id.btn_mult, R.id.btn_four, R.id.btn_equal);
		assertEquals("=14", text(R.id.txtOutput));
		press(R.id.btn_six, R.id.btn_mult, R.id.btn_seven, R.id.btn_mult);
		assertEquals("=42", text(R.id.txtOutput));
		press(R.id.btn_clr, R.id.btn_nine, R.id.btn_minus, R.id.btn_four, R.id.btn_plus);
		assertEquals("=5", text(R.id.txtOutput));
		press(R.id.btn_one, R.id.btn_zero, R.id.btn_equal);
		assertEquals("=15", text(R.id.txtOutput));
		// Integer division truncates 7/2 to 3.
		press(R.id.btn_seven, R.id.btn_div, R.id.btn_two, R.id.btn_equal);
		assertEquals("=3", text(R.id.txtOutput));
		// A zero divisor is refused until the entry changes.
		press(R.id.btn_eigth, R.id.btn_div, R.id.btn_zero, R.id.btn_plus, R.id.btn_equal);
		assertEquals(activity.getText(R.string.division_by_zero), ShadowToast.getTextOfLatestToast());
		// The pending 8 / now takes 2, giving 4.
		press(R.id.btn_two, R.id.btn_equal);
		assertEquals("=4", text(R.id.txtOutput));
		// Decimal text beyond 32 bits is narrowed, as in the other bases.
		press(R.id.btn_four, R.id.btn_two, R.id.btn_nine, R.id.btn_four, R.id.btn_nine, R.id.btn_six, R.id.btn_seven,
				R.id.btn_two, R.id.btn_nine, R.id.btn_seven, R.id.btn_plus, R.id.btn_one, R.id.btn_equal);
		assertEquals("=2", text(R.id.txtOutput));
		// The second operator replaces the first, so 8*2 gives 16.
		press(R.id.btn_eigth, R.id.btn_plus, R.id.btn_mult, R.id.btn_two, R.id.btn_equal);
		assertEquals("=16", text(R.id.txtOutput));
		// Nothing queued: "=" echoes the entry and the next digit goes on with it.
		press(R.id.btn_five, R.id.btn_equal);
		assertEquals("=5", text(R.id.txtOutput));
		press(R.id.btn_six);
		assertEquals("56", text(R.id.txtInput));
		// F times 2 is 30, shown as 1E in hex.
		press(R.id.btn_clr, R.id.radio_hex, R.id.btn_f, R.id.btn_mult, R.id.btn_two, R.id.btn_mult);
		assertEquals("=1E", text(R.id.txtOutput));
	}

	@Test
	public void logicalOperatorsBindLooser() throws Exception {
		start();
		// 1100 AND 1010 is 1000, that is 8.
		press(R.id.btn_one, R.id.btn_two, R.id.btn_and, R.id.btn_one, R.id.btn_zero, R.id.btn_equal);
		assertEquals("=8", text(R.id.txtOutput));
		press(R.id.btn_one, R.id.btn_two, R.id.btn_or, R.id.btn_three, R.id.btn_equal);
		assertEquals("=15", text(R.id.txtOutput));
		// 1100 XOR 1010 is 0110, that is 6.
		press(R.id.btn_one, R.id.btn_two, R.id.btn_xor, R.id.btn_one, R.id.btn_zero, R.id.btn_equal);
		assertEquals("=6", text(R.id.txtOutput));
		// 2+4 is done first, so 3 AND 6 gives 2; AND done first would give 6.
		press(R.id.btn_three, R.id.btn_and, R.id.btn_two, R.id.btn_plus, R.id.btn_four, R.id.btn_equal);
		assertEquals("=2", text(R.id.txtOutput));
		// Bitwise NOT of 5 is -6.
		press(R.id.btn_five, R.id.btn_not);
		assertEquals("-6", text(R.id.txtInput));
	}

	@Test
	public void shifts() throws Exception {
		start();
		// 3 shifted left by 4 is 48; 100 shifted right by 2 is 25.
		press(R.id.btn_three, R.id.btn_shiftL, R.id.btn_four, R.id.btn_equal);
		assertEquals("=48", text(R.id.txtOutput));
		press(R.id.btn_one, R.id.btn_zero, R.id.btn_zero, R.id.btn_shiftR, R.id.btn_two, R.id.btn_equal);
		assertEquals("=25", text(R.id.txtOutput));
	}

	@Test
	public void basesConvertAndAreSaved() throws Exception {
		start();
		// 255+1 is 256, which reads as 100 once hex is chosen.
		press(R.id.btn_two, R.id.btn_five, R.id.btn_five, R.id.btn_plus, R.id.btn_one, R.id.btn_equal,
				R.id.radio_hex);
		assertEquals("=100", text(R.id.txtOutput));
		assertTrue(enabled(R.id.btn_a));
		press(R.id.radio_bin);
		assertEquals("=100000000", text(R.id.txtOutput));
		assertFalse(enabled(R.id.btn_two));
		// Binary 1011 is 11, shown as 13 in octal and 11 in decimal.
		press(R.id.btn_one, R.id.btn_zero, R.id.btn_one, R.id.btn_one, R.id.radio_oc);
		assertEquals("13", text(R.id.txtInput));
		press(R.id.radio_dec);
		assertEquals("11", text(R.id.txtInput));
		press(R.id.radio_oc);
		// A fresh start has to come back in octal, the base last chosen, with 8 and 9 disabled.
		start();
		assertTrue(checked(R.id.radio_oc));
		assertFalse(enabled(R.id.btn_eigth) || enabled(R.id.btn_nine));
	}
}
