// Stand-in for the offer-wall service's callback.
package com.ironsource.mobilcore;

public interface CallbackResponse {

	enum TYPE {
		CONFIRMED
	}

	void onConfirmation(TYPE type);
}
