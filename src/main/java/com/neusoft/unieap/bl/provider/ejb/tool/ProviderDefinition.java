/*
 * Keeps an ordered list of interaction definitions that the tasks read by index, from 0 up to
 * getInteractionSize() minus one. Elements are stored as given, including duplicates and null.
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class ProviderDefinition implements Serializable {
	private List interactionList;
	
	public ProviderDefinition(){
		interactionList = new LinkedList();
	}

	public void addInteraction(InteractionDefinition interaction) {
		interactionList.add(interaction);
	}

	public InteractionDefinition getInteraction(int index) {
		return (InteractionDefinition)interactionList.get(index);
	}

	public int getInteractionSize() {
		return interactionList.size();
	}

}
