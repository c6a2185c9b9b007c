/*
 * Wraps document bytes in an office input stream and builds a media descriptor for loading that
 * stream from the URL "private:stream". The descriptor is an array of named properties:
 * InputStream, Hidden, ReadOnly and FilterName. addPropertie collects these in the properties
 * list, and they are copied into the descriptor array only once a filter is accepted. Only MIME
 * types whose filter is "writer8" or "HTML (StarWriter)" are accepted: the text document, the text
 * template, HTML and XHTML. Callers check isReady before using getMediaDescriptor and call dispose
 * afterwards to close the stream.
 */
package org.belnolia.converter;

import com.sun.star.beans.PropertyValue;
import com.sun.star.io.NotConnectedException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.belnolia.common.ContentType;
import org.belnolia.common.FusionException;

public class InputManager{
    /**
     * The working list keeps insertion order, and the descriptor array copies it element by
     * element in that order.
     */
    private ArrayList<PropertyValue> properties;
    private PropertyValue[] mediaDescriptor;
    private String url;
    private OOInputStream inputStream;
    private boolean ready;
    private OfficeContext oooContext;
        
    /**
     * An unsupported MIME type is only logged by setInputStream here and does not throw. In that
     * case the media descriptor stays null and the object is not ready.
     */
    public InputManager(byte[] binary, String mimeType,  String streamName, OfficeContext oContext) throws FusionException {
        this.oooContext = oContext;
        this.properties = new ArrayList<PropertyValue>(); 
        this.url        = "private:stream";
        this.inputStream = new OOInputStream(binary); 
        this.setInputStream(this.inputStream, mimeType);
        // ready is derived from the descriptor, so it is true only if setInputStream got as far as
        // building the array.
        this.ready = this.mediaDescriptor != null;
        
    }

    /**
     * An unsupported MIME type throws FusionException. An empty stream returns early, leaving the
     * object not ready and the media descriptor null. Content that cannot be read throws too.
     */
    public InputManager(ContentType content,  String streamName, OfficeContext oContext) throws FusionException {
        this.oooContext = oContext;
        this.properties = new ArrayList<PropertyValue>(); 
        this.url        = "private:stream";
        long length = 0;
        // The outer catch handles the office IOException from getLength. That error is printed,
        // and building continues with length still 0 but without the empty-stream return.
        try {
            try {
                byte[] buff = OOInputStream.convertToByte(content);
                this.inputStream = new OOInputStream(buff);
            } catch (IOException e) {
                throw new FusionException("InputManager - convertToByte - IOException :"+e.getMessage(),e.getStackTrace());
            } catch (URISyntaxException e) {
                throw new FusionException("InputManager - convertToByte - URISyntaxException :"+e.getMessage(),e.getStackTrace());
            }                        
            length = this.inputStream.getLength() ; 
            if (length  == 0) {
                this.log("Error: Empty stream");           
                return;
            }
        } catch (com.sun.star.io.IOException e) {
            e.printStackTrace();
        }    
        // These three properties are added before the filter check, so on rejection they stay in
        // the list without reaching any descriptor.
        this.addPropertie("InputStream",this.inputStream); 
        this.addPropertie("Hidden", new Boolean(true));
        this.addPropertie("ReadOnly", new Boolean(true));
        // The filter test matches setInputStream. "application/pdf" maps to "writer_pdf_Export",
        // which is rejected, and an unlisted type gives null, which is rejected too.
        String filterName = FilterName.getFilterName(content.getMimeType());
        this.log("FilterName for content: "+filterName);    
        if (filterName != null && (filterName.equals("writer8") || (filterName.equals("HTML (StarWriter)")))) {
                this.addPropertie("FilterName", filterName); 
                // The array receives new PropertyValue objects holding the Name and Value of the
                // four list entries, in the order InputStream, Hidden, ReadOnly, FilterName.
                this.mediaDescriptor = new PropertyValue[this.properties.size()];
                for (int ip = 0; ip < this.properties.size(); ip++) {
                    this.mediaDescriptor[ip] = new PropertyValue();                      
                    this.mediaDescriptor[ip].Name  = this.properties.get(ip).Name;
                    this.mediaDescriptor[ip].Value = this.properties.get(ip).Value;                                            
                }
                this.ready = true;
        }
        else {
            throw new FusionException("Exception: InputManager : Unable to use filter " +filterName +" in input. Given MimeType: "+ content.getMimeType());                        
        }
    }

    public boolean isReady() {
        return this.ready;
    }
           
    /**
     * A null stream clears properties and url and returns. On rejection it returns before the
     * array is built, so mediaDescriptor stays null.
     */
    private void setInputStream(OOInputStream inputStream, String mimeType) {
        if (inputStream == null) {
            this.properties = null;
            this.url = null;
            this.log("setInputStream: Unable to set a null InputStream"); 
            return;
        }
        this.url = "private:stream";
        this.addPropertie("InputStream",inputStream); 
        this.addPropertie("Hidden", new Boolean(true));
        this.addPropertie("ReadOnly", new Boolean(true));
        String filterName = FilterName.getFilterName(mimeType);
        this.log("FilterName for content: "+filterName);    
        if (filterName != null && (filterName.equals("writer8") || (filterName.equals("HTML (StarWriter)")))) {
            this.ready = true;
            this.addPropertie("FilterName", filterName);                         
        }
        else {
            this.log("Exception: InputManager : Unable to use filter " +filterName +" in input. Given MimeType: "+ mimeType);  
            this.ready = false;  
            return;   
        }
        this.mediaDescriptor = new PropertyValue[this.properties.size()];
        for (int ip = 0; ip < this.properties.size(); ip++) {
            this.mediaDescriptor[ip] = new PropertyValue();                      
            this.mediaDescriptor[ip].Name  = this.properties.get(ip).Name;
            this.mediaDescriptor[ip].Value = this.properties.get(ip).Value;                                            
        }
    }
    public PropertyValue[] getMediaDescriptor() {
        return this.mediaDescriptor;
    }
    public String getURL() {
        return this.url;
    }
    /**
     * Close errors are printed, not thrown. When no stream exists, nothing is done.
     */
    public void dispose() {               
        if (this.inputStream != null){
            try {
                this.inputStream.closeInput();
            } catch (NotConnectedException e) {
                e.printStackTrace();
            } catch (com.sun.star.io.IOException e) {
                e.printStackTrace();
            }        
        }
    }
    /**
     * Every message goes through the shared office context with a class prefix, so oooContext must
     * be set before any logging.
     */
    private void log(String message) {
        this.oooContext.log("InputManager - "+message);
    }
    /**
     * Each call appends a new entry. Adding the same name twice would leave both entries in the
     * list.
     */
    private void addPropertie(String name, Object value) { 
        PropertyValue property = new PropertyValue();                       
        property.Name = name;
        property.Value = value;        
        this.properties.add(property);            
    }
}
