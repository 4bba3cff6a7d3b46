package com.pelvodex;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Asks for the mail account PaymentCenterMail sends from and stores it as mailUserName / mailUserPwd. */
public class EmailLoginDialog extends Dialog {

	public EmailLoginDialog(final Context context) {
		super(context);
		setTitle("邮箱登录");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText nameEdit = new EditText(context);
		nameEdit.setHint("邮箱账号");
		nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		final EditText pwdEdit = new EditText(context);
		pwdEdit.setHint("邮箱密码");
		pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button okButton = new Button(context);
		okButton.setText("确定");
		layout.addView(nameEdit);
		layout.addView(pwdEdit);
		layout.addView(okButton);
		setContentView(layout);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString().trim();
				String pwd = pwdEdit.getText().toString();
				if (name.length() == 0 || pwd.length() == 0) {
					ToastUtil.showToast(context, "请输入邮箱账号和密码");
					return;
				}
				PreferenceHelper.getInstance(context).putString("mailUserName", name);
				PreferenceHelper.getInstance(context).putString("mailUserPwd", pwd);
				dismiss();
			}
		});
	}
}
