/*
 * Declares an activity that adds nothing to the platform Activity.
 */
package selrirel.applock.files.activity.filePackage;

import android.app.Activity;

public class ImagePackageActivity extends Activity{

}
