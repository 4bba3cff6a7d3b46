/*
 * Fetches a list of frequently asked questions asynchronously and shows them in a list, with a
 * title bar that closes the screen, a button that opens the feedback screen and one that opens a
 * mail feedback dialog. onCreate inflates the layout, looks up the views, attaches click listeners
 * and creates a main-looper handler before starting the fetch. The fetch callback stores its
 * result in the shared questions field and posts message 0 on success or 1 on failure. The handler
 * then either builds a QuestionAdapter over that list or hides the list and shows a failure tip.
 */
package com.pelvodex.paymentuserinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvodex.FeedbackDialog;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.vo.FAQuestionVo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常见问题界面
 */

public class PaymentCenterQuestion extends ZeusBaseActivity implements
		View.OnClickListener {
	public LinearLayout titleLayout;// 顶部标题栏
	public TextView titleText;// 标题文本框
	public TextView dialServiceText;// 拨打客服
	public TextView sendMailText;// 发送邮件
	public ListView questionList;// 问题列表
	public Context context;
	public QuestionHandler handler;
	/**
	 * Written by the fetch callback just before message 0 is sent, and read by the handler when it
	 * builds the adapter.
	 */
	public List<FAQuestionVo> questions;

	public TextView tipView;
	public FeedbackDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Portrait is forced on every API level except 26.
		if (Build.VERSION.SDK_INT != 26) {
			// 设置竖屏幕
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Any exception during setup is only logged, so the screen can be left partly initialized.
		try {
			setContentView(ResourceUtil2.getLayoutId("paycenter_activity_question"));
			context = this;
			initViews();
			bindListeners();
			// Created before loadQuestions so the callback always has a handler to post to; the
			// main looper makes handleMessage run on the UI thread, where views may be touched.
			handler = new QuestionHandler(context.getMainLooper());
			loadQuestions();
		}catch (Exception e) {
			PaymentLog.getInstance().E("PaymentCenterAboutUs",e);
		}
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs, but a clicked view can equal at most one of these fields.
		if (v == titleLayout) {
			finish();
		}
		if (v == dialServiceText) {
			// 打开意见反馈界面
			Intent intent = new Intent(context, PaymentCenterFeedBack.class);
			startActivity(intent);
		}
		if (v == sendMailText) {
			// 邮件反馈
			dialog = new FeedbackDialog(context,ResourceUtil2.getStyleId("paycenter_dialogstyle"),1);
			dialog.show();
		}
	}

	/**
	 * 初始化布局控件
	 */
	public final void initViews() {
		titleLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId("la_top_title"));
		// The other two clickable views get their listener in bindListeners, which must run after
		// this method so those fields are set.
		titleLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(ResourceUtil2.getViewId("tv_top_title"));
		dialServiceText = (TextView) findViewById(ResourceUtil2.getViewId("tv_dial_service"));
		sendMailText = (TextView) findViewById(ResourceUtil2.getViewId("tv_send_mail"));
		questionList= (ListView) findViewById(ResourceUtil2.getViewId("lv_q_questions"));
		tipView  = (TextView) findViewById(ResourceUtil2.getViewId("tv_tip"));
	}

	/**
	 * 为控件绑定监听器
	 */
	public final void bindListeners() {
		dialServiceText.setOnClickListener(this);
		sendMailText.setOnClickListener(this);
	}
	/**
	 * 加载常见问题
	 */
	public final void loadQuestions(){
		titleText.setText("常见问题");
		// The callback never touches views itself; it only hands the outcome to the handler. The
		// success object is cast unchecked to a question list.
		AccountFactory.createFactory(context).getFAQuestions(new ResponseCallBack() {
			@Override
			public void onSuccess(Object object) {
				questions = (List<FAQuestionVo>) object;
				handler.sendEmptyMessage(0);
			}
			@Override
			public void onFail(Object object) {
				handler.sendEmptyMessage(1);
			}
		});
	}
	public class QuestionAdapter extends  BaseAdapter{
		public Context context;
		public List<FAQuestionVo> questions;
		public LayoutInflater inflater; // 动态布局映射
		/**
		 * Holds the link found by the most recent getView call, so it is overwritten as rows are
		 * drawn.
		 */
		public String url = "";
		public QuestionAdapter(Context context, List<FAQuestionVo> questions) {
			this.context = context;
			this.questions = questions;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object getItem(int position) {
			return questions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(ResourceUtil2.getLayoutId("paycenter_question_item"), null);
			TextView tipText = (TextView)view.findViewById(ResourceUtil2.getViewId("tv_q_tip"));
			EditText titleText = (EditText)view.findViewById(ResourceUtil2.getViewId("tv_q_title"));
			TextView msgText = (TextView) view.findViewById(ResourceUtil2.getViewId("tv_q_msg"));
			String origentMsg = questions.get(position).getQuestionMsg();
			Pattern pattern = Pattern.compile("[a-zA-z]+://[a-zA-z./]*");
			Matcher matcher = pattern.matcher(origentMsg);
			Spanned spanned = null;
			SpannableString spannableString = new SpannableString(origentMsg);
			String newMsg = origentMsg;
			// Only the first match is handled, but replace wraps every occurrence of that text in
			// the anchor markup.
			if (matcher.find()){
				int s = matcher.start();
				int e = matcher.end();
				int greenColor = context.getResources().getColor(ResourceUtil2.getColorId("paycenter_green"));// 绿色
				url = origentMsg.substring(s, e);
				String data = "<font color=\"#99cc33\"><a href=\"" + url
						+ "\">" + url + "</a></font>";
				newMsg = origentMsg.replace(url, data);
				spannableString = new SpannableString(newMsg);
			    spannableString.setSpan(new ForegroundColorSpan(greenColor), s, e,
			    		Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			    // Parsing the marked-up text as HTML turns the anchor into a link span and applies
			    // the font color.
			    spanned = Html.fromHtml(spannableString.toString());
			}
			tipText.setText(questions.get(position).getQuestionTip());
			titleText.setText(questions.get(position).getQuestionTitle());
			if(spanned !=null) {
				msgText.setText(spanned);
			}else {
				// With no match the message is shown unchanged as plain text.
				msgText.setText(newMsg);
			}
			// Without this movement method, taps on the link span would not be handled.
			msgText.setMovementMethod(LinkMovementMethod.getInstance());
			return view;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows cannot be selected or clicked as list items; only the link inside the message
			// text reacts to taps.
			return false;
		}
	}
	/**
	 * 处理常见问题加载结果
	 */
	public class QuestionHandler extends Handler{

		public QuestionHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			// 0 means the fetch succeeded and 1 means it failed, matching the codes sent from
			// loadQuestions.
			switch (msg.what) {
				case 0:
					QuestionAdapter adapter  = new QuestionAdapter(context, questions);
					questionList.setAdapter(adapter);
					break;
				case 1:
					questionList.setVisibility(View.GONE);
					tipView.setVisibility(View.VISIBLE);
					tipView.setText("数据加载失败!");
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	}
}
