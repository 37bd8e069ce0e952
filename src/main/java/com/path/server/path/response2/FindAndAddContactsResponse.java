/*
 * Extends the contacts response with a list of numbers to invite, read from the invite key.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.util.guava.Lists;

import java.util.List;

@GenerateJsonProcessor
public class FindAndAddContactsResponse extends ContactsResponse{
	private List<String> numbersToInvite;


	@JsonProperty("invite")
	public List<String> getNumbersToInvite() {
		return numbersToInvite;
	}

	@JsonProperty("invite")
	public void setNumbersToInvite(List<String> numbersToInvite) {
		this.numbersToInvite = numbersToInvite;
	}

    @Override
    public void postProcess() {
        // Runs the parent's post-processing first, then swaps a missing invite list for an empty
        // one so callers can iterate without a null check.
        super.postProcess();
        if (numbersToInvite == null) {
            numbersToInvite = Lists.newArrayList();
        }
    }
}
