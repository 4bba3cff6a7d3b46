/*
 * Deprecated empty Activity subclass that adds no behaviour to Activity.
 */
package com.pelvodex.paymentmain.ui;

import android.app.Activity;

@Deprecated
public class ZeusBaseActivity extends Activity {
}
