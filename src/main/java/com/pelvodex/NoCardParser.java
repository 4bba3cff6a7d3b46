package com.pelvodex;

import org.json.JSONObject;

/**
 * Reads a bank-card server answer into the pay state and checks it.
 */
public final class NoCardParser {
    public static void parse(PayState state, JSONObject json) {
        if (json == null) {
            return;
        }
        state.rulesTitle = json.optString("title", state.rulesTitle);
        state.headingText = json.optString("heading", state.headingText);
        state.bodyText = json.optString("body", state.bodyText);
        if (json.has("fields")) {
            state.inputFields = json.optJSONArray("fields");
        }
        if (json.has("open_rules")) {
            state.openRules = json.optJSONArray("open_rules");
        }
        state.linkJson = json.optJSONObject("link");
        state.agreementJson = json.optJSONObject("agreement");
        state.actionInfo = json.has("action") ? json : null;
    }

    /** 0 when the answer can be shown, 2 when it is missing or carries an error. */
    public static int validate(PayState state, JSONObject json) {
        if (json == null || json.has("error")) {
            return 2;
        }
        return 0;
    }
}
