/*
 * Stand-in for the Play Store's in-app billing helper, which is not here. It answers unpaid: no
 * product is owned, and a purchase goes out as an activity started for result that no store
 * answers. Only a test that hands the activity an answer with RESPONSE_CODE 0 completes one.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;

public class IabHelper {
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	private int requestCode = -1;

	/** No store is here to report a purchase, so nothing is owned. */
	public boolean isOwned(String sku) {
		return false;
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, String payload) {
		this.requestCode = requestCode;
		activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("ITEM_ID", sku)
				.putExtra("DEVELOPER_PAYLOAD", payload), requestCode);
	}

	/** Claims the answer to its own purchase request. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (this.requestCode == -1 || requestCode != this.requestCode)
			return false;
		this.requestCode = -1;
		return true;
	}

	/** Releases the helper: it claims no answer after this. */
	public void dispose() {
		requestCode = -1;
	}
}
