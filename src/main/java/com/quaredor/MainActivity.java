/*
 * Runs a calculator screen for 32-bit integers in hex, decimal, octal or binary. Digit and
 * operator buttons edit an entry text field, and each operand is turned into a decimal string and
 * queued with operator names in one shared list, so the arithmetic never depends on the shown
 * base. onButtonClicked decides for each operator whether to fold part of that list at once,
 * through getLastResult or ProcessBuffer, or only to queue it. Text is always parsed as a long in
 * the current base and narrowed to int, so two's complement strings such as hex FFFFFFFB read back
 * as -5. onRadioButtonClicked converts both fields to the newly chosen base, enables only the
 * digits valid in it and saves the choice in shared preferences, which onCreate reads back on the
 * next start.
 */
package com.quaredor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Every handler reads and writes the same two text views and the fields below; of all this state,
 * only the base choice is written to preferences.
 */
public class MainActivity extends Activity {
	/**
	 * Entry length limit in characters, counting a leading minus sign; the digit cases refuse to
	 * grow the entry once it reaches this length.
	 */
	private final static int MAX_CHARACTER = 15;
	/**
	 * Ad unit id given to the banner before its first load request.
	 */
	private final static String BANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	private AdView banner;

	/**
	 * Pending expression: operands as decimal int strings alternating with operator names ("x",
	 * "/", "+", "-", "AND", "OR", "XOR", "SHIFTL", "SHIFTR"), e.g. 12 + 3 x waiting for its right
	 * operand is ["12", "+", "3", "x"]. Between presses a non-empty list ends with an operator;
	 * the entry is appended just before the list is evaluated.
	 */
	private ArrayList<String> attribuitionBuffer = new ArrayList<String>();
	/**
	 * True right after an operator press: a second operator then replaces the queued one instead
	 * of adding another, and the next digit starts a new entry instead of appending to the operand
	 * still shown.
	 */
	private boolean lastBtnWasOperator = false;
	/**
	 * Set after "=" evaluates a non-empty expression, so the next button press first resets the
	 * entry to "0".
	 */
	private boolean equalWasPressed = false;
	/**
	 * Current base: 1 hex, 2 decimal, 3 octal, 4 binary; every parse and format step branches on
	 * it. It is 0 only until onCreate assigns it.
	 */
	private int radioChecked = 0;

	/************************************************************
	 *                                                          *
	 *                ANDROID SPECIFIC METHODS                  *
	 *                                                          *
	 ***********************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Banner creation
		banner = new AdView(this);
		banner.setAdUnitId(BANNER_ID);
		banner.setAdSize(AdSize.BANNER);

		// Add the AdView to the view hierarchy.
		LinearLayout layout = (LinearLayout) findViewById(R.id.bannerLayout);
		// The banner goes into the bannerLayout container, which the cast requires to be a
		// LinearLayout.
		layout.addView(banner);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		banner.loadAd(adRequest);

		// The entry starts at "0"; the digit cases treat that text as empty and replace it with
		// the next digit.
		TextView text = (TextView) findViewById(R.id.txtInput);
		text.setText("0");

		// Ignoring the orientation sensor
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// Restoring the last radio button option
		// The same preference key is written in onRadioButtonClicked; stored values run 1..4, and
		// 0 means never saved.
		SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		int radioOption = pref.getInt("RadioOption", 0);
		// Each branch does what onRadioButtonClicked does for that base: check the button, disable
		// the digits the base lacks and set radioChecked. A missing value falls into decimal, hex
		// disables nothing, and any value other than 0 to 3 falls into binary.
		if ((radioOption == 0) || (radioOption == 2)) { // decimal
			RadioButton b = (RadioButton) findViewById(R.id.radio_dec);
			b.setChecked(true);
			disableForDecimal();
			radioChecked = 2;
		} else if (radioOption == 1) { // hex
			RadioButton b = (RadioButton) findViewById(R.id.radio_hex);
			b.setChecked(true);
			radioChecked = 1;
		} else if (radioOption == 3) { // octal
			RadioButton b = (RadioButton) findViewById(R.id.radio_oc);
			b.setChecked(true);
			disableForOctal();
			radioChecked = 3;
		} else {// binary
			RadioButton b = (RadioButton) findViewById(R.id.radio_bin);
			b.setChecked(true);
			disableForBin();
			radioChecked = 4;
		}
	}

	/**********************************************************
	 *                                                        *
	 *                   BUTTONS LISTENERS                    *
	 *                                                        *
	 **********************************************************/
	public void onButtonClicked(View view) {
		// Both views are looked up on every press; userOutput shows "=" followed by a running or
		// final result.
		TextView userInput = (TextView) findViewById(R.id.txtInput);
		TextView userOutput = (TextView) findViewById(R.id.txtOutput);
		int auxUserInput = 0;

		// The reset happens before text is read, so after "=" a digit starts a fresh entry and an
		// operator takes 0 as its left operand.
		if (equalWasPressed) {
			userInput.setText("0");
			equalWasPressed = false;
		}

		String text = userInput.getText().toString();
		// A pending "/" divides by the entry once "=", or an operator right after a number, stores
		// it; a zero divisor is refused there, so the entry can be changed first.
		int id = view.getId();
		// The radix chain matches the one in storeOnCalculationBuffer, so the zero test sees the
		// same value that would be queued.
		if ((attribuitionBuffer.size() > 0) && attribuitionBuffer.get(attribuitionBuffer.size() - 1).equals("/")
				&& ((id == R.id.btn_equal) || (!lastBtnWasOperator && ((id == R.id.btn_div) || (id == R.id.btn_mult)
						|| (id == R.id.btn_minus) || (id == R.id.btn_plus) || (id == R.id.btn_and) || (id == R.id.btn_or)
						|| (id == R.id.btn_xor) || (id == R.id.btn_shiftL) || (id == R.id.btn_shiftR))))
				&& ((int) Long.parseLong(text,
						(radioChecked == 1) ? 16 : (radioChecked == 2) ? 10 : (radioChecked == 3) ? 8 : 2) == 0)) {
			Toast.makeText(this, getText(R.string.division_by_zero), Toast.LENGTH_SHORT).show();
			return;
		}
		// Each case handles one button id; ids with no case reach default and change nothing.
		switch (view.getId()) {
		// Numbers pressed
		case R.id.btn_zero:
			// Entry stops at MAX_CHARACTER characters. Text beyond 32 bits is narrowed to int when
			// it is parsed, e.g. decimal 4294967297 counts as 1.
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				// An entry of "0", or one left over from an operator press, is replaced rather
				// than appended to, so no leading zeros build up: "0" then 0 stays "0", and 12, +,
				// 0 shows "0".
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "0";
				} else {
					text = "0";
				}
				userInput.setText(text);
				// Clearing the flag makes later digits append to this new entry.
				lastBtnWasOperator = false;
			}

			break;
		// Digits 1 to F repeat the zero case with their own character; digits the current base
		// cannot use are kept out by the disableFor methods, not checked here.
		case R.id.btn_one:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "1";
				} else {
					text = "1";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;
		case R.id.btn_two:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "2";
				} else {
					text = "2";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;
		case R.id.btn_three:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "3";
				} else {
					text = "3";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;
		case R.id.btn_four:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "4";
				} else {
					text = "4";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;
		case R.id.btn_five:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "5";
				} else {
					text = "5";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;
		case R.id.btn_six:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "6";
				} else {
					text = "6";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;
		case R.id.btn_seven:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "7";
				} else {
					text = "7";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;
		case R.id.btn_eigth:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "8";
				} else {
					text = "8";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;
		case R.id.btn_nine:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "9";
				} else {
					text = "9";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;
		// Letters are appended in upper case, matching what myParse and the base conversions
		// produce.
		case R.id.btn_a:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "A";
				} else {
					text = "A";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;
		case R.id.btn_b:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "B";
				} else {
					text = "B";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;
		case R.id.btn_c:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "C";
				} else {
					text = "C";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;
		case R.id.btn_d:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "D";
				} else {
					text = "D";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;
		case R.id.btn_e:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "E";
				} else {
					text = "E";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;
		case R.id.btn_f:
			if (text.length() == MAX_CHARACTER) {
				Toast.makeText(this, getText(R.string.max_character), Toast.LENGTH_SHORT).show();
			} else {
				if (!text.equals("0") && !lastBtnWasOperator) {
					text += "F";
				} else {
					text = "F";
				}
				userInput.setText(text);
				lastBtnWasOperator = false;
			}

			break;

		case R.id.btn_del:
			// Deleting the last remaining digit leaves "0", never empty text or a lone "-", so later
			// parsing always has a digit to read.
			if (text.replace("-", "").length() > 1) {
				text = text.substring(0, text.length() - 1);
			} else {
				text = "0";
			}
			// lastBtnWasOperator is left as it was, so a delete right after an operator edits the
			// operand still shown, but the next digit still replaces it.
			userInput.setText(text);
			break;

		// Operator buttons
		case R.id.btn_clr:
			// Clear drops the whole pending expression and both fields; the base and
			// equalWasPressed are not touched.
			attribuitionBuffer.clear();
			lastBtnWasOperator = false;
			userOutput.setText("");
			userInput.setText("0");
			break;

		case R.id.btn_plusMinus:
			// Hex, octal and binary results are 32-bit two's complement, e.g. negating binary 1
			// gives 32 ones, so text is parsed as a long and narrowed back to int.
			if (!text.equals("0")) {
				// Zero is skipped because its negation is itself.
				if (radioChecked == 1) {
					// For example, hex FFFFFFFB parses to 4294967291, narrows to -5 and is shown
					// negated as "5".
					auxUserInput = (int) Long.parseLong(text, 16);
					auxUserInput *= -1;
					text = Integer.toHexString(auxUserInput).toUpperCase();
					userInput.setText(text);
				} else if (radioChecked == 2) {
					// A decimal entry may carry a leading minus, which Long.parseLong accepts, so
					// "-5" becomes "5".
					auxUserInput = (int) Long.parseLong(text);
					auxUserInput *= -1;
					text = Integer.toString(auxUserInput);
					userInput.setText(text);
				} else if (radioChecked == 3) {
					auxUserInput = (int) Long.parseLong(text, 8);
					auxUserInput *= -1;
					text = Integer.toOctalString(auxUserInput).toUpperCase();
					userInput.setText(text);
				} else {
					auxUserInput = (int) Long.parseLong(text, 2);
					auxUserInput *= -1;
					text = Integer.toBinaryString(auxUserInput);
					userInput.setText(text);
				}
			}
			break;

		case R.id.btn_div:
			// A repeated operator press swaps the queued operator, e.g. ["6", "+"] becomes ["6",
			// "/"]; the size check keeps set() off an empty list.
			if (lastBtnWasOperator) {
				if (attribuitionBuffer.size() > 0) {
					attribuitionBuffer.set(attribuitionBuffer.size() - 1, "/");
				}
			} else {
				if (attribuitionBuffer.size() > 0) {
					// When the queued operator is x, / or a shift, getLastResult applies it to its
					// left operand and the entry at once, e.g. ["6", "x"] with entry 3 shows =18
					// and becomes ["18", "/"]. After +, -, AND, OR or XOR, the entry and "/" are
					// only queued, so the division binds to the entry first.
					if (need2CalculateHighPriority()) {
						int ret = getLastResult(userInput.getText().toString());
						userOutput.setText("=" + myParse(ret));
						// The left operand and the operator are overwritten in place, so the list
						// keeps its length.
						attribuitionBuffer.set(attribuitionBuffer.size() - 2, Integer.toString(ret));
						attribuitionBuffer.set(attribuitionBuffer.size() - 1, "/");
					} else {
						storeOnCalculationBuffer(userInput.getText().toString());
						attribuitionBuffer.add("/");
					}
				} else {
					// First operator of an expression: the entry becomes the left operand.
					storeOnCalculationBuffer(userInput.getText().toString());
					attribuitionBuffer.add("/");
				}
			}
			lastBtnWasOperator = true;
			break;

		case R.id.btn_mult:
			// Same flow as "/", queuing "x"; when the queued operator is "/", the zero check
			// before the switch also covers this press.
			if (lastBtnWasOperator) {
				if (attribuitionBuffer.size() > 0) {
					attribuitionBuffer.set(attribuitionBuffer.size() - 1, "x");
				}
			} else {
				if (attribuitionBuffer.size() > 0) {
					if (need2CalculateHighPriority()) {
						int ret = getLastResult(userInput.getText().toString());
						userOutput.setText("=" + myParse(ret));
						attribuitionBuffer.set(attribuitionBuffer.size() - 2, Integer.toString(ret));
						attribuitionBuffer.set(attribuitionBuffer.size() - 1, "x");
					} else {
						storeOnCalculationBuffer(userInput.getText().toString());
						attribuitionBuffer.add("x");
					}
				} else {
					storeOnCalculationBuffer(userInput.getText().toString());
					attribuitionBuffer.add("x");
				}
			}
			lastBtnWasOperator = true;
			break;

		case R.id.btn_minus:
			if (lastBtnWasOperator) {
				if (attribuitionBuffer.size() > 0) {
					attribuitionBuffer.set(attribuitionBuffer.size() - 1, "-");
				}
			} else {
				if (attribuitionBuffer.size() > 0) {
					// A queued arithmetic or shift operator means everything pending can be
					// folded: the entry is appended and ProcessBuffer runs every stage up to
					// subtraction, e.g. ["2", "+", "3", "x"] with entry 4 collapses to ["14"] and
					// shows =14 before "-" is added.
					if (need2CalculateLowPriority()) {
						storeOnCalculationBuffer(userInput.getText().toString());
						int ret = ProcessBuffer("-");
						userOutput.setText("=" + myParse(ret));
						attribuitionBuffer.add("-");
					} else {
						// After AND, OR or XOR the entry and "-" are only queued, so the
						// subtraction finishes before the bitwise operator uses its result.
						storeOnCalculationBuffer(userInput.getText().toString());
						attribuitionBuffer.add("-");
					}
				} else {
					storeOnCalculationBuffer(userInput.getText().toString());
					attribuitionBuffer.add("-");
				}
			}
			lastBtnWasOperator = true;
			break;

		case R.id.btn_plus:
			// Mirror of the "-" case, queuing "+".
			if (lastBtnWasOperator) {
				if (attribuitionBuffer.size() > 0) {
					attribuitionBuffer.set(attribuitionBuffer.size() - 1, "+");
				}
			} else {
				if (attribuitionBuffer.size() > 0) {
					if (need2CalculateLowPriority()) {
						storeOnCalculationBuffer(userInput.getText().toString());
						int ret = ProcessBuffer("+");
						userOutput.setText("=" + myParse(ret));
						attribuitionBuffer.add("+");
					} else {
						storeOnCalculationBuffer(userInput.getText().toString());
						attribuitionBuffer.add("+");
					}
				} else {
					storeOnCalculationBuffer(userInput.getText().toString());
					attribuitionBuffer.add("+");
				}
			}
			lastBtnWasOperator = true;
			break;

		case R.id.btn_equal:
			// With nothing queued, the entry is echoed as the result and nothing is evaluated.
			if (attribuitionBuffer.size() == 0) {
				equalWasPressed = false;
				if (radioChecked == 1) {
					userOutput.setText("=" + userInput.getText().toString());
				} else {
					userOutput.setText("=" + userInput.getText().toString());
				}
			} else {
				// Set before evaluating so that the next press starts a new entry.
				equalWasPressed = true;
				// The entry becomes the last right operand; ProcessBuffer("") then runs every
				// stage, since an empty name matches none of its skip tests, e.g. ["5", "AND",
				// "2", "+"] with entry 1 gives 5 AND 3 = 1.
				storeOnCalculationBuffer(userInput.getText().toString());
				int aux = ProcessBuffer("");
				if (radioChecked == 1) {
					userOutput.setText("=" + Integer.toHexString(aux).toUpperCase());
				} else if (radioChecked == 2) {
					userOutput.setText("=" + Integer.toString(aux));
				} else if (radioChecked == 3) {
					userOutput.setText("=" + Integer.toOctalString(aux).toUpperCase());
				} else {
					userOutput.setText("=" + Integer.toBinaryString(aux));
				}
				// After a full evaluation the list is emptied; the result lives only in the output
				// text, not as a queued operand.
				attribuitionBuffer.clear();
			}
			lastBtnWasOperator = false;
			break;

		// Logical operators
		case R.id.btn_and:
			if (lastBtnWasOperator) {
				if (attribuitionBuffer.size() > 0) {
					attribuitionBuffer.set(attribuitionBuffer.size() - 1, "AND");
				}
			} else {
				// Unlike the arithmetic operators, a non-empty list is always evaluated here:
				// ProcessBuffer("AND") folds all arithmetic, shifts and ANDs but leaves OR and XOR
				// queued, so the new AND binds before them.
				if (attribuitionBuffer.size() > 0) {
					storeOnCalculationBuffer(userInput.getText().toString());
					int ret = ProcessBuffer("AND");
					userOutput.setText("=" + myParse(ret));
					attribuitionBuffer.add("AND");
				} else {
					storeOnCalculationBuffer(userInput.getText().toString());
					attribuitionBuffer.add("AND");
				}
			}
			lastBtnWasOperator = true;
			break;

		case R.id.btn_or:
			if (lastBtnWasOperator) {
				if (attribuitionBuffer.size() > 0) {
					attribuitionBuffer.set(attribuitionBuffer.size() - 1, "OR");
				}
			} else {
				if (attribuitionBuffer.size() > 0) {
					storeOnCalculationBuffer(userInput.getText().toString());
					// OR evaluates with an empty operator name, folding every queued operator
					// before "OR" is added.
					int ret = ProcessBuffer("");
					userOutput.setText("=" + myParse(ret));
					attribuitionBuffer.add("OR");
				} else {
					storeOnCalculationBuffer(userInput.getText().toString());
					attribuitionBuffer.add("OR");
				}
			}
			lastBtnWasOperator = true;
			break;

		case R.id.btn_xor:
			if (lastBtnWasOperator) {
				if (attribuitionBuffer.size() > 0) {
					attribuitionBuffer.set(attribuitionBuffer.size() - 1, "XOR");
				}
			} else {
				if (attribuitionBuffer.size() > 0) {
					storeOnCalculationBuffer(userInput.getText().toString());
					// Same full evaluation as OR before "XOR" is queued.
					int ret = ProcessBuffer("");
					userOutput.setText("=" + myParse(ret));
					attribuitionBuffer.add("XOR");
				} else {
					storeOnCalculationBuffer(userInput.getText().toString());
					attribuitionBuffer.add("XOR");
				}
			}
			lastBtnWasOperator = true;
			break;

		case R.id.btn_not:
			// Bitwise complement in the current base: binary 101 (5) becomes -6, shown as 29 ones
			// followed by 010, and decimal 5 becomes -6; an entry of "0" is left as is.
			if (!text.equals("0")) {
				if (radioChecked == 1) {
					auxUserInput = (int) Long.parseLong(text, 16);
					auxUserInput = ~auxUserInput;
					text = Integer.toHexString(auxUserInput).toUpperCase();
					userInput.setText(text);
				} else if (radioChecked == 2) {
					auxUserInput = (int) Long.parseLong(text);
					auxUserInput = ~auxUserInput;
					text = Integer.toString(auxUserInput);
					userInput.setText(text);
				} else if (radioChecked == 3) {
					auxUserInput = (int) Long.parseLong(text, 8);
					auxUserInput = ~auxUserInput;
					text = Integer.toOctalString(auxUserInput).toUpperCase();
					userInput.setText(text);
				} else {
					auxUserInput = (int) Long.parseLong(text, 2);
					auxUserInput = ~auxUserInput;
					text = Integer.toBinaryString(auxUserInput);
					userInput.setText(text);
				}
			}
			break;

		case R.id.btn_shiftL:
			if (lastBtnWasOperator) {
				if (attribuitionBuffer.size() > 0) {
					attribuitionBuffer.set(attribuitionBuffer.size() - 1, "SHIFTL");
				}
			} else {
				// ProcessBuffer("SHIFTL") folds only x, / and shifts, leaving +, - and the bitwise
				// operators queued; its return value is not shown. For example, ["2", "+", "3"]
				// stays as it is and gets "SHIFTL", so 2 + 3 SHIFTL 1 = later gives 2 + 6 = 8.
				if (attribuitionBuffer.size() > 0) {
					storeOnCalculationBuffer(userInput.getText().toString());
					ProcessBuffer("SHIFTL");
					attribuitionBuffer.add("SHIFTL");
				} else {
					storeOnCalculationBuffer(userInput.getText().toString());
					attribuitionBuffer.add("SHIFTL");
				}
			}
			lastBtnWasOperator = true;
			break;

		case R.id.btn_shiftR:
			if (lastBtnWasOperator) {
				if (attribuitionBuffer.size() > 0) {
					attribuitionBuffer.set(attribuitionBuffer.size() - 1, "SHIFTR");
				}
			} else {
				// Same as SHIFTL but queues an arithmetic right shift, which keeps the sign: -8 >>
				// 1 is -4.
				if (attribuitionBuffer.size() > 0) {
					storeOnCalculationBuffer(userInput.getText().toString());
					ProcessBuffer("SHIFTR");
					attribuitionBuffer.add("SHIFTR");
				} else {
					storeOnCalculationBuffer(userInput.getText().toString());
					attribuitionBuffer.add("SHIFTR");
				}
			}
			lastBtnWasOperator = true;
			break;

		default:
			break;

		}

	}

	/************************************************************
	 *                                                          *
	 *                 LISTENER FOR RADIO BUTTONS               *
	 *                                                          *
	 ***********************************************************/

	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();
		TextView userInput = (TextView) findViewById(R.id.txtInput);
		String text = userInput.getText().toString();
		TextView userOutput = (TextView) findViewById(R.id.txtOutput);
		// outText is either empty or "=" followed by a value in the old base; the cases below
		// strip that first character before parsing.
		String outText = userOutput.getText().toString();

		// Writing the selected radio option in the shared preference
		SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();

		// Check which radio button was clicked

		enableAll();
		// enableAll has just re-enabled every digit, so each case only disables what its base
		// lacks, and hex needs no call.
		switch (view.getId()) {
		case R.id.radio_hex:
			// radioChecked still holds the old base until the end of the case; if the old and new
			// base match, no branch applies and the text stays.
			if (checked) {
				if (!text.equals("0")) {
					if (radioChecked == 2) {
						// Parsing as a long and narrowing lets 32-bit two's complement text
						// round-trip: decimal -5 becomes FFFFFFFB, and FFFFFFFB parses as
						// 4294967291, which narrows back to -5, text that Integer.parseInt would
						// reject as out of range.
						long l = Long.parseLong(text);
						text = Integer.toHexString((int) l).toUpperCase();
						userInput.setText(text);
					} else if (radioChecked == 3) {
						long l = Long.parseLong(text, 8);
						text = Integer.toHexString((int) l).toUpperCase();
						userInput.setText(text);
					} else if (radioChecked == 4) {
						long l = Long.parseLong(text, 2);
						text = Integer.toHexString((int) l).toUpperCase();
						userInput.setText(text);
					}
				}

				// An empty output means no result has been shown yet, so there is nothing to
				// convert.
				if (!outText.equals("")) {
					outText = outText.substring(1, outText.length());
					if (radioChecked == 2) {
						long l = Long.parseLong(outText);
						outText = Integer.toHexString((int) l).toUpperCase();
						userOutput.setText("=" + outText);
					} else if (radioChecked == 3) {
						long l = Long.parseLong(outText, 8);
						outText = Integer.toHexString((int) l).toUpperCase();
						userOutput.setText("=" + outText);
					} else if (radioChecked == 4) {
						long l = Long.parseLong(outText, 2);
						outText = Integer.toHexString((int) l).toUpperCase();
						userOutput.setText("=" + outText);
					}
				}
				// The value written here is only stored by the commit call after the switch.
				edit.putInt("RadioOption", 1);
				radioChecked = 1;
			}
			break;

		case R.id.radio_dec:
			if (checked) {
				if (!text.equals("0")) {
					if (radioChecked == 1) {
						// Hex, octal or binary text with the top bit set reads back as a negative
						// decimal, e.g. hex FFFFFFFF gives -1.
						long l = Long.parseLong(text, 16);
						text = Integer.toString((int) l);
						userInput.setText(text);
					} else if (radioChecked == 3) {
						long l = Long.parseLong(text, 8);
						text = Integer.toString((int) l);
						userInput.setText(text);
					} else if (radioChecked == 4) {
						long l = Long.parseLong(text, 2);
						text = Integer.toString((int) l);
						userInput.setText(text);
					}
				}

				if (!outText.equals("")) {
					outText = outText.substring(1, outText.length());
					if (radioChecked == 1) {
						long l = Long.parseLong(outText, 16);
						outText = Integer.toString((int) l);
						userOutput.setText("=" + outText);
					} else if (radioChecked == 3) {
						long l = Long.parseLong(outText, 8);
						outText = Integer.toString((int) l);
						userOutput.setText("=" + outText);
					} else if (radioChecked == 4) {
						long l = Long.parseLong(outText, 2);
						outText = Integer.toString((int) l);
						userOutput.setText("=" + outText);
					}
				}
				edit.putInt("RadioOption", 2);
				radioChecked = 2;
				// Called after radioChecked is updated, hiding A to F.
				disableForDecimal();
			}
			break;

		case R.id.radio_oc:
			if (checked) {
				if (!text.equals("0")) {
					if (radioChecked == 1) {
						long l = Long.parseLong(text, 16);
						text = Integer.toOctalString((int) l);
						userInput.setText(text);
					} else if (radioChecked == 2) {
						long l = Long.parseLong(text);
						text = Integer.toOctalString((int) l);
						userInput.setText(text);
					} else if (radioChecked == 4) {
						long l = Long.parseLong(text, 2);
						text = Integer.toOctalString((int) l);
						userInput.setText(text);
					}
				}

				if (!outText.equals("")) {
					outText = outText.substring(1, outText.length());
					if (radioChecked == 1) {
						long l = Long.parseLong(outText, 16);
						outText = Integer.toOctalString((int) l);
						userOutput.setText("=" + outText);
					} else if (radioChecked == 2) {
						long l = Long.parseLong(outText);
						outText = Integer.toOctalString((int) l);
						userOutput.setText("=" + outText);
					} else if (radioChecked == 4) {
						long l = Long.parseLong(outText, 2);
						outText = Integer.toOctalString((int) l);
						userOutput.setText("=" + outText);
					}
				}
				edit.putInt("RadioOption", 3);
				radioChecked = 3;
				disableForOctal();
			}
			break;

		case R.id.radio_bin:
			if (checked) {
				if (!text.equals("0")) {
					if (radioChecked == 1) {
						// Negative values come out as the full 32-digit two's complement, e.g. hex
						// FFFFFFFF becomes 32 ones.
						long l = Long.parseLong(text, 16);
						text = Integer.toBinaryString((int) l);
						userInput.setText(text);
					} else if (radioChecked == 2) {
						long l = Long.parseLong(text);
						text = Integer.toBinaryString((int) l);
						userInput.setText(text);
					} else if (radioChecked == 3) {
						long l = Long.parseLong(text, 8);
						text = Integer.toBinaryString((int) l);
						userInput.setText(text);
					}
				}

				if (!outText.equals("")) {
					outText = outText.substring(1, outText.length());
					if (radioChecked == 1) {
						long l = Long.parseLong(outText, 16);
						outText = Integer.toBinaryString((int) l);
						userOutput.setText("=" + outText);
					} else if (radioChecked == 2) {
						long l = Long.parseLong(outText);
						outText = Integer.toBinaryString((int) l);
						userOutput.setText("=" + outText);
					} else if (radioChecked == 3) {
						long l = Long.parseLong(outText, 8);
						outText = Integer.toBinaryString((int) l);
						userOutput.setText("=" + outText);
					}
				}
				edit.putInt("RadioOption", 4);
				radioChecked = 4;
				disableForBin();
			}
			break;
		}
		// commit writes the editor's change to storage synchronously, before the handler returns.
		edit.commit();

	}

	/**
	 * Disables only the six letter digits; this method only disables buttons, so when leaving
	 * octal or binary, enableAll has to run first, as onRadioButtonClicked does.
	 */
	public void disableForDecimal() {
		Button btn = (Button) findViewById(R.id.btn_a);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_b);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_c);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_d);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_e);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_f);
		btn.setEnabled(false);
	}

	/**
	 * Also disables 8 and 9, leaving 0 to 7.
	 */
	public void disableForOctal() {
		Button btn = (Button) findViewById(R.id.btn_a);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_b);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_c);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_d);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_e);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_f);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_eigth);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_nine);
		btn.setEnabled(false);
	}

	/**
	 * Disables every digit from 2 to F, leaving 0 and 1.
	 */
	public void disableForBin() {
		Button btn = (Button) findViewById(R.id.btn_a);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_b);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_c);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_d);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_e);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_f);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_eigth);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_nine);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_seven);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_six);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_five);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_four);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_three);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.btn_two);
		btn.setEnabled(false);
	}

	/**
	 * Re-enables every digit the disable methods touch; 0 and 1 are never disabled, so they are
	 * not listed.
	 */
	public void enableAll() {
		Button btn = (Button) findViewById(R.id.btn_a);
		btn.setEnabled(true);
		btn = (Button) findViewById(R.id.btn_b);
		btn.setEnabled(true);
		btn = (Button) findViewById(R.id.btn_c);
		btn.setEnabled(true);
		btn = (Button) findViewById(R.id.btn_d);
		btn.setEnabled(true);
		btn = (Button) findViewById(R.id.btn_e);
		btn.setEnabled(true);
		btn = (Button) findViewById(R.id.btn_f);
		btn.setEnabled(true);
		btn = (Button) findViewById(R.id.btn_eigth);
		btn.setEnabled(true);
		btn = (Button) findViewById(R.id.btn_nine);
		btn.setEnabled(true);
		btn = (Button) findViewById(R.id.btn_seven);
		btn.setEnabled(true);
		btn = (Button) findViewById(R.id.btn_six);
		btn.setEnabled(true);
		btn = (Button) findViewById(R.id.btn_five);
		btn.setEnabled(true);
		btn = (Button) findViewById(R.id.btn_four);
		btn.setEnabled(true);
		btn = (Button) findViewById(R.id.btn_three);
		btn.setEnabled(true);
		btn = (Button) findViewById(R.id.btn_two);
		btn.setEnabled(true);
	}

	/**
	 * Folds the queued list in place in fixed stages: multiplication, division, left shift, right
	 * shift, then addition and subtraction unless actualOperator names a shift, then AND unless it
	 * names an arithmetic or shift operator, then OR and XOR unless it is AND. The list has to
	 * alternate operand and operator and end with an operand. Returns the value of the last fold,
	 * or 0 if none ran.
	 */
	public int ProcessBuffer(String actualOperator) {
		int total = 0;
		int pos;

		// Multiplications
		for (pos = (attribuitionBuffer.size() - 1); pos >= 0; pos--) {
			if (attribuitionBuffer.get(pos).equals("x")) {
				total = Integer.parseInt(attribuitionBuffer.get(pos - 1));
				// Products wrap in int arithmetic: 65536 x 65536 gives 0.
				total *= Integer.parseInt(attribuitionBuffer.get(pos + 1));
				attribuitionBuffer.set(pos - 1, Integer.toString(total));
				attribuitionBuffer.remove(pos + 1);
				attribuitionBuffer.remove(pos);

			}
		}

		// Divisions
		for (pos = (attribuitionBuffer.size() - 1); pos >= 0; pos--) {
			if (attribuitionBuffer.get(pos).equals("/")) {
				total = Integer.parseInt(attribuitionBuffer.get(pos - 1));
				// Integer division truncates toward zero, e.g. 7 / 2 gives 3; a zero right operand
				// is refused in onButtonClicked before it is stored.
				total /= Integer.parseInt(attribuitionBuffer.get(pos + 1));
				attribuitionBuffer.set(pos - 1, Integer.toString(total));
				attribuitionBuffer.remove(pos + 1);
				attribuitionBuffer.remove(pos);

			}
		}

		// Shifts
		for (pos = (attribuitionBuffer.size() - 1); pos >= 0; pos--) {
			if (attribuitionBuffer.get(pos).equals("SHIFTL")) {
				total = Integer.parseInt(attribuitionBuffer.get(pos - 1));
				// Java uses only the low five bits of an int shift distance, so 1 << 33 gives 2.
				total = total << Integer.parseInt(attribuitionBuffer.get(pos + 1));
				attribuitionBuffer.set(pos - 1, Integer.toString(total));
				attribuitionBuffer.remove(pos + 1);
				attribuitionBuffer.remove(pos);
			}
		}
		for (pos = (attribuitionBuffer.size() - 1); pos >= 0; pos--) {
			if (attribuitionBuffer.get(pos).equals("SHIFTR")) {
				total = Integer.parseInt(attribuitionBuffer.get(pos - 1));
				total = total >> Integer.parseInt(attribuitionBuffer.get(pos + 1));
				attribuitionBuffer.set(pos - 1, Integer.toString(total));
				attribuitionBuffer.remove(pos + 1);
				attribuitionBuffer.remove(pos);
			}
		}
		// A shift press stops after the shift stages, so the pending +, - and bitwise operators
		// stay queued behind the new shift.
		if (actualOperator.equals("SHIFTL") || actualOperator.equals("SHIFTR")) {
			// Nothing to be done.

		} else {
			// Adittions
			for (pos = (attribuitionBuffer.size() - 1); pos >= 0; pos--) {
				// Every addition in the list is folded before any subtraction.
				if (attribuitionBuffer.get(pos).equals("+")) {
					total = Integer.parseInt(attribuitionBuffer.get(pos - 1));
					total += Integer.parseInt(attribuitionBuffer.get(pos + 1));
					attribuitionBuffer.set(pos - 1, Integer.toString(total));
					attribuitionBuffer.remove(pos + 1);
					attribuitionBuffer.remove(pos);

				}
			}
			// Subtractions
			for (pos = (attribuitionBuffer.size() - 1); pos >= 0; pos--) {
				if (attribuitionBuffer.get(pos).equals("-")) {
					total = Integer.parseInt(attribuitionBuffer.get(pos - 1));
					total -= Integer.parseInt(attribuitionBuffer.get(pos + 1));
					attribuitionBuffer.set(pos - 1, Integer.toString(total));
					attribuitionBuffer.remove(pos + 1);
					attribuitionBuffer.remove(pos);

				}
			}
		}

		// Arithmetic and shift presses stop here, leaving each queued AND, OR and XOR for a later
		// call.
		if (actualOperator.equals("+") || actualOperator.equals("-") || actualOperator.equals("*")
				|| actualOperator.equals("/") || actualOperator.equals("SHIFTL") || actualOperator.equals("SHIFTR")) {
			// Nothing to be done
		}

		else {
			// Logical operations
			// And
			for (pos = (attribuitionBuffer.size() - 1); pos >= 0; pos--) {
				if (attribuitionBuffer.get(pos).equals("AND")) {
					total = Integer.parseInt(attribuitionBuffer.get(pos - 1));
					total = total & Integer.parseInt(attribuitionBuffer.get(pos + 1));
					attribuitionBuffer.set(pos - 1, Integer.toString(total));
					attribuitionBuffer.remove(pos + 1);
					attribuitionBuffer.remove(pos);
				}
			}
			// An AND press stops after the AND stage, so queued OR and XOR wait until the new AND
			// has its right operand.
			if (actualOperator.equals("AND")) {
				// nothing to be done
			} else {
				// OR
				for (pos = (attribuitionBuffer.size() - 1); pos >= 0; pos--) {
					if (attribuitionBuffer.get(pos).equals("OR")) {
						total = Integer.parseInt(attribuitionBuffer.get(pos - 1));
						total = total | Integer.parseInt(attribuitionBuffer.get(pos + 1));
						attribuitionBuffer.set(pos - 1, Integer.toString(total));
						attribuitionBuffer.remove(pos + 1);
						attribuitionBuffer.remove(pos);
					}
				}
				// XOR
				for (pos = (attribuitionBuffer.size() - 1); pos >= 0; pos--) {
					if (attribuitionBuffer.get(pos).equals("XOR")) {
						total = Integer.parseInt(attribuitionBuffer.get(pos - 1));
						total = total ^ Integer.parseInt(attribuitionBuffer.get(pos + 1));
						attribuitionBuffer.set(pos - 1, Integer.toString(total));
						attribuitionBuffer.remove(pos + 1);
						attribuitionBuffer.remove(pos);
					}
				}

			}

		}

		// After a complete evaluation this is the single operand left in the list.
		return total;

	}

	/**
	 * Formats an int in the current base for display, upper-cased so hex matches the letter
	 * buttons; outside decimal, negatives appear in two's complement, e.g. -1 in octal is
	 * 37777777777.
	 */
	public String myParse(int ret) {
		String auxRet;
		if (radioChecked == 1) {
			auxRet = Integer.toHexString(ret);
		} else if (radioChecked == 2) {
			auxRet = Integer.toString(ret);
		} else if (radioChecked == 3) {
			auxRet = Integer.toOctalString(ret);
		} else {
			auxRet = Integer.toBinaryString(ret);
		}
		return auxRet.toUpperCase();
	}

	/**
	 * True when the last queued operator is anything but +, -, AND, OR or XOR, which for the names
	 * queued here means x, / or a shift. The list must not be empty, so callers check its size
	 * first.
	 */
	public boolean need2CalculateHighPriority() {
		if (attribuitionBuffer.get(attribuitionBuffer.size() - 1).equals("+"))
			return false;
		else if (attribuitionBuffer.get(attribuitionBuffer.size() - 1).equals("-"))
			return false;
		else if (attribuitionBuffer.get(attribuitionBuffer.size() - 1).equals("AND"))
			return false;
		else if (attribuitionBuffer.get(attribuitionBuffer.size() - 1).equals("OR"))
			return false;
		else if (attribuitionBuffer.get(attribuitionBuffer.size() - 1).equals("XOR"))
			return false;

		return true;
	}

	/**
	 * False only after a bitwise operator; after an arithmetic or shift operator, a + or - press
	 * can fold the whole list.
	 */
	public boolean need2CalculateLowPriority() {
		if (attribuitionBuffer.get(attribuitionBuffer.size() - 1).equals("AND"))
			return false;
		else if (attribuitionBuffer.get(attribuitionBuffer.size() - 1).equals("OR"))
			return false;
		else if (attribuitionBuffer.get(attribuitionBuffer.size() - 1).equals("XOR"))
			return false;
		return true;
	}

	/**
	 * Applies the last queued operator to the operand before it and to the entry parsed in the
	 * current base, e.g. ["6", "/"] with decimal entry 4 gives 1. Returns 0 when the last operator
	 * is not x, / or a shift; a zero divisor is refused in onButtonClicked before this runs.
	 */
	public int getLastResult(String userInput) {
		int aux = 0;
		int auxUserInput;
		if (radioChecked == 1) {
			auxUserInput = (int) Long.parseLong(userInput, 16);
		} else if (radioChecked == 2) {
			auxUserInput = (int) Long.parseLong(userInput);
		} else if (radioChecked == 3) {
			auxUserInput = (int) Long.parseLong(userInput, 8);
		} else {
			auxUserInput = (int) Long.parseLong(userInput, 2);
		}

		if (attribuitionBuffer.get(attribuitionBuffer.size() - 1).equals("x")) {
			aux = Integer.parseInt(attribuitionBuffer.get(attribuitionBuffer.size() - 2)) * auxUserInput;
		} else if (attribuitionBuffer.get(attribuitionBuffer.size() - 1).equals("/")) {
			aux = Integer.parseInt(attribuitionBuffer.get(attribuitionBuffer.size() - 2)) / auxUserInput;
		} else if (attribuitionBuffer.get(attribuitionBuffer.size() - 1).equals("SHIFTL")) {
			aux = Integer.parseInt(attribuitionBuffer.get(attribuitionBuffer.size() - 2)) << auxUserInput;
		} else if (attribuitionBuffer.get(attribuitionBuffer.size() - 1).equals("SHIFTR")) {
			aux = Integer.parseInt(attribuitionBuffer.get(attribuitionBuffer.size() - 2)) >> auxUserInput;
		}

		return aux;
	}

	/**
	 * Queues the entry as a decimal int string whatever base it was typed in, e.g. hex FF is
	 * stored as "255" and binary 32 ones as "-1". ProcessBuffer and getLastResult can then read
	 * operands with Integer.parseInt, and changing the base needs no change to the list.
	 */
	public void storeOnCalculationBuffer(String value) {
		if (radioChecked == 1) {
			attribuitionBuffer.add(Integer.toString((int) Long.parseLong(value, 16)));
		} else if (radioChecked == 2) {
			attribuitionBuffer.add(Integer.toString((int) Long.parseLong(value)));
		} else if (radioChecked == 3) {
			attribuitionBuffer.add(Integer.toString((int) Long.parseLong(value, 8)));
		} else {
			attribuitionBuffer.add(Integer.toString((int) Long.parseLong(value, 2)));
		}
	}

}
