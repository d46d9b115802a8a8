/*
 * Shows a four-box PIN keypad that checks the entered digits against the PIN saved under "UserPin"
 * in the "KingsEra_SF" preferences and, on a match, closes itself and returns toward the screen
 * that launched it. onCreate binds the boxes and buttons and passes this activity to
 * PinDigitListener and PinActivityDeleteListener. Those listeners read and write its
 * package-visible fields (enteredPin, pinBoxes, inputLocked, statusMessage) directly rather than
 * through methods. PinSubmitTask and PinResetRunnable later clear those same fields to reset the
 * keypad. A correct entry reaches exitToCaller, whose action depends on the "ComActivity" extra,
 * and the shown exit paths write "UserOut" as false.
 */
package elvaVex.KingsEraMobile.Pin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Server.ServerListActivity;
import elvaVex.KingsEraMobile.startup.StartupActivity;

public class PinActivity extends Activity
{
    Context activityContext;

    SharedPreferences preferences;

    /**
     * Only the overflow branch of PinDigitListener flips this between 1 and 2; the PIN check
     * itself never reads it.
     */
    int stage = 1;

    /**
     * PIN entered in Stages 1 and 2 respectively
     */
    String enteredPin, confirmPin;

    /**
     * corresponds to the stored PIN
     */
    String correctPin = "8888";

    /**
     * PinDigitListener stops appending and runs the check once enteredPin reaches this length, so
     * it must equal the number of entries in pinBoxes.
     */
    final int pinLength = 4;

    /**
     * Input Lock; while the screen is locked, user cannot input data<p/>
     */
    boolean inputLocked = false;

    /**
     * When set, a completed PIN is not checked
     */
    boolean pinLocked;

    /**
     * Holds the "ComActivity" extra. It stays empty when the extra is absent, and then
     * exitToCaller matches no branch and does nothing.
     */
    String callerActivity = "";

    TextView pinBox0;
    TextView pinBox1;
    TextView pinBox2;
    TextView pinBox3;
    TextView statusMessage;

    Button digitButton0, digitButton1, digitButton2, digitButton3, digitButton4,
           digitButton5, digitButton6, digitButton7, digitButton8, digitButton9;

    Button exitButton, deleteButton;

    /**
     * Entry i is marked once digit i+1 is entered; the listeners index it by enteredPin.length(),
     * so it needs one slot per PIN digit.
     */
    TextView[] pinBoxes;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // Set before any listener is attached, because both listeners call enteredPin.length() on
        // their first click.
        enteredPin = "";

        // requestWindowFeature must come before setContentView, or Android throws, so the title
        // and fullscreen setup runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pin);

        // The empty catch swallows any exception, so a failure part way leaves every later view
        // and listener in this block unbound.
        try
        {
            Bundle b = getIntent().getExtras();
            // Without the key, callerActivity keeps its empty default.
            if (b != null && getIntent().getExtras().containsKey("ComActivity"))
            {
                callerActivity = b.getString("ComActivity");
            }

            preferences = getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
            // Overwrites the field initialiser with the saved PIN, so the hard-coded default never
            // takes part in the check.
            correctPin = preferences.getString("UserPin", "");

            deleteButton = (Button) findViewById(R.id.buttonDeleteBack);
            deleteButton.setOnClickListener(new PinActivityDeleteListener(this));

            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvTitle.setTypeface(StartupActivity.getBodyTypefaceStatic());

            pinBox0 = (TextView)findViewById(R.id.pinBox0);
            pinBox1 = (TextView) findViewById(R.id.pinBox1);
            pinBox2 = (TextView)findViewById(R.id.pinBox2);
            pinBox3 = (TextView)findViewById(R.id.pinBox3);

            pinBoxes = new TextView[4];
            pinBoxes[0] = pinBox0;
            pinBoxes[1] = pinBox1;
            pinBoxes[2] = pinBox2;
            pinBoxes[3] = pinBox3;

            // set typeface
            statusMessage = (TextView)findViewById(R.id.statusMessage);
            statusMessage.setTypeface(StartupActivity.getBodyTypefaceStatic());
            statusMessage.setTextColor(Color.rgb(90, 68, 44));

            // One listener instance serves all ten digit buttons. It appends the pressed button's
            // text, so each label must be exactly its digit.
            PinDigitListener digitListener = new PinDigitListener(this);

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

            // Looked up again only so it can be styled; the listener attached earlier stays on the
            // same view.
            deleteButton = (Button) findViewById(R.id.buttonDeleteBack);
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

            exitButton.setOnClickListener(new PinExitListener(this));
        }
        catch (Exception e) {}
    }

    public void ClosePinActivity(View view)
    {

    }

    /**
     * Closes this activity and clears the UserOut flag
     */
    public void goServerListActivity(View view)
    {
        // finish() only schedules the close, so the preference write on the next line still runs.
        finish();
        // commit() writes synchronously and blocks the UI thread until the value is stored.
        preferences.edit().putBoolean("UserOut", false).commit();
    }

    /**
     * Because super is not called, Back does nothing and the keypad cannot be dismissed that way.
     */
    @Override
    public void onBackPressed()
    {
        // prevent closing from back button
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Called by PinDigitListener after a correct PIN. It fetches the preferences again, so it
     * still works if onCreate stopped before assigning them. Only the VerificationActivity caller
     * opens ServerListActivity before finishing. The other listed callers just finish, and an
     * unrecognised caller name leaves the activity open.
     */
    final void exitToCaller()
    {

        preferences = getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);

        if (callerActivity.equals("ServerListActivity"))
        {
            finish();
            preferences.edit().putBoolean("UserOut", false).commit();
        }
        else if (callerActivity.equals("VerificationActivity"))
        {
            Intent intent = new Intent(this, ServerListActivity.class);
            startActivity(intent);
            finish();
            preferences.edit().putBoolean("UserOut", false).commit();
        }
        else if (callerActivity.equals("SettingActivity"))
        {
            finish();
            preferences.edit().putBoolean("UserOut", false).commit();
        }
        else if (callerActivity.equals("BuildingsListActivity"))
        {
            finish();
            preferences.edit().putBoolean("UserOut", false).commit();
        }
        else if (callerActivity.equals("CityListActivity"))
        {
            finish();
            preferences.edit().putBoolean("UserOut", false).commit();
        }
    }
}
