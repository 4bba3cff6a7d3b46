package com.unionpay.mobile.android.pro.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import com.pelvodex.ClearClickListener;
import com.pelvodex.DialogHelper;
import com.pelvodex.KeyboardDismissClickListener;
import com.pelvodex.PayClickListener;
import com.pelvodex.PayConstants;
import com.pelvodex.PayEngineProvider;
import com.pelvodex.ProPayClickListener;
import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.upwidget.AgreementBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pay panel for a card already known: the card form, the agreement and an error line; pay sends
 * the chosen card (cards at index selectedCard) with the form, the quick button sends the form alone.
 */
public final class e extends RelativeLayout {
	/** Told when the panel's state changes. */
	public interface StateListener {
		void a(PayConstants.StateEnum state);
	}

	public Context context;
	public UPPayEngine engine;
	public InputView input;
	public AgreementBox agreement;
	public TextView errorView;
	public DialogHelper dialogHelper;
	public StateListener stateListener;
	public ArrayList<JSONObject> cards = new ArrayList<JSONObject>();
	public int selectedCard = 0;
	public boolean busy = false;

	public e(Context context, JSONArray fields, JSONArray cards, JSONObject agreementJson, StateListener listener) {
		super(context);
		this.context = context;
		this.engine = context instanceof PayEngineProvider ? ((PayEngineProvider) context).getEngine() : null;
		this.dialogHelper = new DialogHelper(context);
		this.stateListener = listener;
		for (int n = 0; cards != null && n < cards.length(); n++) {
			this.cards.add(cards.optJSONObject(n));
		}
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		addView(column);
		input = new InputView(context, fields);
		column.addView(input);
		if (agreementJson != null) {
			agreement = new AgreementBox(context, agreementJson, new KeyboardDismissClickListener(this));
			column.addView(agreement);
		}
		errorView = new TextView(context);
		errorView.setTextColor(0xFFD32F2F);
		errorView.setOnClickListener(new ClearClickListener(this));
		column.addView(errorView);
		TextView pay = new TextView(context);
		pay.setText(PayConstants.strings.confirmPayName);
		pay.setOnClickListener(new PayClickListener(this));
		column.addView(pay);
		TextView quick = new TextView(context);
		quick.setText(PayConstants.strings.directPayName);
		quick.setOnClickListener(new ProPayClickListener(this));
		column.addView(quick);
	}

	public static boolean a(e panel) {
		return panel.busy;
	}

	public static InputView b(e panel) {
		return panel.input;
	}

	public static AgreementBox c(e panel) {
		return panel.agreement;
	}

	/** A second agreement; this panel has one. */
	public static AgreementBox d(e panel) {
		return null;
	}

	public static void a(e panel, String error) {
		panel.errorView.setText(error);
	}

	public static void b(e panel, String error) {
		panel.errorView.setText(error);
	}

	public static void c(e panel, String error) {
		panel.errorView.setText(error);
	}

	public static StateListener e(e panel) {
		return panel.stateListener != null ? panel.stateListener : new StateListener() {
			@Override
			public void a(PayConstants.StateEnum state) {
				panel.busy = state == PayConstants.StateEnum.PAYING;
			}
		};
	}

	public static e g(e panel) {
		return panel;
	}

	public static e f(e panel) {
		return panel;
	}

	/** Pay with a card, the form's value and the card number typed. */
	public static void a(e panel, JSONObject card, String value, String cardNumber) {
		panel.busy = true;
		if (panel.engine != null) {
			panel.engine.sendAction("pay", "\"card\":" + card + "," + value);
		}
	}

	public static Context k(e panel) {
		return panel.context;
	}

	/** Shows the agreement. */
	public static void a(e panel, String title, String content) {
		panel.dialogHelper.setButtonListeners(new OnClickListener() {
			@Override
			public void onClick(View v) {
				panel.dialogHelper.dismiss();
			}
		}, null);
		panel.dialogHelper.showOneButton(title, content, PayConstants.strings.okMsg);
	}

	public static void l(e panel) {
		panel.input.clearInput();
	}

	public static void m(e panel) {
		panel.errorView.setText("");
	}

	public static void n(e panel) {
		panel.input.commit();
	}

	public static DialogHelper o(e panel) {
		return panel.dialogHelper;
	}

	public static void d(e panel, String value) {
		panel.busy = true;
		if (panel.engine != null) {
			panel.engine.sendAction("pay", value);
		}
	}
}
