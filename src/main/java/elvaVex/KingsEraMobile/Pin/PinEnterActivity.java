/*
 * Collects a new four-digit PIN twice and saves it once both entries agree. onCreate builds the
 * same keypad as PinActivity, shows the first prompt and attaches PinEnterDigitListener and
 * PinEnterDeleteListener. Those listeners read and write this activity's package-visible fields
 * directly. PinEnterSubmitTask and PinEnterRetryRunnable clear the boxes between entries. The
 * "SourceActivity" extra decides where the digit listener goes after saving: it closes the
 * settings screen or opens the server list.
 */
package elvaVex.KingsEraMobile.Pin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;

public class PinEnterActivity extends Activity
{
    /**
     * Holds the "SourceActivity" extra; PinEnterDigitListener compares it with "Setting" after a
     * successful save.
     */
    String sourceActivity;

    SharedPreferences preferences;

    // Stage = 1 -> first PIN entry; Stage = 2 -> confirmation PIN entry
    int stage = 1;

    // PIN entered in Stages 1 and 2 respectively
    String enteredPin, confirmPin;

    // Default PIN string
    String correctPin = "8888";

    /**
     * Copy of the stage-1 entry. It is kept because enteredPin is cleared before the confirmation
     * is typed, and stage 2 compares against it.
     */
    String firstPin;

    /**
     * An entry of this length ends a stage, so it must match the four entries of pinBoxes.
     */
    final int pinLength = 4;

    /**
     * Both listeners ignore input while this is set; PinEnterSubmitTask resets it to false when it
     * clears the keypad.
     */
    boolean inputLocked = false;

    TextView pinBox0;
    TextView pinBox1;
    TextView pinBox2;
    TextView pinBox3;
    TextView statusMessage;

    Button digitButton0, digitButton1, digitButton2, digitButton3, digitButton4,
           digitButton5, digitButton6, digitButton7, digitButton8, digitButton9;

    Button exitButton, deleteButton;

    /**
     * The listeners index this by enteredPin.length(), so its four slots line up with pinLength.
     */
    TextView[] pinBoxes;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, so window setup precedes the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_pin_enter);

        // Any exception silently skips the rest of this block. For example, an intent with no
        // extras makes b null, so b.getString throws and no digit button gets a listener.
        try
        {
            Bundle b = getIntent().getExtras();
            sourceActivity = b.getString("SourceActivity");

            preferences = getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);

            // Set before the listeners are attached, because both call enteredPin.length() on
            // every click.
            enteredPin = "";

            deleteButton = (Button) findViewById(R.id.buttonDeleteBack);
            deleteButton.setOnClickListener(new PinEnterDeleteListener(this));

            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvTitle.setTypeface(StartupActivity.getBodyTypefaceStatic());

            pinBox0 = (TextView)findViewById(R.id.pinBox0);
            pinBox1 = (TextView) findViewById(R.id.pinBox1);
            pinBox2 = (TextView)findViewById(R.id.pinBox2);
            pinBox3 = (TextView)findViewById(R.id.pinBox3);

            // This label is separate from statusMessage; here it is only styled, and no code in
            // this class changes its text.
            TextView tv = (TextView)findViewById((R.id.Message));
            tv.setTypeface(StartupActivity.getBodyTypefaceStatic());
            tv.setTextColor(Color.rgb(90, 68, 44));

            pinBoxes = new TextView[4];
            pinBoxes[0] = pinBox0;
            pinBoxes[1] = pinBox1;
            pinBoxes[2] = pinBox2;
            pinBoxes[3] = pinBox3;

            // set typeface
            statusMessage = (TextView)findViewById(R.id.statusMessage);
            statusMessage.setTypeface(StartupActivity.getBodyTypefaceStatic());
            statusMessage.setTextColor(Color.rgb(90, 68, 44));
            // First-entry prompt; PinEnterDigitListener and PinEnterRetryRunnable replace it as
            // the stages change.
            statusMessage.setText("رمز انتخابی خود را وارد نمایید");

            // One listener serves all ten digit buttons and appends each button's text, so the
            // labels must be the bare digits.
            PinEnterDigitListener digitListener = new PinEnterDigitListener(this);

            digitButton0 = (Button)findViewById(R.id.button0);
            digitButton0.setOnClickListener(digitListener);

            digitButton1 = (Button)findViewById(R.id.button1);
            digitButton1.setOnClickListener(digitListener);

            digitButton2 = (Button)findViewById(R.id.button2);
            digitButton2.setOnClickListener(digitListener);

            digitButton3 = (Button)findViewById(R.id.button3);
            digitButton3.setOnClickListener(digitListener);

            digitButton4 = (Button)findViewById(R.id.button4);
            digitButton4.setOnClickListener(digitListener);

            digitButton5 = (Button)findViewById(R.id.button5);
            digitButton5.setOnClickListener(digitListener);

            digitButton6 = (Button)findViewById(R.id.button6);
            digitButton6.setOnClickListener(digitListener);

            digitButton7 = (Button)findViewById(R.id.button7);
            digitButton7.setOnClickListener(digitListener);

            digitButton8 = (Button)findViewById(R.id.button8);
            digitButton8.setOnClickListener(digitListener);

            digitButton9 = (Button)findViewById(R.id.button9);
            digitButton9.setOnClickListener(digitListener);

            // Looked up again only for styling; the delete listener attached earlier stays on the
            // same view.
            deleteButton = (Button) findViewById(R.id.buttonDeleteBack);
            // This button is only styled; no click listener is set on it in this class.
            exitButton = (Button)findViewById(R.id.buttonExit);

            exitButton.setTypeface(StartupActivity.getBodyTypefaceStatic());
            digitButton0.setTypeface(StartupActivity.getBodyTypefaceStatic());
            digitButton1.setTypeface(StartupActivity.getBodyTypefaceStatic());
            digitButton2.setTypeface(StartupActivity.getBodyTypefaceStatic());
            digitButton3.setTypeface(StartupActivity.getBodyTypefaceStatic());
            digitButton4.setTypeface(StartupActivity.getBodyTypefaceStatic());
            digitButton5.setTypeface(StartupActivity.getBodyTypefaceStatic());
            digitButton6.setTypeface(StartupActivity.getBodyTypefaceStatic());
            digitButton7.setTypeface(StartupActivity.getBodyTypefaceStatic());
            digitButton8.setTypeface(StartupActivity.getBodyTypefaceStatic());
            digitButton9.setTypeface(StartupActivity.getBodyTypefaceStatic());
            deleteButton.setTypeface(StartupActivity.getBodyTypefaceStatic());
        }
        catch (Exception e) {}
    }

    /**
     * Closes the screen without saving anything. The View parameter matches the signature Android
     * requires for onClick handlers declared in layout XML.
     */
    public void closePinEnterActivity(View view)
    {
        this.finish();
    }

}
