// Stands in for the Adobe AIR runtime (com.adobe.fre), which no registry serves: ActionScript calls these by name.
package com.adobe.fre;

public interface FREFunction
{
	FREObject call( FREContext context, FREObject[] args );
}
