/*
 * Holds one shared connection to a running office process over a UNO socket bridge, along with the
 * remote services that document code needs. init reads environment variables, sets temp paths,
 * calls Mutex.setMutex and builds a socket URL. It then opens the connection and bridge in
 * getBridge, and fetches the service manager, its default context, the Desktop, a graphic provider
 * and a storage factory, in that order, since each later step uses what the earlier ones returned.
 * close tears down in reverse, disposing the bridge first and then closing the raw connection.
 * When OOo_USED is "false" in any case, init stops before connecting and close and releaseBridge
 * do nothing.
 */
package org.belnolia.converter;

import com.sun.star.beans.UnknownPropertyException;
import com.sun.star.beans.XPropertySet;
import com.sun.star.bridge.BridgeExistsException;
import com.sun.star.bridge.XBridge;
import com.sun.star.bridge.XBridgeFactory;
import com.sun.star.comp.helper.Bootstrap;
import com.sun.star.connection.ConnectionSetupException;
import com.sun.star.connection.NoConnectException;
import com.sun.star.connection.XConnection;
import com.sun.star.connection.XConnector;
import com.sun.star.graphic.XGraphicProvider;
import com.sun.star.lang.WrappedTargetException;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.lang.XSingleServiceFactory;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;

import java.io.IOException;

import org.belnolia.common.FusionException;

public class OfficeContext
{
  	/**
  	 * Remote root object fetched from the bridge by the name StarOffice.ServiceManager;
  	 * serviceFactory and xRemoteServiceManager are two interface views of this same object.
  	 */
  	public Object serviceManager = null;
    public XComponentContext xRemoteContext = null;
	/**
	 * The DefaultContext property of the remote service manager; the Desktop and the storage
	 * factory are created with it.
	 */
	public XComponentContext xOfficeComponentContext = null;
	public XMultiComponentFactory xRemoteServiceManager = null;
    public XMultiServiceFactory serviceFactory = null;	
    public XGraphicProvider xGraphicProvider = null;
	/**
	 * Set inside getBridge by the connector, and closed last in close, after the bridge that runs
	 * over it has been disposed.
	 */
	public XConnection connection = null;
	/**
	 * Built by init as socket,host=H,port=P; with the defaults below it becomes
	 * socket,host=localhost,port=8100.
	 */
	public String urlConnexionOOO = "";
	public String variableEnvironnementOOo_HOST ="localhost";
	public String variableEnvironnementOOo_PORT ="8100";
	/**
	 * Compared case-insensitively with "false"; any other value lets init connect.
	 */
	public String variableEnvironnementOOo_USED ="true";
	public XBridge bridge = null;
	/**
	 * Desktop instance; OpenOfficeDocument queries it for the component loader that opens
	 * documents.
	 */
	public Object oDesktop = null;
	/**
	 * True only when OOo_MACRO_ALLOWED is exactly "true" or "TRUE";
	 * OpenOfficeDocument.executeCommand refuses to run scripts otherwise.
	 */
	public boolean macroAllowed = false;
	Object oStorageFac = null;
	public XSingleServiceFactory xStorageFactory = null;
    public boolean debug = false;

	/**
	 * Guards init against running twice and makes close and releaseBridge do nothing before init.
	 */
	private boolean initialized = false;

	public void init() throws FusionException
	{
		if (initialized)
			return;
			
		// Set before any work, so a repeated call returns at once even if an earlier call threw
		// part way; init never retries.
		initialized = true;
		
		Pathes.setPathes();
		
		// Printed only if debug was already set on the public field, because OOo_DEBUG is read
		// just after.
		log("Recherche des variables d'environnement");
		String variableEnvironnement = System.getenv("OOo_DEBUG");
	  	// Only these two exact spellings turn debug on; "True" leaves it off.
	  	if (variableEnvironnement!=null && (variableEnvironnement.compareTo("true")==0 || variableEnvironnement.compareTo("TRUE")==0))
	  		debug = true;
	    variableEnvironnement = System.getenv("OOo_HOST");
	  	if (variableEnvironnement!=null)
	  	{
	  		this.variableEnvironnementOOo_HOST = variableEnvironnement;
			log("OOo_HOST="+this.variableEnvironnementOOo_HOST);
		}
		else
		{
			log("OOo_HOST is null");
		} 	  		
	  	variableEnvironnement = System.getenv("OOo_PORT");
	  	if (variableEnvironnement!=null)
	  	{
	  		this.variableEnvironnementOOo_PORT = variableEnvironnement;
			log("OOo_PORT="+this.variableEnvironnementOOo_PORT);
		}
		else
		{
			log("OOo_PORT is null");
		} 	  		
	  	variableEnvironnement = System.getenv("OOo_USED");
	  	if (variableEnvironnement!=null)
	  	{
	  		this.variableEnvironnementOOo_USED = variableEnvironnement;
			log("OOo_USED="+this.variableEnvironnementOOo_USED);
		} 	  		
		// With office disabled, init stops here: no mutex, no bridge, and every remote field stays
		// null.
		if (this.variableEnvironnementOOo_USED.equalsIgnoreCase("false"))
			return;

		try
		{
			// Taken before connecting; dispose_remove calls Mutex.removeMutex after the bridge is
			// released. An IOException here becomes a FusionException.
			Mutex.setMutex();
		}
		catch (IOException e)
		{
			throw new FusionException("Connection -  Unable to set mutex :"+e.getMessage(),e.getStackTrace());						
		}
		urlConnexionOOO = "socket,host="+variableEnvironnementOOo_HOST+",port="+variableEnvironnementOOo_PORT;           	

		this.bridge = getBridge(this.urlConnexionOOO);
		log("bridge loaded");

		log("Getting serviceManager");
		// Asks the far side of the bridge for its initial object by name; every later service
		// comes from it.
		this.serviceManager = this.bridge.getInstance("StarOffice.ServiceManager");
		
		log("GettingServiceFactory");
		this.serviceFactory  = UnoRuntime.queryInterface(XMultiServiceFactory.class, this.serviceManager ) ;


		log("Getting XMultiComponentfactory");
		this.xRemoteServiceManager = UnoRuntime.queryInterface(XMultiComponentFactory.class,this.serviceManager);

		log("Getting xpropertySet");
		// The DefaultContext property gives the office's component context, which the
		// createInstanceWithContext calls below need.
		XPropertySet xPropertySet = UnoRuntime.queryInterface(XPropertySet.class, xRemoteServiceManager);
		Object oDefaultContext = null;
		try
		{
			log("Getting DefaultContext");
			oDefaultContext = xPropertySet.getPropertyValue("DefaultContext");
		}
		catch ( UnknownPropertyException e )
		{
			throw new FusionException("Connection -  UnknownPropertyException getting DefaultContext :"+e.getMessage(),e.getStackTrace());			
		}
		catch ( WrappedTargetException e )
		{
			throw new FusionException("Connection -  WrappedTargetException getting DefaultContext: "+e.getMessage(),e.getStackTrace());			
		}
		
		log("Getting Desktop");
		this.xOfficeComponentContext = UnoRuntime.queryInterface(XComponentContext.class, oDefaultContext );
        try
        {
			this.oDesktop = xRemoteServiceManager.createInstanceWithContext("com.sun.star.frame.Desktop", this.xOfficeComponentContext );
		}
		catch (com.sun.star.uno.Exception e)
		{
			throw new FusionException("Connection - Exception creatin Desktop:"+e.getMessage(),e.getStackTrace());			
		}			
	
		log("Getting GraphicProvider");	
		Object graphicProvider = null;
		try
		{
	      // Created through the XMultiServiceFactory view, with no explicit context.
	      graphicProvider = serviceFactory.createInstance("com.sun.star.graphic.GraphicProvider");
	    }
	    catch (com.sun.star.uno.Exception e)
	    {
			throw new FusionException("Connection - interactionHandler - RunTimeException :"+e.getMessage(),e.getStackTrace());						    	
	    }
		this.xGraphicProvider = UnoRuntime.queryInterface(XGraphicProvider.class, graphicProvider);
		
		log("Getting StorageFactory");		
		try
		{
			oStorageFac = xRemoteServiceManager.createInstanceWithContext("com.sun.star.embed.StorageFactory",this.xOfficeComponentContext);
		}
		catch (com.sun.star.uno.Exception e)
		{
			throw new FusionException("Connection - storagefac - RunTimeException :"+e.getMessage(),e.getStackTrace());						    			
		}
		xStorageFactory = UnoRuntime.queryInterface(XSingleServiceFactory.class, oStorageFac );

		// Reset so the flag depends only on OOo_MACRO_ALLOWED; a value set on the public field
		// before init is overwritten.
		macroAllowed = false;
		String variableEnvironnementOOo_MACRO_ALLOWED = System.getenv("OOo_MACRO_ALLOWED");
	   	log("OOo_MACRO_ALLOWED="+variableEnvironnementOOo_MACRO_ALLOWED);
		if (variableEnvironnementOOo_MACRO_ALLOWED!=null && (variableEnvironnementOOo_MACRO_ALLOWED.compareTo("true")==0 || variableEnvironnementOOo_MACRO_ALLOWED.compareTo("TRUE")==0))
	  	{
			macroAllowed = true;
		}
	}
	
	/**
	 * Runs only after init and only when office is used. A FusionException from releasing the
	 * bridge is printed, and close still goes on to close the connection.
	 */
	public void close()
	{
		if (!initialized)
			return;

		if (this.variableEnvironnementOOo_USED.equalsIgnoreCase("false"))
			return;

		try
		{
			dispose_remove();
		} catch (FusionException e) {
			e.printStackTrace();
		}
        // Null when init threw before getBridge managed to connect.
        if (this.connection == null)
            return;
        try {
            this.connection.close();
        } catch (com.sun.star.io.IOException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Connects from a fresh local bootstrap context. A Connector service opens the socket
	 * described by con, then a BridgeFactory service puts an unnamed urp bridge on that
	 * connection. The connection is kept in the field so close can close it, and each UNO failure
	 * becomes a FusionException carrying the original stack trace.
	 */
	private XBridge getBridge(String con) throws FusionException 
	{
    	XBridge bridge = null;
		XComponentContext xRemoteContext = null;

		log("getting XComponentContext");
		    	  
		try
		{
			xRemoteContext = Bootstrap.createInitialComponentContext( null );
	    }
	    catch (Exception e)
	    {
			log("XComponentContext lost");
			throw new FusionException("XComponentContext perdu:_ctx -getBridge - DocumentOpenOffice :"+e.getMessage(),e.getStackTrace());			
	    }        

		log("getting xRemoteContext");
				          
		log("getting XContext");
		Object x = null;
		try 
		{
			x = xRemoteContext.getServiceManager().createInstanceWithContext(
	        	                                "com.sun.star.connection.Connector", xRemoteContext);
		} catch ( com.sun.star.uno.Exception e ) 
		{
			throw new FusionException("XRemoteContext perdu:x -getBridge - DocumentOpenOffice :"+e.getMessage(),e.getStackTrace());			
		}
					        
		log("getting XConnector");
		XConnector xConnector = UnoRuntime.queryInterface(XConnector.class, x );
       
		try 
		{
			// con is the socket URL built by init; a NoConnectException puts it in the message to
			// show which host and port failed.
			connection = xConnector.connect( con );
		} catch ( NoConnectException e ) 
		{
			throw new FusionException("Pas de connexion: connection -getBridge - DocumentOpenOffice ("+con+"):"+e.getMessage(),e.getStackTrace());			
		} catch ( ConnectionSetupException e ) 
		{
			throw new FusionException("Probleme de setup de connexion:connection -getBridge - DocumentOpenOffice :"+e.getMessage(),e.getStackTrace());			
		}
		
		if (connection == null)
			log("Connection is null");		        
		        
		log("getting XRemoteContext");        
		try 
		{
			x = xRemoteContext.getServiceManager().createInstanceWithContext(
			                                         "com.sun.star.bridge.BridgeFactory", xRemoteContext);
		} catch ( com.sun.star.uno.Exception e ) 
		{
			throw new FusionException("Pas de bridge:x -getBridge - DocumentOpenOffice :"+e.getMessage(),e.getStackTrace());			
		}
		XBridgeFactory xBridgeFactory = UnoRuntime.queryInterface(XBridgeFactory.class, x );
		if (xBridgeFactory == null)
			log("bridge factory is null");		        
		        
		log("getting Bridge");
		try 
		{
			// An empty name and a null instance provider give an unnamed bridge that offers no
			// local objects to the remote side; urp is the UNO remote protocol.
			bridge = xBridgeFactory.createBridge("", "urp", connection, null);
		} catch ( BridgeExistsException e ) 
		{
			throw new FusionException("Bridge inexistant:bridge -getBridge - DocumentOpenOffice :"+e.getMessage(),e.getStackTrace());			
		}catch ( com.sun.star.lang.IllegalArgumentException e ) 
		{
			throw new FusionException("Erreur Arguments a l'appel du Bridge -getBridge - DocumentOpenOffice :"+e.getMessage(),e.getStackTrace());			
		}
	    return bridge;
	}	


	/**
	 * Disposes the bridge through its XComponent view and drops the reference; a second call finds
	 * bridge null and returns.
	 */
	public void releaseBridge() throws com.sun.star.uno.Exception
	{
		if (!initialized)
			return;

		if (this.variableEnvironnementOOo_USED.equalsIgnoreCase("false"))
			return;

	    if (bridge == null)
	        return;
	        
	    XComponent xcomponent = UnoRuntime.queryInterface(XComponent.class, bridge);
	    xcomponent.dispose();
	    bridge = null;
	}	    
	
	/**
	 * Releases the bridge, clears the service references taken through it, then calls
	 * Mutex.removeMutex. When bridge is already null it returns before removeMutex.
	 */
	private void dispose_remove() throws FusionException
	{
	    if (this.bridge == null)
	    {
			log("Connection already disposed ot never initialized");
	    	return;
	    }
        long  st = System.currentTimeMillis();
		log("closeOpenOfficeDocument : "+((System.currentTimeMillis()-st))+" ms");
        st = System.currentTimeMillis();
        
	    try
	    {
	    	releaseBridge();
	    }
	    catch (com.sun.star.uno.Exception e)
	    {
			throw new FusionException("Exception: fermeture connection:"+e.getMessage(),e.getStackTrace());			
	    }        
		
	    bridge = null;
	    // Cleared because these are proxies reached through the bridge just disposed.
	    this.serviceFactory = null; 
	    this.serviceManager = null; 
	    this.xRemoteContext = null; 
	    this.xRemoteServiceManager = null; 
	       		
		log("connection closed : "+((System.currentTimeMillis()-st))+" ms");
		Mutex.removeMutex();
	}

	/**
	 * Writes to standard output with a "Fusion - " prefix only when debug is on;
	 * OpenOfficeDocument routes its messages through here as well.
	 */
	public void log(String message)
	{
	    if (debug)
	    	System.out.println("Fusion - "+message);
	}
}
