/*
 * Wraps one named SharedPreferences file with typed getters and setters. Each call looks the file
 * up again by the current prefName, so the name is the only state the methods share. Keys come
 * either as raw strings or as string resource ids resolved through the context. Writes use apply,
 * so they are queued for disk rather than committed before the method returns.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.HashSet;

public abstract class PreferenceStore
{

	public final Context context;

	/**
	 * Marked volatile so that a name set on one thread is seen by the next getPrefs call on
	 * another.
	 */
	public volatile String prefName;

	public PreferenceStore(Context context, String prefName)
	{
		this.context = context;
		// An empty name maps to _default_pref; a null name throws NullPointerException at isEmpty.
		this.prefName = prefName.isEmpty() ? "_default_pref" : prefName;
	}

	public final SharedPreferences getPrefs()
	{
		// The file is looked up on each call, so a changed prefName takes effect at once.
		return this.context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
	}

	// boolean

	public final boolean getBoolean(@StringRes int key, boolean defaultValue)
	{
		// The resource id is resolved to its string before the lookup.
		return getPrefs().getBoolean(context.getString(key), defaultValue);
	}

	public final boolean getBoolean(String key)
	{
		return getPrefs().getBoolean(key, false);
	}

	public final boolean getBoolean(String key, boolean defaultValue)
	{
		return getPrefs().getBoolean(key, defaultValue);
	}

	// int

	public final int getInt(int defaultValue, String key)
	{
		// The argument order is default first, key second, unlike the other getters.
		return getPrefs().getInt(key, defaultValue);
	}

	// string

	@SuppressWarnings("unused")
	public final String getString(@StringRes int key)
	{
		// A missing key yields the empty string rather than null.
		return getPrefs().getString(context.getString(key), "");
	}

	public final String getString(@StringRes int key, @StringRes int fallbackKey)
	{
		// fallbackKey is a resource id whose string becomes the default value; it is not looked up
		// as a second key.
		return getPrefs().getString(context.getString(key), this.context.getString(fallbackKey));
	}

	public final String getString(@StringRes int key, String defaultValue)
	{
		return getPrefs().getString(context.getString(key), defaultValue);
	}

	public final String getString(String key)
	{
		return getPrefs().getString(key, "");
	}

	public final String getString(String key, @Nullable String defaultValue)
	{
		return getPrefs().getString(key, defaultValue);
	}

	// write

	@SuppressWarnings("UnusedReturnValue")
	public final void putBoolean(String key, Boolean value)
	{
		SharedPreferences.Editor editor = getPrefs().edit();
		// A null Boolean throws NullPointerException here when it is unboxed.
		editor.putBoolean(key, value);
		// apply updates the in-memory copy at once and writes to disk in the background, reporting
		// no result.
		editor.apply();
	}

	@SuppressWarnings("UnusedReturnValue")
	public final void putInt(String key, Integer value)
	{
		SharedPreferences.Editor editor = getPrefs().edit();
		// A null Integer throws NullPointerException when it is unboxed.
		editor.putInt(key, value);
		editor.apply();
	}

	@SuppressWarnings("unused")
	public final void putLong(String key, Long value)
	{
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public final void putString(String key, String value)
	{
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString(key, value);
		editor.apply();
	}

	public final boolean containsString(String key, String value)
	{
		// Reads a string set, not a string; a missing key falls back to an empty set, so the
		// answer is false.
		return getPrefs().getStringSet(key, new HashSet<>()).contains(value);
	}


	public final void putString(int key, String value)
	{
		SharedPreferences.Editor editor = getPrefs().edit();
		// The resource id is resolved to its string, which becomes the key.
		editor.putString(context.getString(key), value);
		editor.apply();
	}
}
