/*
 * Activity that only shows the activity_learning_army layout and adds no behavior.
 */
package elvaVex.KingsEraMobile;

import android.app.Activity;
import android.os.Bundle;

public class LearningArmyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learning_army);
	}

}
