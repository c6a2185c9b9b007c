package org.belnolia.xsd;

/**
 * The JAX-WS wrapper of the fault: a checked exception that carries the fault bean.
 */
public class FusionException_Exception extends Exception {

    private FusionException faultInfo;

    public FusionException_Exception(String message, FusionException faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public FusionException_Exception(String message, FusionException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * JAX-WS reads the fault bean through this getter when it writes the detail of the SOAP fault.
     */
    public FusionException getFaultInfo() {
        return faultInfo;
    }

}
