/*
 * Maps action names to handlers: registerHandlers fills a list of prototypes on the shared
 * instance, and findHandler returns a new copy of the first whose name matches, or null. The list
 * starts empty, so nothing matches until registerHandlers has run.
 */
package com.lannedor.cando.purchase;

import java.util.ArrayList;
import java.util.List;

public class HandlerRegistry {
	List<CandoAction> handlers;
	
	static HandlerRegistry instance = new HandlerRegistry();
	public static HandlerRegistry getInstance() { return instance; }
	
	public HandlerRegistry()
	{
		handlers = new ArrayList<CandoAction>();
	}
	
	public void registerHandlers()
	{
		handlers.clear();
		
		handlers.add(new PurchaseService());
		handlers.add(new CanDoPurchaseHandler());
		handlers.add(new UserNameService());
		handlers.add(new UserIdService());
	}
	
	public CandoAction findHandler(String actionName)
	{
		if (handlers == null)
			return null;
		
		for (int i=0; i < handlers.size(); i++)
		{
			if (handlers.get(i).getActionName().equals(actionName)) {
				return handlers.get(i).newInstance();
			}
		}
		
		return null;
	}

}
