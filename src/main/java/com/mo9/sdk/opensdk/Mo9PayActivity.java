package com.mo9.sdk.opensdk;

import android.app.Activity;
import android.os.Bundle;

import com.mo9.sdk.opensdk.view.Mo9Webview;
import com.pelvodex.DialogHelper2;
import com.pelvodex.PayRouter;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.ResultFactory;

/** Shows the mo9 pay page of the order; on leaving, asks the caller to query the pay status (110008). */
public class Mo9PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceUtil2.init(this);
		setContentView(new Mo9Webview(this, getIntent().getStringExtra("MO9OPENSDK_PAYORDER")));
	}

	@Override
	public void finish() {
		DialogHelper2.dismissLoading();
		setResult(RESULT_OK, ResultFactory.toIntent(110008, null));
		if (PayRouter.getCallback() != null) {
			PayRouter.getCallback().onResult(ResultFactory.toJson(110008, null));
		}
		super.finish();
	}
}
