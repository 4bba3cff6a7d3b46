package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.pelvodex.CardEngine;
import com.pelvodex.DataMarker;
import com.pelvodex.NoCardParser;
import com.pelvodex.PayEngineProvider;
import com.pelvodex.PayOrder;
import com.pelvodex.PluginEngine;
import com.pelvodex.ViewFactory;
import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.nocard.views.NoCardBaseView;
import com.unionpay.mobile.android.nocard.views.NoCardConfirmView;
import com.unionpay.mobile.android.nocard.views.NoCardOpenRulesView;
import com.unionpay.mobile.android.nocard.views.af;
import com.unionpay.mobile.android.nocard.views.ak;
import com.unionpay.mobile.android.nocard.views.ao;
import com.unionpay.mobile.android.nocard.views.as;
import com.unionpay.mobile.android.nocard.views.bc;
import com.unionpay.mobile.android.nocard.views.bh;
import com.unionpay.mobile.android.nocard.views.l;
import com.unionpay.mobile.android.nocard.views.o;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the bank-card pages for the order "tn" (mode in "mode"): it opens the session on the
 * bank-card server, shows the page its answer names, hands each later answer to the page on top,
 * and ends with the result extra "pay_result" that the pages set. The card engine's sources add
 * the cards they find to the saved cards.
 */
public class PayActivity extends Activity implements ViewFactory, PayEngineProvider, Handler.Callback {
	public PluginEngine engine;
	public FrameLayout pages;
	public CardEngine cardEngine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		engine = new PluginEngine(this);
		engine.handler = new Handler(Looper.getMainLooper(), this);
		engine.sid = String.valueOf(intent.getStringExtra("tn"));
		pages = new FrameLayout(this);
		setContentView(pages);
		cardEngine = new CardEngine(new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return addCards(msg);
			}
		}));
		cardEngine.start(this);
		engine.sendAction("init", "\"tn\":" + JSONObject.quote(engine.sid) + ",\"mode\":" + JSONObject.quote(String.valueOf(intent.getStringExtra("mode"))));
	}

	@Override
	public UPPayEngine getEngine() {
		return engine;
	}

	@Override
	public NoCardBaseView create(int id, DataMarker data) {
		switch (id) {
		case 2: return new bc(this);
		case 10: return new o(this);
		case 11: return new NoCardOpenRulesView(this);
		case 12: return new NoCardConfirmView(this);
		case 13: return new ak(this);
		case 14: return new ao(this);
		case 15: return new l(this);
		case 16: return new as(this);
		case 17: return new af(this);
		case 18: return new bh(this);
		default: return null;
		}
	}

	/** The page on top, or null before the first answer. */
	public NoCardBaseView currentPage() {
		int count = pages.getChildCount();
		return count == 0 ? null : (NoCardBaseView) pages.getChildAt(count - 1);
	}

	/** Message 1: an answer (JSON text in obj; unreadable text is a system error); message 2: a failed request (code in arg1). */
	@Override
	public boolean handleMessage(Message msg) {
		NoCardBaseView page = currentPage();
		JSONObject json = null;
		try {
			json = msg.what == 1 ? new JSONObject((String) msg.obj) : null;
		} catch (Exception e) {
			json = null;
		}
		if (page == null) {
			if (json == null || json.has("error")) {
				setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
				finish();
				return true;
			}
			NoCardParser.parse(engine.payState, json);
			NoCardBaseView first = create(json.optInt("page", 2), null);
			pages.addView(first);
		} else if (json != null) {
			page.onResponse(json);
		} else {
			page.hideLoading();
			page.showError(msg.arg1);
		}
		return true;
	}

	/** A card source's list (null when the source has none). */
	public boolean addCards(Message msg) {
		if (msg.obj == null || ((List<?>) msg.obj).isEmpty()) {
			return true;
		}
		JSONArray cards = engine.payState.bankArray != null ? engine.payState.bankArray : new JSONArray();
		for (Object card : (List<?>) msg.obj) {
			engine.payState.itemList.add((PayOrder) card);
			try {
				cards.put(new JSONObject().put("name", ((PayOrder) card).getTitle()).put("number", ((PayOrder) card).getOrderNo()));
			} catch (Exception e) {
				return true;
			}
		}
		engine.payState.bankArray = cards;
		NoCardBaseView page = currentPage();
		if (page instanceof bc) {
			page.rebuildContent();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		cardEngine.stop();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		NoCardBaseView page = currentPage();
		if (page != null) {
			page.back();
		} else {
			super.onBackPressed();
		}
	}
}
