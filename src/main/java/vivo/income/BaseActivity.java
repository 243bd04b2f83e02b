package vivo.income;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Base of the splash hosts: onCreate hands over to doInit.
 */
public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses can set their content view inside doInit.
        doInit();
    }

    protected abstract void doInit();

    protected void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }
}
