/*
 * Reads two text fields and starts a LicenseCheckTask or an InsertLicenseTask with their values.
 * Results come back through the LicenseCallback methods, and each result appends one line to the
 * output view. onCreate must run first, because it looks up the output view that appendOutput's
 * runnable writes into.
 */
package com.braronix.emart.licensingmaster;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

public class MainActivity extends ActionBarActivity implements LicenseCallback {

	int mode = 1;
	EditText outputView;
	RadioButton radioButton1;
	RadioButton radioButton0;
	Button submitButton;
	boolean busy;
	boolean pending = false;

	/**
	 * The Handler binds to the calling thread. The callers here are click handlers and
	 * onPostExecute, both on the main thread, so the append also runs there.
	 */
	private void appendOutput(String output) {
		Handler handler = new Handler();
		AppendTextRunnable appendTextRunnable = new AppendTextRunnable(this,
				output);
		handler.post(appendTextRunnable);
	}

	public void CheckButtonClick(View view) {
		EditText t_IMEI = (EditText) findViewById(IdResources.editText1);
		EditText t_NMN = (EditText) findViewById(IdResources.editText2);
		String IMEI = t_IMEI.getText().toString().trim();
		String NMN = t_NMN.getText().toString().trim();

		busy = false;
		LicenseCheckTask checkTask = new LicenseCheckTask(this);
		checkTask.execute(new String[] { IMEI, NMN });
	}

	public void InsertButtonClick(View view) {
		EditText t_IMEI = (EditText) findViewById(IdResources.editText1);
		EditText t_NMN = (EditText) findViewById(IdResources.editText2);
		String IMEI = t_IMEI.getText().toString().trim();
		String NMN = t_NMN.getText().toString().trim();
		// The third value is a fixed manufacturer text; inside the task, an empty NMN field
		// becomes NID.
		String MANF = "TESTMANF";

		busy = false;
		InsertLicenseTask insertTask = new InsertLicenseTask(this);
		insertTask.execute(new String[] { IMEI, NMN, MANF });
	}

	@Override
	public final void onResult(Boolean foundLicense) {
		if (foundLicense == true) {
			appendOutput("FOUND LICENSE\n");
		} else {
			appendOutput("LICENSE NOT FOUND\n");

		}
	}

	@Override
	public final void onResultWithMessage(Boolean foundLicense, String error) {
		if (foundLicense == true) {
			appendOutput("INSERTED LICENSE\n");

		} else {
			appendOutput("LICENSE CREATION ERROR: " + error + "\n");

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.mainLayout);

		this.outputView = (EditText) findViewById(IdResources.editText3);

		this.radioButton1 = (RadioButton) findViewById(IdResources.radio1);
		this.radioButton0 = (RadioButton) findViewById(IdResources.radio0);

		this.submitButton = (Button) findViewById(IdResources.button5);
		this.submitButton.setEnabled(false);

		this.busy = false;
	}

	public void startAutomatedTesting(View view) {
		// Starts ten insert tasks, for test100 through test109, each with the same second and
		// third values.
		for (int i = 100; i < 110; i++) {

			InsertLicenseTask insertTask = new InsertLicenseTask(this);
			insertTask.execute(new String[] { "test" + i, "tester@licensing.example", "TESTMANF" });
		}

	}

}
