/*
 * Picks a pay-mode flag from a stored string and the given PayState: the FLAG_NONE cases win
 * outright, and otherwise the stored number applies unless a redirect message or empty cookies
 * force FLAG_FIRST.
 */
package com.pelvodex;

import android.content.Context;
import android.text.TextUtils;

import com.unionpay.mobile.android.utils.PreferenceUtils;

public final class PayModeResolver {

    public static int resolvePayMode(Context context, PayState payState) {
        String savedMode = PreferenceUtils.b(context);

        int mode = IntConstants.FLAG_FIRST;
        // Only a non-empty, all-digit string is parsed; anything else leaves FLAG_FIRST.
        if(!TextUtils.isEmpty(((CharSequence)savedMode)) && TextUtils.isDigitsOnly(((CharSequence)savedMode))) {
            mode = Integer.valueOf(savedMode).intValue();
        }

        int useNone = "0".equalsIgnoreCase(payState.bankName) ? 1 : 0;
        // Example: bankType 0x10 masked with 0x11101 gives 0, so with needSms set the result is
        // FLAG_NONE.
        if(payState.needSms && (payState.bankType & 0x11101) == 0) {
            useNone = 1;
        }

        if(useNone != 0) {
            return IntConstants.FLAG_NONE;
        }

        if(!TextUtils.isEmpty(((CharSequence)payState.redirectMsg))) {
            mode = IntConstants.FLAG_FIRST;
        }
        if(ValueUtils.isEmpty(payState.cookies)) {
            return IntConstants.FLAG_FIRST;
        }

        return mode;
    }
}
