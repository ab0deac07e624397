/*
 * Forwards args[1] as the app installer id to the tracker found under the id in args[0]. The call
 * is skipped when the context is disabled or when getTracker returns null for that id.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetAppInstallerIdFunction implements FREFunction {
    public static final String TAG = "SetAppInstallerIdFunction";

    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject response = null;
        try
        {
            GoogleAnalyticsContext gaContext = (GoogleAnalyticsContext) context;
            if (gaContext.enabled)
            {
                String id = args[0].getAsString();
                String value = args[1].getAsString();

                TrackerController tracker = gaContext.controller().getTracker(id);
                if (tracker != null)
                    tracker.tracker.setAppInstallerId(value);
            }
            // Returns false on any path that does not throw, whether or not a tracker was changed.
            // Null is returned only after Errors has handled an exception.
            response = FREObject.newObject(false);
        }
        catch( Exception e )
        {
            Errors.handleException(e);
            response = null;
        }
        return response;
    }
}
