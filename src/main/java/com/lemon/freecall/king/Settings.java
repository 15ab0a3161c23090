/*
 * Preference screen for sound, the depth list and the background. On create it loads the options
 * layout and, when a Main instance exists, copies its sound flag and view index into the voice and
 * depth items. Choosing a background opens NonConsumptionActivity for a result instead of the list
 * dialog; on return the summary is rebuilt from the stored "iBgIndex" string. The listener methods
 * of the class itself only log the two known keys.
 */
package com.lemon.freecall.king;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import com.huawei.iapdemo.activity.NonConsumptionActivity;
import com.lemon.freecall.king.huawei.R;

public class Settings extends PreferenceActivity implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

	CheckBoxPreference voiceCheckPref;
	ListPreference depthListPref;
	String optionsVoice;
	String optionsDepth;
	/**
	 * Background list; its summary names the chosen entry and is updated both by its change
	 * listener and by onActivityResult.
	 */
	public ListPreference iBgIndex;  

	Intent intent;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 获取到了改变的背景编号设置变量
		SharedPreferences setting =PreferenceManager.getDefaultSharedPreferences(this);
		// Read from the default preferences with "0" as fallback; a value other than 0 to 6 leaves
		// the summary as it was.
		String sBgIndex=setting.getString("iBgIndex", "0");
		if(sBgIndex=="0"||sBgIndex.equals("0")){	
			iBgIndex.setSummary(R.string.sitem0);
		}
		else if(sBgIndex=="1"||sBgIndex.equals("1")){
			iBgIndex.setSummary(R.string.sitem1);
		}
		else if (sBgIndex == "2"||sBgIndex.equals("2")) {
			iBgIndex.setSummary(R.string.sitem2);
		}
		else if (sBgIndex == "3"||sBgIndex.equals("3")) {
			iBgIndex.setSummary(R.string.sitem3);
		}
		else if (sBgIndex == "4"||sBgIndex.equals("4")) {
			iBgIndex.setSummary(R.string.sitem4);
		}
		else if (sBgIndex == "5"||sBgIndex.equals("5")) {
			iBgIndex.setSummary(R.string.sitem5);
		}
		else if (sBgIndex == "6"||sBgIndex.equals("6")) {
			iBgIndex.setSummary(R.string.sitem6);
		}
	}
	
		@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.options);

		// These keys must match those in the options XML, since findPreference looks the items up
		// by them and the casts below expect those types.
		optionsVoice = "key_options_voice";
		optionsDepth = "key_options_depth_frequency";

		voiceCheckPref = (CheckBoxPreference) findPreference(optionsVoice);
		depthListPref = (ListPreference) findPreference(optionsDepth);

		// Without a Main instance the items keep the values already stored for them.
		if (Main.uiinstance != null) {
			// A bSoundOpened of 1 checks the box and any other value leaves it unchecked; the list
			// stores its value as a string, so the index is converted.
			voiceCheckPref.setChecked((Main.uiinstance.Lemon.bSoundOpened==1));
			depthListPref.setValue(Integer.toString(Main.uiinstance.Lemon.iViewCardIndex));
		}

		voiceCheckPref.setOnPreferenceClickListener(this);
		depthListPref.setOnPreferenceClickListener(this);
		voiceCheckPref.setOnPreferenceChangeListener(this);
		depthListPref.setOnPreferenceChangeListener(this);
		
	
		iBgIndex=(ListPreference) findPreference("iBgIndex");
		// The summary starts as the entry text of the saved value.
		iBgIndex.setSummary(iBgIndex.getEntry());
		
		iBgIndex.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// background choice goes through the purchase screen instead of the list dialog
				iBgIndex.getDialog().hide();
				intent=new Intent(Settings.this, NonConsumptionActivity.class);
	  			// Request code 0; the returned data is not read, since onActivityResult only
	  			// rereads the stored index.
	  			startActivityForResult(intent, 0);			
				return true;
			}
		});
		iBgIndex.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			String newbk=(String)newValue;
			
			if(newbk=="0"||newbk.equals("0")){
				iBgIndex.setSummary(R.string.sitem0);
			}
			else if (newbk == "1"||newbk.equals("1")) {
				iBgIndex.setSummary(R.string.sitem1);
				
			}
			else if (newbk == "2"||newbk.equals("2")) {
				iBgIndex.setSummary(R.string.sitem2);
				
			}
			else if (newbk == "3"||newbk.equals("3")) {
				iBgIndex.setSummary(R.string.sitem3);
				
			}
			else if (newbk == "4"||newbk.equals("4")) {
				iBgIndex.setSummary(R.string.sitem4);
				
			}
			else if (newbk == "5"||newbk.equals("5")) {
				iBgIndex.setSummary(R.string.sitem5);
				
			}
			else if (newbk == "6"||newbk.equals("6")) {
				iBgIndex.setSummary(R.string.sitem6);
				
			}
			// Returning true lets the list store the new value.
			return true;
		}
	});
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Log.v("SystemSetting", "preference is clicked");
		Log.v("Key_SystemSetting", preference.getKey());

		if (preference.getKey().equals(optionsVoice)) {
			Log.v("SystemSetting", "checkbox preference is clicked");
		} else if (preference.getKey().equals(optionsDepth)) {
			Log.v("SystemSetting", "list preference is clicked");
		} else {
			return false;
		}
		return true;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Log.v("SystemSetting", "preference is changed");
		Log.v("Key_SystemSetting", preference.getKey());

		if (preference.getKey().equals(optionsVoice)) {
			Log.v("SystemSetting", "checkbox preference is changed");
		} else if (preference.getKey().equals(optionsDepth)) {
			Log.v("SystemSetting", "list preference is changed");
		} else {
			// Any other key returns false, which for onPreferenceChange rejects the new value; in
			// this screen the listener is registered only on the voice and depth items.
			return false;
		}
		return true;
	}
}
