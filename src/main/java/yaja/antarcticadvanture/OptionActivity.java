/*
 * Shows the settings screen by loading the preference resource R.layout.option_activity into this
 * PreferenceActivity.
 */
package yaja.antarcticadvanture;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class OptionActivity extends PreferenceActivity {

    @Override
    public void onCreate( Bundle savedInstanceState )
	{
        super.onCreate( savedInstanceState );
        addPreferencesFromResource( R.layout.option_activity );
    }


}
