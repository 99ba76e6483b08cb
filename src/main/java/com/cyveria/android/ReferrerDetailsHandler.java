/*
 * Forwards ready referrer details to CyveriaAPI.InvokeWelcomeScreen and ignores any exception it
 * throws.
 */
package com.cyveria.android;

import com.cyveria.wom.ReferrerDetails;

final class ReferrerDetailsHandler implements CyveriaAPI.ReferrerDetailsListner{

	@Override
	public void onReferrerDetailsReady(ReferrerDetails referrerDetails) {
		try {
			CyveriaAPI.InvokeWelcomeScreen(referrerDetails);
		} catch (Exception e) {
		}
	}

}
