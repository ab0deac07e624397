// Stands in for the Adobe AIR runtime (com.adobe.fre), which no registry serves: the host that loads this extension.
package com.adobe.fre;

public interface FREExtension
{
	void initialize();

	FREContext createContext( String contextType );

	void dispose();
}
