/*
 * Web service fault that carries an org.belnolia.xsd.FusionException fault detail. Two
 * constructors take a ready-made detail. The other two build one through the ObjectFactory by
 * wrapping the message, optionally followed by a stack trace, in an ExceptionType. getFaultInfo
 * returns the detail that this subclass keeps.
 */
package org.belnolia.common;

import javax.xml.ws.WebFault;

import org.belnolia.xsd.ExceptionType;
import org.belnolia.xsd.FusionException_Exception;
import org.belnolia.xsd.ObjectFactory;

@WebFault(name = "FusionException", targetNamespace = "http://belnolia.org/xsd")
public class FusionException extends FusionException_Exception {
    
    /**
     * Each exception holds its own fault detail, set by its constructor.
     */
    private org.belnolia.xsd.FusionException faultInfo;
    
    public FusionException(String message, org.belnolia.xsd.FusionException faultInfo) {
        super(message, faultInfo);
        this.faultInfo = faultInfo;
    }

    public FusionException(String message, org.belnolia.xsd.FusionException faultInfo, Throwable cause) {
        super(message, faultInfo, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * The superclass gets null fault info, so getFaultInfo relies on the field set here. The
     * message and the detail both hold the text built by addStack.
     */
    public FusionException(String detail, StackTraceElement[] stack) {
        super(addStack(detail, stack), null);
        ObjectFactory objectFactory = new ObjectFactory();
        org.belnolia.xsd.FusionException fusionException = objectFactory.createFusionException();  
        ExceptionType exceptionType = objectFactory.createExceptionType();
        exceptionType.setDetail(FusionException.addStack(detail, stack));
        fusionException.setFusionException(exceptionType);
        this.faultInfo = fusionException; 
    }
    
    /**
     * Same as the stack variant, but the detail holds the plain text with no trace appended.
     */
    public FusionException(String detail) {
        super(detail, null);
        ObjectFactory objectFactory = new ObjectFactory();
        org.belnolia.xsd.FusionException fusionException = objectFactory.createFusionException();  
        ExceptionType exceptionType = objectFactory.createExceptionType();
        exceptionType.setDetail(detail);
        fusionException.setFusionException(exceptionType);
        this.faultInfo = fusionException; 
    }

    @Override
    public org.belnolia.xsd.FusionException getFaultInfo() {
        return faultInfo;
    }

    /**
     * Puts an HTML line break after the detail, then each frame on its own line. For detail "boom"
     * and one frame, the result is "boom  <br>\n" followed by that frame's text and "\n".
     */
    private static String addStack(String detail, StackTraceElement stack[]) {
        String res = detail+"  <br>\n";
        for(StackTraceElement aTrace: stack) {
            res = res + aTrace.toString() + "\n";
        }
        return res;
    }

}
