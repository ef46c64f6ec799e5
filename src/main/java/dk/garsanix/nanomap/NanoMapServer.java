/*
 * Hosts map services over HTTP by scanning registered service-home folders, building one service
 * object per subfolder from its descriptor type, installing them and the symbol, style, metadata
 * and service-list handlers into a fresh route registry, and building a request dispatcher from
 * it. Callers construct the server, add service homes, call startup, then pass requests to
 * service; reloadServices and shutdown work only while started, while addServiceHome and cleanup
 * work only while stopped. The services field is the shared state: non-null means started, and
 * stopServices nulls it again. Public lifecycle methods are synchronized on the instance.
 */
package dk.garsanix.nanomap;

import dk.garsanix.nanomap.settings.RuntimeMode;
import dk.garsanix.nanomap.error.RequestDispatcher;
import dk.garsanix.nanomap.error.RequestUrl;
import dk.garsanix.nanomap.error.DefaultRouteRegistry;
import dk.garsanix.nanomap.error.Settings;
import dk.garsanix.nanomap.error.EntityBody;
import dk.garsanix.nanomap.http.HttpRequest;
import dk.garsanix.nanomap.http.HttpResponse;
import dk.garsanix.nanomap.ms2525.SymbolCustomizerLoader;
import dk.garsanix.nanomap.ms2525.SymbolLibrary;
import dk.garsanix.nanomap.ms2525.SymbolCustomizer;
import dk.garsanix.nanomap.ms2525.RuleCustomizer;
import dk.garsanix.nanomap.ms2525.StyleCustomizerLoader;
import dk.garsanix.nanomap.service.StyleHandlers;
import dk.garsanix.nanomap.service.SymbologyHandlers;
import dk.garsanix.nanomap.service.SymbolHandlers;
import dk.garsanix.nanomap.service.CommonHandlers;
import dk.garsanix.nanomap.service.SymbolSetHandlers;
import dk.garsanix.nanomap.service.MetadataHandlers;
import dk.garsanix.nanomap.service.Counters;
import dk.garsanix.nanomap.service.ProxyService;
import dk.garsanix.nanomap.service.DefaultService;
import dk.garsanix.nanomap.service.ExtendedService;
import dk.garsanix.nanomap.service.CompositeService;
import dk.garsanix.nanomap.service.OverlayService;
import dk.garsanix.nanomap.service.ServiceListHandlers;
import dk.garsanix.nanomap.util.ServiceDescriptor;
import dk.garsanix.nanomap.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RetainedAnnotation
public class NanoMapServer {
    private final List<File> serviceHomes = new ArrayList<>();
    /**
     * Whole seconds elapsed since a fixed millisecond offset, taken once at construction and
     * passed to the service-list handlers on every load.
     */
    private int startTime;
    /**
     * Null while stopped; checkStarted and checkNotStarted test only this field, so it alone
     * defines the lifecycle state.
     */
    private List<Counters> services;
    private RequestDispatcher handler;
    /**
     * Assigned once by the static initializer; every log text and exception message in this class
     * is read from it by index.
     */
    private static final String[] messages;

    /**
     Setup a NanoMapServer to collect map services from specified service homes and to host them over HTTP(s)<p>
     First call addServiceHome(s), then call startup()
     @param platform an instance of the referencing NanoMapPlatform
     @param appHome the root folder for application files
     */
    @RetainedAnnotation
    public NanoMapServer(NanoMapPlatform platform, File appHome) {
        // A null app home is rejected before the Scheduler is initialized, so no later Scheduler
        // lookup runs against a half-set-up state.
        if (appHome==null) throw new IllegalArgumentException(messages[19]);
        this.startTime = computeStartTime();
        // The Scheduler is set up here, before any other method of this class uses its getFile or
        // getLog.
        Scheduler.init(appHome, platform, RuntimeMode.SERVER);
    }

    /**
     Add a service home location, null and already added locations are ignored
     @param serviceHome a service home
     @exception IllegalStateException if invoked after startup of this NanoMapServer
     */
    @RetainedAnnotation
    public synchronized void addServiceHome(File serviceHome) {
        // The home list is fixed while started; after shutdown nulls services, homes may be added
        // again before the next startup.
        checkNotStarted();
        if (serviceHome==null) return;
        // File.equals compares path names, so one folder reached through two different path
        // strings would still be added twice.
        if (serviceHomes.contains(serviceHome) ) return;
        serviceHomes.add(serviceHome);
    }

    /**
     Clean up the application folders used by this NanoMapServer
     @exception IllegalStateException if invoked while this NanoMapServer is started
     */
    @RetainedAnnotation
    public synchronized void cleanup() {
        checkNotStarted();
        try {
            // Two application folders are emptied; this is allowed only while stopped, since
            // loaded services may still be using them.
            FileUtils.clearDirectory(Scheduler.getFile(messages[14]));
            FileUtils.clearDirectory(Scheduler.getFile(messages[13]));
        } catch (Throwable e) {
            // The failure is logged and rethrown unchanged, so callers still see the original
            // exception.
            Scheduler.getLog().error(messages[15]+e.getMessage(), e);
            throw e;
        }
    }

    @RetainedAnnotation
    public synchronized void startup() {
        int reloads = SimpleHttpNanoMapServer.reloadCount;
        // A second startup without shutdown fails here, because loadServices leaves services
        // non-null.
        checkNotStarted();
        try {
            long t = System.currentTimeMillis();
            Scheduler.getLog().info(messages[1]+ AppVersion.getFullVersion()+"");
            loadServices();
            // Logs the load duration in milliseconds measured from t.
            Scheduler.getLog().info(messages[0]+(System.currentTimeMillis()-t)+ messages[2]);
        } catch (Throwable e) {
            Scheduler.getLog().error(messages[3]+e.getMessage(), e);
            throw e;
        }
        if (reloads != 0) Counters.startCount++;
    }

    /**
     Shut down all services of this server, after which startup() may be called again
     @exception IllegalStateException if not started
     */
    @RetainedAnnotation
    public synchronized void shutdown() {
        // Fails with IllegalStateException if services is null, that is, if the server is stopped.
        checkStarted();
        try {
            stopServices();
        } catch (Throwable e) {
            Scheduler.getLog().error(messages[12]+ e.getMessage(), e);
            throw e;
        }
    }

    /**
     Reload all services in this server
     @exception IllegalStateException if not started
     */
    @RetainedAnnotation
    public synchronized void reloadServices() {
        int reloads = SimpleHttpNanoMapServer.reloadCount;
        checkStarted();
        try {
            long t = System.currentTimeMillis();
            Scheduler.getLog().info(messages[26]);
            // Stop and load run under one lock, so no request can fetch a half-built handler. If
            // loading fails before the scan returns, services stays null from stopServices and the
            // server then counts as stopped.
            stopServices();
            loadServices();
            Scheduler.getLog().info(messages[25]+(System.currentTimeMillis()-t)+ messages[27]);
        } catch (Throwable e) {
            Scheduler.getLog().error(messages[28]+e.getMessage(), e);
            throw e;
        }
        if (Counters.startCount != 0) SimpleHttpNanoMapServer.reloadCount = reloads + 1;
    }

    /**
     Perform a request upon configured map services
     @exception IllegalStateException if not started
     */
    @RetainedAnnotation
    public HttpResponse service(HttpRequest request) {
        // getHandler is synchronized but dispatch is called after it returns, so requests run
        // concurrently and only the handler lookup waits for a start, reload or shutdown in
        // progress.
        try {
            return getHandler().dispatch(request.getMethod(),
                    request.getHeaders(),
                    new EntityBody(request.getPayload()),
                    new RequestUrl(messages[17], request.getURL()) );
        } catch (Throwable e) {
            Scheduler.getLog().error(messages[16]+ e.getMessage(), e);
            throw e;
        }
    }

    private synchronized void loadServices() {
        int reloads = SimpleHttpNanoMapServer.reloadCount;
        // A work folder is emptied before each load, so files left by the previous set of services
        // do not carry over.
        FileUtils.clearDirectory(Scheduler.getFile(messages[23]));

        // A new registry is made on every load, so a reload drops all routes of the old services.
        DefaultRouteRegistry context = new DefaultRouteRegistry(new Settings(false, ""));

        List<File> scanhomes = serviceHomes;
        try {
            //scan all service homes
            services = scanServiceHomes(scanhomes);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        // Finding no services only logs a warning; the common handlers are still registered and
        // the server starts.
        if (services.size()==0) Scheduler.getLog().warn(messages[20]);

        //create all services
        for (Counters svc : services) {
            // Each service adds its own routes to the shared registry before the shared handlers
            // are registered.
            svc.install(context);
            if (reloads != 0) break;
        }

        SymbolLibrary.load(Scheduler.getFile(messages[24]));

        //init resources for context
        SymbolCustomizer symbolCustomizer = SymbolCustomizerLoader.load("", Scheduler.getFile(messages[22]));
        RuleCustomizer styleCustomizer = StyleCustomizerLoader.load("", Scheduler.getFile(messages[21]));
        SymbolHandlers.register(context, symbolCustomizer);
        StyleHandlers.register(context, styleCustomizer);
        SymbologyHandlers.register(context, symbolCustomizer, styleCustomizer);
        SymbolSetHandlers.register(context, symbolCustomizer.getSettings());
        CommonHandlers.register(context);

        // Metadata and service-list handlers receive the same services list that was just
        // installed.
        MetadataHandlers.register(context, services);
        ServiceListHandlers.register(context, services, startTime);

        //now we are ready to handle some traffic
        this.handler = context.buildDispatcher();
    }

    /**
     * Stops each service, releases the symbol handlers, then nulls both fields, which is what
     * marks the server as stopped.
     */
    private synchronized void stopServices() {
        int reloads = SimpleHttpNanoMapServer.reloadCount;
        //stop all services
        for (Counters svc : services) {
            svc.stop();
            if (reloads != 0) break;
        }

        SymbolHandlers.release();
        //clean up
        services = null;
        handler = null;
    }

    private synchronized RequestDispatcher getHandler() {
        // Requests made before startup or after shutdown fail here with IllegalStateException.
        checkStarted();
        return this.handler;
    }


    private synchronized void checkStarted() {
        if (this.services ==null) throw new IllegalStateException(messages[18]);
    }

    private synchronized void checkNotStarted() {
        if (this.services !=null) throw new IllegalStateException(messages[29]);
    }

    /**
     Scan all service homes for Runtimes
     @param serviceHomes the homes to scan
     @return a list of valid Runtimes from the specified service root directories
     */
    private List<Counters> scanServiceHomes(List<File> serviceHomes) {
        // Every existing home that can be listed gets one index string from formatIndex, and each
        // subdirectory inside it is tried as a service. Plain files are ignored. A failure in one
        // directory is logged and skipped, so the other services still load.
        int reloads = SimpleHttpNanoMapServer.reloadCount;
        List<Counters> list = new ArrayList<>();
        int serviceCount = 0;

        for (File f : serviceHomes) {
            if (f.exists()) {
                File[] services = f.listFiles();
                if (services!=null) {
                    // The index counts only homes that exist and can be listed. Example: with
                    // three such homes the indexes are "", "2" and "3".
                    String serviceIndex = formatIndex(serviceCount ++);
                    for (File serviceHome : services) {
                        if (serviceHome.isDirectory()) {
                            // failures of this check are not caught below
                            if (!FileUtils.isAccessible(serviceHome)) Scheduler.getLog().warn(messages[10] +serviceHome.getAbsolutePath()+ messages[4]);
                            try {
                                long serviceStartTime = System.currentTimeMillis();
                                Counters runtime = createService(serviceIndex, serviceHome);
                                // A null result means an unknown service type; createService has
                                // already logged it, so it is just left out.
                                if (runtime!=null) {
                                    list.add(runtime);
                                    Scheduler.getLog().info(messages[5] +serviceHome.getAbsolutePath() + messages[8] +
                                            runtime.getName()+ messages[6]+(System.currentTimeMillis()-serviceStartTime) + messages[9]);
                                }
                            } catch (Exception e) {
                                // Any Exception from createService, including a missing
                                // descriptor, ends up here as a warning without a stack trace.
                                Scheduler.getLog().warn(messages[7] +serviceHome.getAbsolutePath()+ messages[11] +e.getMessage()+"");
                            }
                        }
                        if (reloads != 0) break;
                    }
                }
            }
            if (reloads != 0) break;
        }
        return list;
    }

    private static String formatIndex(int serviceCount) {
        // Index 0 gives an empty string, and any later index n gives n+1 as text. Example: 1 gives
        // "2".
        return serviceCount>0? serviceCount+1+"": "";
    }

    private static Counters createService(String serviceIndex, File serviceHome) throws IOException {
        // The descriptor is read from a fixed file name inside the service directory; a null load
        // result is turned into an IOException for the caller to log.
        File f = new File(serviceHome, messages[33]);
        ServiceDescriptor d = ServiceDescriptor.load(f);
        if (d==null) throw new IOException(messages[34]);

        String type = d.getProperty(messages[40]);
        // Four type values all map to DefaultService; each remaining known type maps to one other
        // service class. Any other value is logged and yields null.
        if (type.equals(messages[41]) || type.equals(messages[38])
                || type.equals(messages[32]) || type.equals(messages[31]))
            return new DefaultService(serviceIndex, serviceHome, d);
        if (type.equals(messages[42]))
            return new ExtendedService(serviceIndex, serviceHome, d);
        if (type.equals(messages[39]))
            return new CompositeService(serviceIndex, serviceHome, d);
        if (type.equals(messages[37]))
            return new OverlayService(serviceIndex, serviceHome, d);
        if (type.equals(messages[36]))
            return new ProxyService(serviceIndex, serviceHome, d);

        Scheduler.getLog().warn(messages[30] +type+ messages[35] +f.getAbsolutePath()+"");
        return null;
    }

    private static int computeStartTime() {
        // Milliseconds since the fixed offset are divided by 1000 and cast to int, giving whole
        // seconds.
        return (int) ((System.currentTimeMillis() - 1629435204847L)/1000L);
    }


    static {
        // Each stored string is rebuilt character by character, XOR-ing each char with one of five
        // keys chosen by its position modulo 5, then interned.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", ""
        };
        // The length 43 matches the encoded array, so indexes 0 to 42 used by this class are all
        // filled.
        String[] decoded = new String[43];
        for (int i = 0; i < decoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                switch (k % 5) {
                    case 0: chars[k] ^= 115; break;
                    case 1: chars[k] ^= 37; break;
                    case 2: chars[k] ^= 44; break;
                    case 3: chars[k] ^= 53; break;
                    default: chars[k] ^= 43; break;
                }
            }
            decoded[i] = new String(chars).intern();
        }
        messages = decoded;
    }


}
