/*
 * Serves as the Android-side context of an AIR native extension for analytics. It maps each
 * ActionScript call name to the Java function object that handles it, sends status events back to
 * ActionScript, and owns one GoogleAnalyticsController. The runtime asks getFunctions for the call
 * table once the context exists. controller() creates the controller on first use and returns that
 * same object afterwards, so every caller holding this context shares one controller.
 */
package com.elsarix.extension.googleanalytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.googleanalytics.controller.GoogleAnalyticsController;
import com.elsarix.extension.googleanalytics.functions.DispatchLocalHitsFunction;
import com.elsarix.extension.googleanalytics.functions.GetAppOptOutFunction;
import com.elsarix.extension.googleanalytics.functions.GetInstallReferrerFunction;
import com.elsarix.extension.googleanalytics.functions.GetTrackerFunction;
import com.elsarix.extension.googleanalytics.functions.ImplementationFunction;
import com.elsarix.extension.googleanalytics.functions.IsDryRunEnabledFunction;
import com.elsarix.extension.googleanalytics.functions.IsSupportedFunction;
import com.elsarix.extension.googleanalytics.functions.SetAppOptOutFunction;
import com.elsarix.extension.googleanalytics.functions.SetDryRunFunction;
import com.elsarix.extension.googleanalytics.functions.SetLocalDispatchPeriodFunction;
import com.elsarix.extension.googleanalytics.functions.VersionFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.EnableAdvertisingIdCollectionFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.EnableAutoActivityTrackingFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.EnableExceptionReportingFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.GetValueFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SendFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetAnonymizeIpFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetAppIdFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetAppInstallerIdFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetAppNameFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetAppVersionFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetCampaignParamsOnNextHitFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetClientIdFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetEncodingFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetHostnameFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetLanguageFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetLocationFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetPageFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetReferrerFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetSampleRateFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetScreenColorsFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetScreenNameFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetScreenResolutionFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetSessionTimeoutFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetTitleFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetUseSecureFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetValueFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetViewportSizeFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements IExtensionContext through dispatchEvent, so code typed against that interface can
 * raise events without referring to FREContext directly.
 */
public class GoogleAnalyticsContext
        extends FREContext
        implements IExtensionContext
{
    @Override
    public void dispatchEvent( String code, String level )
    {
        // dispatchStatusEventAsync queues the event on the AIR runtime instead of calling into
        // ActionScript on the current thread, so it can be used from any thread. The code argument
        // becomes the StatusEvent code and level becomes its level.
        dispatchStatusEventAsync( code, level );
    }

    /**
     * Nothing is released here, so the cached controller stays referenced until the context object
     * itself is dropped.
     */
    @Override
    public void dispose()
    {
        // Do Nothing
    }


    /**
     * These are static, so every context instance shares them and they can be read without a
     * context object.
     */
    public static String IMPLEMENTATION = "Android";
    public static String VERSION = "1.6";

    /**
     * The runtime looks up each ActionScript call name in the returned map. A name that is absent
     * cannot be called, and reusing a key would let the later put replace the earlier function.
     */
    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // Each call builds a fresh map with new function objects, so maps returned by separate
        // calls share no function instances.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        // Queries about the extension itself, which need no tracker.
        functionMap.put("isSupported", new IsSupportedFunction() );
        functionMap.put("version", new VersionFunction() );
        functionMap.put("implementation", new ImplementationFunction() );

        // Extension-wide settings that take no tracker_ prefix: local dispatch, the dry-run flag
        // and app opt-out.
        functionMap.put("dispatchLocalHits", new DispatchLocalHitsFunction() );
        functionMap.put("setLocalDispatchPeriod", new SetLocalDispatchPeriodFunction() );
        functionMap.put("isDryRunEnabled", new IsDryRunEnabledFunction() );
        functionMap.put("setDryRun", new SetDryRunFunction() );
        functionMap.put("getAppOptOut", new GetAppOptOutFunction() );
        functionMap.put("setAppOptOut", new SetAppOptOutFunction() );

        // Registered by name here; the stored value comes from InstallReferrerReceiver, and
        // changes are also pushed as an UPDATED status event.
        functionMap.put("getInstallReferrer", new GetInstallReferrerFunction() );

        // From here on every name except getTracker carries the tracker_ prefix, which keeps
        // per-tracker calls apart from the extension-wide names above.
        functionMap.put("getTracker", new GetTrackerFunction() );
        functionMap.put("tracker_enableAdvertisingIdCollection", new EnableAdvertisingIdCollectionFunction() );
        functionMap.put("tracker_enableAutoActivityTracking", new EnableAutoActivityTrackingFunction() );
        functionMap.put("tracker_enableExceptionReporting", new EnableExceptionReportingFunction() );
        functionMap.put("tracker_setAppId", new SetAppIdFunction() );
        functionMap.put("tracker_setAppInstallerId", new SetAppInstallerIdFunction() );
        functionMap.put("tracker_setAppName", new SetAppNameFunction() );
        functionMap.put("tracker_setAppVersion", new SetAppVersionFunction() );
        functionMap.put("tracker_setCampaignParamsOnNextHit", new SetCampaignParamsOnNextHitFunction() );
        functionMap.put("tracker_setEncoding", new SetEncodingFunction() );
        functionMap.put("tracker_setClientId", new SetClientIdFunction() );
        functionMap.put("tracker_setHostname", new SetHostnameFunction() );
        functionMap.put("tracker_setLanguage", new SetLanguageFunction() );
        functionMap.put("tracker_setLocation", new SetLocationFunction() );
        functionMap.put("tracker_setPage", new SetPageFunction() );
        functionMap.put("tracker_setReferrer", new SetReferrerFunction() );
        functionMap.put("tracker_setSampleRate", new SetSampleRateFunction() );
        functionMap.put("tracker_setScreenColors", new SetScreenColorsFunction() );
        functionMap.put("tracker_setScreenName", new SetScreenNameFunction() );
        functionMap.put("tracker_setScreenResolution", new SetScreenResolutionFunction() );
        functionMap.put("tracker_setSessionTimeout", new SetSessionTimeoutFunction() );
        functionMap.put("tracker_setTitle", new SetTitleFunction() );
        functionMap.put("tracker_setUseSecure", new SetUseSecureFunction() );
        functionMap.put("tracker_setViewportSize", new SetViewportSizeFunction() );
        functionMap.put("tracker_getValue", new GetValueFunction() );
        functionMap.put("tracker_setValue", new SetValueFunction() );

        // Listed apart from the other setters, but it is an ordinary map entry; the order of puts
        // into a HashMap has no effect on lookup.
        functionMap.put("tracker_setAnonymizeIp", new SetAnonymizeIpFunction() );

        //////////////////
        // TRACKERS
        functionMap.put("tracker_send", new SendFunction() );

        // The caller receives the only reference to this map.
        return functionMap;
    }



    ////////////////////////////////////////////////////////////////////////
    //
    //  DATA MEMBERS
    //

    public boolean enabled = true;

    /**
     * Stays null until controller() first runs; after that it holds the single controller for this
     * context.
     */
    private GoogleAnalyticsController	_controller = null;



    ////////////////////////////////////////////////////////////////////////
    //
    //  INTERFACE
    //

    public GoogleAnalyticsController controller()
    {
        // The controller is created only on the first call, with this context passed in so that it
        // is bound to the instance. Later calls skip creation and return the same object.
        if (_controller == null)
        {
            _controller = new GoogleAnalyticsController( this );
        }
        return _controller;
    }


}
