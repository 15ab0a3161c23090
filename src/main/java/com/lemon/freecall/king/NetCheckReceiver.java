/*
 * Handles connectivity broadcasts and only logs whether an active network is available, along with
 * its type name; it changes no state and takes no other action.
 */
package com.lemon.freecall.king;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetCheckReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	    ConnectivityManager connectivityManager = (ConnectivityManager)
	           context.getSystemService(
	        		   Context.CONNECTIVITY_SERVICE);
		    // Intents with any other action are ignored.
		    if (intent.getAction().equals(android.net.
		            ConnectivityManager.CONNECTIVITY_ACTION)) {
		       NetworkInfo activeNetInfo = connectivityManager.
		              getActiveNetworkInfo();
		       // A null active network means there is no connection at all, so it is logged the
		       // same way as an unavailable one.
		       if (activeNetInfo!=null&& activeNetInfo.isAvailable()) {
			      Log.d("FreeCallKing", "connected：" +
		              activeNetInfo.getTypeName());
		       } else {
			      Log.d("FreeCallKing", "no connected");
		       }
		    }
 	}
}
