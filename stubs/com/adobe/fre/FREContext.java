// Stands in for the Adobe AIR runtime (com.adobe.fre), which no registry serves.
// setActivity and getStatusEvents are the host's side: AIR hands the context its Activity,
// and ActionScript receives the status events in the order they were dispatched.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext
{
	private Activity				_activity;
	private final List<String[]>	_statusEvents = new ArrayList<String[]>();


	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();


	public Activity getActivity()
	{
		return _activity;
	}

	public void dispatchStatusEventAsync( String code, String level )
	{
		_statusEvents.add( new String[] { code, level } );
	}


	public void setActivity( Activity activity )
	{
		_activity = activity;
	}

	/** Each event as { code, level }, in the order they were dispatched. */
	public List<String[]> getStatusEvents()
	{
		return _statusEvents;
	}
}
