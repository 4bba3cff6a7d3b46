package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.CardClickListener;
import com.pelvodex.IntConstants;
import com.pelvodex.NoCardViewClickListener2;
import com.pelvodex.PayConstants;
import com.pelvodex.PayModeResolver;
import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.views.order.OrderView;

import org.json.JSONObject;

/**
 * Order page (page 2), the first page: the order panel in the pay mode (FLAG_FIRST the saved
 * cards of PayState.bankArray, FLAG_SECOND login to pay) with the other methods below it
 * (FLAG_THIRD pays with a card number), then the saved cards (a card shows its number) and
 * "add card", which goes to the card page.
 */
public final class bc extends NoCardBaseView implements OrderView.OrderListener {
    /** A row of the list. */
    public static final class a {
        public final bc page;
        public final JSONObject card;

        public a(bc page, JSONObject card) {
            this.page = page;
            this.card = card;
        }
    }

    public OrderView orderView;

    public bc(Context context) {
        super(context);
        super.pageId = 2;
        buildLayout();
    }

    @Override
    public void addTitleItem() {
        addTitle(PayConstants.strings.confirmPayName);
    }

    @Override
    public void buildContent() {
        LinearLayout column = addColumn();
        int mode = cardData.payMode != 0 ? cardData.payMode : PayModeResolver.resolvePayMode(context, cardData);
        orderView = new OrderView(context).setMode(mode).setFlagBits(IntConstants.FLAG_FIRST | IntConstants.FLAG_SECOND | IntConstants.FLAG_THIRD)
                .setRows(cardRows()).setTitle(PayConstants.strings.bankCardNumberLabel).setLabel(PayConstants.strings.supportedBanksLabel);
        orderView.build();
        orderView.setListener(this);
        column.addView(orderView);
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
        page.goToPage(16);
    }

    /** The panel's button: a saved card pays once the secure element is ready, login goes to the server. */
    @Override
    public void onResult(int methodIdx, boolean status, int resultType, InputView.InputResult result) {
        if (!status) {
            showError(result != null ? result.message : PayConstants.strings.sysError);
        } else if (resultType == IntConstants.FLAG_SECOND) {
            loadingView.show(PayConstants.strings.waitMsg);
            send("login", result.message);
        } else {
            goToPage(15);
        }
    }

    @Override
    public void onValueChanged(String label, String href) {
        showDialog(label, href);
    }

    /** A method row: the card number method opens the card page, the others show their panel. */
    @Override
    public void onItemClick(int flag) {
        if (flag == IntConstants.FLAG_THIRD) {
            goToPage(16);
            return;
        }
        cardData.payMode = flag;
        rebuildContent();
    }

    @Override
    public void onListItemSelected(int index) {
        cardData.cardInfo = cardData.bankArray.optJSONObject(index);
    }
}
