package app;

import android.app.Activity;

/**
 * The host app's home screen, which the SDK's dialogs leave open on a dismiss (they compare
 * its name with the screen they were shown on).
 */
public class HomeActivity extends Activity {
}
