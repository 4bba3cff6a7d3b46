package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.CardClickListener;
import com.pelvodex.NoCardViewClickListener2;
import com.pelvodex.PayConstants;

import org.json.JSONObject;

/**
 * Card list page (page 16): the cards of PayState.bankArray; a card shows its number, "add card"
 * goes to the card page.
 */
public final class bc extends NoCardBaseView {
	/** A row of the list. */
	public static final class a {
		public final bc W;
		public final JSONObject card;

		public a(bc page, JSONObject card) {
			this.W = page;
			this.card = card;
		}
	}

	public bc(Context context) {
		super(context);
		super.pageId = 16;
		buildLayout();
	}

	@Override
	public void addTitleItem() {
		addTitle(PayConstants.strings.supportedBanksTitle);
	}

	@Override
	public void buildContent() {
		LinearLayout column = addColumn();
		for (int i = 0; cardData.bankArray != null && i < cardData.bankArray.length(); i++) {
			JSONObject card = cardData.bankArray.optJSONObject(i);
			TextView row = new TextView(context);
			row.setText(card.optString("name"));
			row.setOnClickListener(new CardClickListener(new a(this, card), card.optString("number")));
			column.addView(row);
		}
		addButton(column, PayConstants.strings.replaceBankCardLabel, new NoCardViewClickListener2(this));
	}

	/** Add a card: the card page. */
	public static void a(bc page) {
		page.goToPage(2);
	}
}
