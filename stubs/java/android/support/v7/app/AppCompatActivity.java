// Stand-in for the Android support library's AppCompatActivity: a plain Activity, since the app
// uses none of the compatibility features.
package android.support.v7.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the library's class.
 */
public class AppCompatActivity extends Activity {
}
