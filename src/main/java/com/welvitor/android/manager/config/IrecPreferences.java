/*
 * Lets the user pick a server from a list preference loaded from the irecpreferences XML resource.
 * The chosen entry's label is shown as the title and its value as the summary, and the change
 * listener keeps both in step.
 */
package com.welvitor.android.manager.config;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.welvitor.android.R;

public class IrecPreferences extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	ListPreference listPreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 从xml中加载
		addPreferencesFromResource(R.xml.irecpreferences);

		// 找到Preference对象
		listPreference = (ListPreference) getPreferenceManager().findPreference("servers_setting");
		listPreference.getEntryValues();
		String current_server = (String)listPreference.getEntry();
		String current_server_value = listPreference.getValue();
		// When nothing is stored yet, index 0 is selected and saved, so the title and summary
		// never start empty.
		if (current_server == null || current_server_value == null) {
			listPreference.setValueIndex(0);
			current_server = (String)listPreference.getEntry();
			current_server_value = listPreference.getValue();
		}
		listPreference.setTitle(current_server);
		listPreference.setSummary(current_server_value);
		listPreference.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		CharSequence[] keys = listPreference.getEntries();
		final int index = listPreference.findIndexOfValue((String)newValue);
		// An unknown value is rejected: returning false tells the framework not to store it, and
		// the title and summary stay as they were. The title is set by hand here because the
		// framework stores the new value only after this method returns true.
		if (index == -1)
			return false;
		preference.setTitle(keys[index]);
		preference.setSummary((String)newValue);
		return true;
	}

}
