/*
 * Shows the seven background names in a list and asks the in-app purchase client which
 * non-consumable products the account owns, collecting the answer in mOwned. A click on row 0 or
 * on an owned row goes straight to selectBackground. Any other row goes to buyBackground, whose
 * success callback adds the product to mOwned and then selects it. selectBackground commits the
 * index to the default preferences before finishing, so the caller can read the new value when the
 * result arrives.
 */
package com.huawei.iapdemo.activity;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.lemon.freecall.king.huawei.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Background picker. Background 0 is free; 1 to 6 are non-consumable products "bg1" to "bg6".
 * Picking a free or owned background, or buying one, stores its index as "iBgIndex" and finishes.
 */
public class NonConsumptionActivity extends ListActivity {

	private static final String TAG = "NonConsumptionActivity";

	/**
	 * The array length fixes the row count at seven, so list positions 0 to 6 are also the
	 * background indexes, and productId(position) gives "bg1" to "bg6" for the paid rows.
	 */
	private static final int[] BACKGROUND_NAMES = { R.string.sitem0, R.string.sitem1, R.string.sitem2,
			R.string.sitem3, R.string.sitem4, R.string.sitem5, R.string.sitem6 };

	private IapClient mClient;
	// product ids the account owns, read when the screen opens
	private final Set<String> mOwned = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String[] names = new String[BACKGROUND_NAMES.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = getString(BACKGROUND_NAMES[i]);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

		mClient = Iap.getIapClient(this);
		OwnedPurchasesReq req = new OwnedPurchasesReq();
		req.setPriceType(IapClient.PriceType.IN_APP_NONCONSUMABLE);
		// The query answers asynchronously. Until it does, mOwned is empty, so an early click on a
		// paid row goes to buyBackground even when the account already owns that product.
		mClient.obtainOwnedPurchases(req)
				.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
					@Override
					public void onSuccess(OwnedPurchasesResult result) {
						List<String> items = result.getItemList();
						if (items != null) {
							mOwned.addAll(items);
						}
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						// treat as owning nothing; purchases still work
						Log.w(TAG, "owned purchases query failed", e);
					}
				});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The short-circuit means no product id is built for row 0; for row 3 the check looks up
		// "bg3".
		if (position == 0 || mOwned.contains(productId(position))) {
			selectBackground(position);
		} else {
			buyBackground(position);
		}
	}

	private static String productId(int index) {
		return "bg" + index;
	}

	private void buyBackground(final int index) {
		PurchaseIntentReq req = new PurchaseIntentReq();
		req.setProductId(productId(index));
		req.setPriceType(IapClient.PriceType.IN_APP_NONCONSUMABLE);
		mClient.createPurchaseIntent(req)
				.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
					@Override
					public void onSuccess(PurchaseIntentResult result) {
						mOwned.add(productId(index));
						selectBackground(index);
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						// nothing stored; the screen stays open
						Log.i(TAG, "purchase failed: " + e.getMessage());
						Toast.makeText(NonConsumptionActivity.this, "购买失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	// Stores the chosen background and returns to the caller.
	private void selectBackground(int index) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// The index is stored as a string, for example "3" for row 3, not as an int. commit writes
		// synchronously, so the value is in place before finish runs.
		editor.putString("iBgIndex", String.valueOf(index));
		editor.commit();
		setResult(RESULT_OK);
		finish();
	}
}
