/*
 * Implements the office interaction-handler interface. Each request's class and its continuations
 * are logged, then the request is passed to a "com.sun.star.sdb.InteractionHandler" service
 * created from the context's service factory.
 */
package org.belnolia.converter;

import com.sun.star.task.XInteractionContinuation;
import com.sun.star.task.XInteractionHandler;
import com.sun.star.task.XInteractionRequest;
import com.sun.star.uno.UnoRuntime;

public class InteractionHandler implements XInteractionHandler{
    private Object interactionHandler = null;
    private XInteractionHandler xInteractionHandler = null;
    private OfficeContext oooContext;
     
    public InteractionHandler(OfficeContext oContext) {
        this.oooContext = oContext;
        try {
            // A failure to create the service is printed, not thrown, so the constructor still
            // completes and only the delegation is lost.
            this.interactionHandler = oContext.serviceFactory.createInstance("com.sun.star.sdb.InteractionHandler");
        } catch (com.sun.star.uno.Exception e) {
            e.printStackTrace();
        }
        this.xInteractionHandler = UnoRuntime.queryInterface(XInteractionHandler.class, this.interactionHandler);
    }
    @Override
    public void handle(XInteractionRequest interaction) {    
        Object request = interaction.getRequest();          
        this.oooContext.log("InteractionHandler - Classe de la requête: "+request.getClass().getName());
        XInteractionContinuation[] continuations = interaction.getContinuations();
        // Each continuation is logged with its index, in the order the request supplies them.
        for (int ic = 0; ic < continuations.length; ic++) {
            XInteractionContinuation cont = continuations[ic];            
            this.oooContext.log("Continuation " + ic +": "+cont.toString());
        }
        // The wrapped service chooses which continuation to select. This class only logs. When
        // the service could not be created, no continuation is selected.
        if (xInteractionHandler != null)
            xInteractionHandler.handle(interaction);
    }

}
