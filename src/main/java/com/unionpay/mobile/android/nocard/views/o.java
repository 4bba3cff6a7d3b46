package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvodex.ActionClickListener3;
import com.pelvodex.CancelClickListener2;
import com.pelvodex.DismissDialogClickListener;
import com.pelvodex.NoCardKeyboardListener;
import com.pelvodex.OptionAdapter;
import com.pelvodex.PayButtonClickListener;
import com.pelvodex.PayConstants;
import com.pelvodex.PopupItemClickListener;
import com.pelvodex.ScreenConfig;
import com.pelvodex.TargetClickListener;
import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.upwidget.AgreementBox;
import com.unionpay.mobile.android.upwidget.UPPopupListView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Card page with its own keypad (page 10): the card form, the PIN typed on the keypad (key 20
 * deletes), the card choice in a popup list (PayState.bankArray) and pay and cancel buttons.
 */
public final class o extends NoCardBaseView {
    /** A keypad key or a chosen list row. */
    public interface a {
        void a(int key);
    }

    /** The card list popup. */
    public static final class b {
        public PopupWindow popup;
        public List<Map<String, Object>> rows;
        public OptionAdapter adapter;
        public int selected;
        public o.a listener;

        public b(Context context, List<Map<String, Object>> rows, String title, o.a listener) {
            this.rows = rows;
            this.listener = listener;
            adapter = new OptionAdapter(context, rows, title, "", "", 1, 0);
            UPPopupListView view = new UPPopupListView(context, adapter);
            view.addItemClickListener(new PopupItemClickListener(this));
            view.addClickListener(new DismissDialogClickListener(this));
            popup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        }

        public static PopupWindow a(b list) {
            return list.popup;
        }

        public static List<Map<String, Object>> b(b list) {
            return list.rows;
        }

        public static OptionAdapter c(b list) {
            return list.adapter;
        }

        public static void a(b list, int position) {
            list.selected = position;
        }

        public static int d(b list) {
            return list.selected;
        }

        public static o.a e(b list) {
            return list.listener;
        }
    }

    public InputView input;
    public StringBuilder pin = new StringBuilder();
    public TextView pinView;
    public TextView cardView;
    public b cardList;
    public AgreementBox agreement;
    public String tag = "";

    public o(Context context) {
        super(context);
        super.pageId = 10;
        buildLayout();
    }

    @Override
    public void addTitleItem() {
        addTitle(PayConstants.strings.cardNumberLabel);
    }

    @Override
    public void buildContent() {
        LinearLayout column = addColumn();
        if (cardData.bankArray != null && cardData.bankArray.length() > 0) {
            cardList = new b(context, cardRows(), PayConstants.strings.replaceBankCardLabel, new a() {
                @Override
                public void a(int index) {
                    selectCard(index);
                }
            });
            cardView = new TextView(context);
            cardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardList.popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
            });
            column.addView(cardView);
            selectCard(0);
        }
        input = new InputView(context, cardData.inputFields);
        bindFields(input, new ActionClickListener3(this));
        column.addView(input);
        pinView = new TextView(context);
        pinView.setHint(PayConstants.strings.passwordLabel);
        column.addView(pinView);
        GridLayout keypad = new GridLayout(context);
        keypad.setColumnCount(3);
        NoCardKeyboardListener keys = new NoCardKeyboardListener(this);
        for (int key : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 20, 0}) {
            TextView keyView = new TextView(context);
            keyView.setText(key == 20 ? "←" : Integer.toString(key));
            keyView.setGravity(Gravity.CENTER);
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    keys.a(key);
                }
            });
            keypad.addView(keyView, new GridLayout.LayoutParams(new LinearLayout.LayoutParams(ScreenConfig.screenWidth / 3, ScreenConfig.rowHeightSmall)));
        }
        column.addView(keypad);
        if (cardData.agreementJson != null) {
            agreement = new AgreementBox(context, cardData.agreementJson, new TargetClickListener(this));
            column.addView(agreement);
        }
        addButton(column, PayConstants.strings.confirmPayName, new PayButtonClickListener(this));
        addButton(column, PayConstants.strings.cancelMsg, new CancelClickListener2(this));
    }

    public final void selectCard(int index) {
        cardData.cardInfo = cardData.bankArray.optJSONObject(index);
        cardView.setText(cardData.cardInfo.optString("name") + " " + cardData.cardInfo.optString("number"));
    }

    /** An action row with its value. */
    public static void a(o page, String action, String value) {
        page.send(action, "\"value\":\"" + value + "\"");
    }

    public static void a(o page, String tag) {
        page.tag = tag;
    }

    /** Builds the content again. */
    public static void a(o page) {
        page.rebuildContent();
    }

    public static void b(o page, String tag, String query) {
        page.send("query", "\"tag\":\"" + tag + "\",\"query\":\"" + query + "\"");
    }

    /** A keypad key: a digit adds to the PIN (at most six), 20 deletes the last one. */
    public static void a(o page, int key) {
        if (key == 20) {
            if (page.pin.length() > 0) {
                page.pin.deleteCharAt(page.pin.length() - 1);
            }
        } else if (page.pin.length() < 6) {
            page.pin.append(key);
        }
        page.pinView.setText(new String(new char[page.pin.length()]).replace('\0', '*'));
    }

    public static AgreementBox c(o page) {
        return page.agreement;
    }

    /** Pay: the form and the PIN go to the server. */
    public final void o() {
        if (isBusy()) {
            return;
        }
        input.commit();
        InputView.InputResult result = input.getResult();
        if (!result.isValid()) {
            showError(result.message);
        } else if (pin.length() != 6) {
            showError(String.format(PayConstants.strings.invalidFieldFormat, PayConstants.strings.passwordLabel));
        } else {
            loadingView.show(PayConstants.strings.waitMsg);
            send("pay", result.message + (result.message.length() > 0 ? "," : "") + "\"pin\":\"" + pin + "\"");
        }
    }
}
