/*
 * Lets code send a status event as a code and a level, and reach the Activity.
 */
package com.elsarix.core.utils;

import android.app.Activity;

public interface IExtensionContext
{
	void dispatchEvent( String code, String level );

	Activity getActivity();
}
