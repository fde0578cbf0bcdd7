/*
 * Reads the sync partnership id from the private "Lifestyle" preferences of the application held
 * in g, giving -1 when none is stored.
 */
package com.fentalin.lifestyle;

import android.content.Context;

/**
 * Sync with a partner device. The partnership id is kept in the "Lifestyle" preferences.
 */
public class SyncActivity
{
	/** -1 when there is no sync partnership. */
	public static int getPartnershipId()
	{
		return g.lifestyleApp.getSharedPreferences("Lifestyle", Context.MODE_PRIVATE).getInt("partnershipId", -1);
	}
}
