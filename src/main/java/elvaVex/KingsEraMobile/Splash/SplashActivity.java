/*
 * Shows a full-screen splash and hands prepareStorage to LicenseCheckTask, which runs it off the
 * UI thread. prepareStorage builds the CityView directory tree and then copies the root assets,
 * the TSV folder and the persian_images folder into it. After splashDelay milliseconds,
 * EmulatorCheckRunnable decides on the main thread whether to continue. License objects are built
 * with a policy keyed to the device's ANDROID_ID, and LicenseCallback reports its outcome through
 * the package-private license flags. Back presses are ignored.
 */
package elvaVex.KingsEraMobile.Splash;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import elvaVex.KingsEraMobile.R;

public class SplashActivity extends Activity {
	
	//SharedPreferences
	SharedPreferences prefs;
	
	/**
	 * Three seconds before EmulatorCheckRunnable runs. The delay is not tied to how far the asset
	 * copy has got.
	 */
	int splashDelay = 3000;
	
	/**
	 * Assigned at the start of prepareStorage, and every copy method builds its destination paths
	 * from it, so the copies must run after that assignment.
	 */
	String filesDir;
	
	final void prepareStorage() {
		/*
		 * File structure:
		 * <files dir>/KingsEraMobile/CityView/{TSV, persian_images}
		 */
		
		filesDir = getFilesDir().getAbsolutePath();
		
		// mkdirs also creates missing parents. It returns false without error when the directory
		// already exists, so repeated launches are harmless.
		File tmpCityWMap = new File(filesDir + File.separator + "KingsEraMobile" + File.separator + "CityView" + File.separator);
		File tmpTSV = new File(filesDir + File.separator + "KingsEraMobile" + File.separator + "CityView" + File.separator + "TSV" + File.separator);
		File tmpPersianIMG = new File(filesDir + File.separator + "KingsEraMobile" + File.separator + "CityView" + File.separator + "persian_images" + File.separator);
		
		tmpCityWMap.mkdirs();
		tmpTSV.mkdirs();
		tmpPersianIMG.mkdirs();
		
		// Root assets land directly in CityView and folder assets land in their own
		// subdirectories. Because FileOutputStream truncates, each launch overwrites the earlier
		// copies.
		copyRootAssets();
		copyTsvFiles();
		copyPersianImages();

	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read. For
	 * example, a 2348-byte asset becomes writes of 1024, 1024 and 300 bytes. Neither stream is
	 * closed here, because the callers own them.
	 */
	private void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while((read = in.read(buffer)) != -1){
		  out.write(buffer, 0, read);
		}
	}

	private void copyPersianImages() {
		
		AssetManager assetManager = getAssets();

		// a failing file stops copying the rest of the folder
		try
		{
			// list returns names relative to the folder, so the folder name is put back in front
			// when each file is opened.
			String[] files = assetManager.list("persian_images");

			for(int i = 0; i < files.length; i++)
			{
				InputStream in = null;
				OutputStream out = null;
				try {
				in = assetManager.open("persian_images" + File.separator + files[i]);
		
				out = new FileOutputStream(filesDir + File.separator + "KingsEraMobile" + File.separator + "CityView" + File.separator + "persian_images" + File.separator + files[i]);
				
				copyStream(in, out);
				
				out.flush();
				} finally {
					// The nested finally still closes out when closing in throws.
					try {
						if (in != null) in.close();
					} finally {
						if (out != null) out.close();
					}
				}
			}
		}
		catch (Exception e) {}

	}

	private void copyTsvFiles() {
		
		AssetManager assetManager = getAssets();
		
		// a failing file stops copying the rest of the folder
		try
		{
			// The outer try covers the whole loop, so the first failing file ends the TSV copy
			// silently.
			String[] files = assetManager.list("TSV");
		
			for(int i = 0; i < files.length; i++)
			{
				InputStream in = null;
				OutputStream out = null;
				try {
				in = assetManager.open("TSV" + File.separator + files[i]);
		
				out = new FileOutputStream(filesDir + File.separator + "KingsEraMobile" + File.separator + "CityView" + File.separator + "TSV" + File.separator + files[i]);
				
				copyStream(in, out);
				
				out.flush();
				} finally {
					try {
						if (in != null) in.close();
					} finally {
						if (out != null) out.close();
					}
				}
			}
		}
		catch (Exception e) {}
		
	}

	private void copyRootAssets() {
		
		AssetManager assetManager = getAssets();
		
		String[] files = null;
		try {
			// If listing fails, files stays null.
			files = assetManager.list("");
		} catch (IOException e) {}
		
		// Unlike the folder copies, here each entry has its own try. An entry that cannot be
		// opened, such as a folder name, is skipped and the loop goes on.
		for(int i = 0; i < files.length; i++)
		{
			try
			{
				InputStream in = null;
				OutputStream out = null;
				try {
				in = assetManager.open(files[i]);
		
				out = new FileOutputStream(filesDir + File.separator + "KingsEraMobile" + File.separator + "CityView" + File.separator + files[i]);
				
				copyStream(in, out);
				
				out.flush();
				} finally {
					try {
						if (in != null) in.close();
					} finally {
						if (out != null) out.close();
					}
				}
			}
			catch (Exception e) {}
		}
		
	}


	/**
	 * With an empty body, the back key does nothing while the splash is visible.
	 */
	@Override
	public void onBackPressed() {
	}
	
	//License verification
	private LicenseCheckerCallback licenseCallback;
	private LicenseChecker licenseChecker;
	private Handler handler;
	   // A handler on the UI thread.

	// Salt for the license obfuscator; replace with the app's own random bytes.
    private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Written only by LicenseCallback.allow(), which sets allowed and retry to true and denied to
	 * false.
	 */
	boolean licenseRetry ;
	boolean licenseAllowed ;
	boolean licenseDenied ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);	

		
		// An exception at any step is caught and ignored, and every later step, including posting
		// EmulatorCheckRunnable, is skipped.
		try
		{
			String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
	    	handler = new Handler();
	    	
			licenseCallback = new LicenseCallback(SplashActivity.this);

			// Construct the policy.
			final ServerManagedPolicy licenseChecker = new ServerManagedPolicy(this,
					new AESObfuscator(salt, getPackageName(), android_id));
			// Construct the LicenseChecker with a base64 public key and
			// a ServerManagedPolicy.
			this.licenseChecker = new LicenseChecker(SplashActivity.this,
					licenseChecker,
					"YOUR_BASE64_ENCODED_PUBLIC_KEY");
			
			// This is the same preferences file that SplashVideoActivity reads for FirstEnter and
			// CanPlayVideo.
			prefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
			
			// Despite its name, this task only runs prepareStorage in doInBackground.
			new LicenseCheckTask(this).execute();
			//start another activity
	    	new Handler().postDelayed(new EmulatorCheckRunnable(this), splashDelay);
		}
		catch (Exception e)
		{
		}
		
		
	}


}
