/*
 * Wraps one document loaded into the office through a shared OfficeContext. The constructor
 * initializes the context. openOpenOfficeDocument turns bytes and a mime type into an InputManager
 * and loads them through the Desktop's component loader. saveOpenOfficeDocument converts the
 * loaded component back to bytes, and closeOpenOfficeDocument and dispose release it. Public
 * methods return at once, or return null, when the context says office is not used, and
 * executeCommand also needs macros to be allowed.
 */
package org.belnolia.converter;

import com.sun.star.bridge.XBridge;
import com.sun.star.container.XEnumerationAccess;
import com.sun.star.container.XIndexAccess;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.io.IOException;
import com.sun.star.lang.DisposedException;
import com.sun.star.lang.WrappedTargetException;
import com.sun.star.lang.XComponent;
import com.sun.star.script.provider.ScriptFrameworkErrorException;
import com.sun.star.script.provider.XScript;
import com.sun.star.script.provider.XScriptProvider;
import com.sun.star.script.provider.XScriptProviderSupplier;
import com.sun.star.text.XDocumentIndex;
import com.sun.star.text.XDocumentIndexesSupplier;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextFieldsSupplier;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.XRefreshable;

import org.belnolia.common.FusionException;
import org.belnolia.merge.OfficeDocument;

public class OpenOfficeDocument
{
	/**
	 * The loaded component; null before opening and after closing, which lets a second close do
	 * nothing.
	 */
	protected XComponent aDoc = null;
	protected XTextDocument xTextDocument = null;
	/**
	 * Read by RefreshTextFields, which needs it to be non-null.
	 */
	protected XTextFieldsSupplier lesTextFieldsSupplier = null;
	private OfficeContext oooContext = null;
	public XTextDocument getXTextDocument() 
	{
		return xTextDocument;
	}

    public OfficeContext getOfficeContext() 
  	{
   		return oooContext;
  	}

	/**
	 * A FusionException from init is printed, not rethrown, so construction never fails. Several
	 * documents can share one context, since init only does work on its first call.
	 */
	public OpenOfficeDocument(OfficeContext oContext)
	{
		oooContext = oContext;
		try {
			oContext.init();
		} catch (FusionException e) {
			e.printStackTrace();
		}
	}

	public void openOpenOfficeDocument(byte[] binary,String mimeType) throws FusionException
	{
		if (oooContext.variableEnvironnementOOo_USED.equalsIgnoreCase("false"))
			return;
	  	/*******Ouverture et construction du TextDocument*********/
	  	InputManager loader = new InputManager(binary,mimeType,"mainDocument",oooContext);
	    // The loader is disposed after loading, and also when loading throws.
	    try {
	        if (loader!=null)
	           	openDocumentStream(loader,mimeType);
	    } finally {
	        loader.dispose();
	    }
	}
	
	/**
	 * Loads into a new frame ("_blank", no search flags) from the URL and media descriptor that
	 * InputManager supplies. Each kind of load failure becomes a FusionException, and a null
	 * result is reported after the text view has been queried.
	 */
	private void openDocumentStream(InputManager loader,String mimeType) throws FusionException 
	{
		XComponentLoader cLoader = getLoader(oooContext.bridge);
		
		log("Opening the document");    
	    log("trying...");    
		
		/************Open document*************************/
	    try
	    {
        	this.aDoc = cLoader.loadComponentFromURL(loader.getURL(), "_blank", 0, loader.getMediaDescriptor());
	    }catch (RuntimeException e)
        {
			throw new FusionException("openOpenOfficeDocument - loadComponentFromURL - RunTimeException :"+e.getMessage(),e.getStackTrace());			
        } catch ( IOException e )
        {
			throw new FusionException("openOpenOfficeDocument - loadComponentFromURL - IOException :"+e.getMessage(),e.getStackTrace());			
        } catch ( com.sun.star.lang.IllegalArgumentException e )
        {
			throw new FusionException("openOpenOfficeDocument - loadComponentFromURL - IllegalArgumentException :"+e.getMessage(),e.getStackTrace());			
        }
	    try
	    {
	        // Null when the loaded component has no XTextDocument interface; only aDoc is checked
	        // below.
	        this.xTextDocument = UnoRuntime.queryInterface(XTextDocument.class, this.aDoc);
	    } catch (RuntimeException e)
	    {
			throw new FusionException("Impossible d'intancier le document:aDoc - ouvrirDocumentOpenOffice - DocumentOpenOffice (InputStream):"+e.getMessage(),e.getStackTrace());			
	    }
	    if (this.aDoc==null)
	    {
			throw new FusionException("openOpenOfficeDocument - loadComponentFromURL - Binary: Résultat nul");
	    }
	    log("this.aDoc initialisé");
	}

	public byte[] saveOpenOfficeDocument(String mimeType) throws FusionException 
	{
		if (oooContext.variableEnvironnementOOo_USED.equalsIgnoreCase("false"))
			return null;
		// Passes the loaded component and the target mime type to
		// OfficeDocument.document2ByteArray and returns its bytes.
		return OfficeDocument.document2ByteArray(this.aDoc, mimeType);
	}

	public void closeOpenOfficeDocument() throws FusionException 
	{
		if (oooContext.variableEnvironnementOOo_USED.equalsIgnoreCase("false"))
			return;
	    if (this.aDoc == null)
			return;
		log("closeOpenOfficeDocument : disposing...");
		this.aDoc.dispose();
		log("closeOpenOfficeDocument : disposed");
		// Cleared so a repeated close returns at the null check above.
		this.aDoc = null;
	}

	/**
	 * Closes the component and drops the text view; the OfficeContext and its bridge stay open for
	 * other documents.
	 */
	public void dispose() throws	FusionException
	{
		if (oooContext.variableEnvironnementOOo_USED.equalsIgnoreCase("false"))
			return;
	    closeOpenOfficeDocument();		
	    this.xTextDocument = null;
	}


/**
 * Queries the Desktop held by the context for XComponentLoader; a DisposedException from the
 * Desktop proxy becomes a FusionException.
 */
private XComponentLoader getLoader(XBridge bridge) throws FusionException
{
	XComponentLoader cLoader = null;
	try 
	{
		cLoader = UnoRuntime.queryInterface(XComponentLoader.class, oooContext.oDesktop);
		log("remote ServiceManager running");
	} catch (DisposedException e) 
	{
		log("Erreur remote ServiceManager");
		throw new FusionException("Erreur remote ServiceManager: -connect - DocumentOpenOffice :"+e.getMessage(),e.getStackTrace());			
	}
	return cLoader;
}


public boolean isDebug() 
{
	return oooContext.debug;
}

private void log(String message)
{
	oooContext.log("OpenOfficeDocument - "+message);
}

/**
 * Looks up a script through the loaded document's script provider by appending its name to
 * vnd.sun.star.script:, e.g. Standard.Module1.Main?language=Basic&location=document. Returns the
 * script's result. Returns null when office is unused, macros are not allowed or the script
 * framework reports an error. Other UNO exceptions are rethrown unchecked.
 */
public Object executeCommand(String strCmdName,Object[] param) throws FusionException
{
	if (oooContext.variableEnvironnementOOo_USED.equalsIgnoreCase("false"))
		return null;

	if (!oooContext.macroAllowed)
	{
		log("executeCommande: exécution des macros non autorisée");
		return null;
	}
	
	try
	{
	    XScriptProviderSupplier xScriptPS = UnoRuntime.queryInterface(
	            XScriptProviderSupplier.class, this.aDoc);            
	    XScriptProvider xScriptProvider = xScriptPS.getScriptProvider();
	    XScript xScript = xScriptProvider.getScript("vnd.sun.star.script:"+strCmdName);
	    // Holders that the invoke signature requires for out-parameter indexes and values; their
	    // contents are not read after the call.
	    short[][] aOutParamIndex = new short[1][1];
	    Object[][] aOutParam = new Object[1][1];
		log("Execution de "+strCmdName);
	    return xScript.invoke(param,aOutParamIndex,aOutParam);
	    
	}
	catch (ScriptFrameworkErrorException e)
	{
		log("executeMacro - Commande <"+strCmdName+"> non exécutable: "+e.getMessage());
        return null;
	}
    catch (com.sun.star.uno.Exception e)
    {
      throw new RuntimeException(e);
    }
}    
    
/**
 * Updates each document index in turn; an out-of-range or wrapped failure while fetching one
 * becomes a FusionException. Returns true once all are updated.
 */
private boolean RefreshIndexes() throws FusionException
{
    XDocumentIndexesSupplier documentIndexesSupplier = UnoRuntime.queryInterface(XDocumentIndexesSupplier.class, this.aDoc );
    XIndexAccess indexAccess = documentIndexesSupplier.getDocumentIndexes();
    
    
    Object obj = null; 
    for(int index = 0;index<indexAccess.getCount();index++)
    {
    	try
    	{
	        obj = indexAccess.getByIndex(index);
	    }
	    catch ( com.sun.star.lang.IndexOutOfBoundsException e )
	    {
			throw new FusionException("IndexOutOfBoundsException: RefreshIndexes:"+e.getMessage(),e.getStackTrace());			
	    }
	    catch ( WrappedTargetException e )
	    {
			throw new FusionException ("WrappedTargetException: RefreshIndexes:"+e.getMessage(),e.getStackTrace());			
	    }
        XDocumentIndex documentIndex = UnoRuntime.queryInterface(XDocumentIndex.class, obj);
        documentIndex.update ();
    }    
    return true;
}

/**
 * Refreshes all text fields at once through the XRefreshable view of the fields collection.
 */
private boolean RefreshTextFields()
{

    XEnumerationAccess textFields = lesTextFieldsSupplier.getTextFields();
    XRefreshable textFieldsToRefresh = UnoRuntime.queryInterface(XRefreshable.class, textFields);

    textFieldsToRefresh.refresh ();
    return true;
}



}
