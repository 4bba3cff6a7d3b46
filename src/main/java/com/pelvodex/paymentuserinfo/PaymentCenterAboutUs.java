/*
 * Shows the about-us screen: onCreate inflates the layout, creates a handler on the main looper,
 * wires the views and then requests the FAQ entries from the account factory. The success callback
 * stores the entries in faqList and sends message 0, and MessageHandler then builds a FaqAdapter
 * from that list on the main looper's thread. Long presses on the version text, the logo image and
 * the logo text show a version toast, write the PLUGINTEST preference, or queue a ChannelInfoTask.
 * The context field set in onCreate is shared with ChannelInfoTask through getContext.
 */
package com.pelvodex.paymentuserinfo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;
import com.pelvodex.paymentmain.vo.FAQuestionVo;

import java.util.List;

public class PaymentCenterAboutUs extends ZeusBaseActivity implements OnClickListener {
    /**
     * 返回按钮的布局对象
     */
    public LinearLayout backLayout = null;

    /**
     * 标题栏的标题行
     */
    public TextView titleView = null;

    /**
     * FaqListView
     */
    public ListView listView = null;

    /**
     * 关于我们的条目列表
     */
    public List<FAQuestionVo> faqList = null;

    /**
     * 上下文对象
     */
    public Context context = null;

    /**
     * 内部handler,用来处理线程回调消息
     */
    public MessageHandler handler = null;

    public TextView logoTextView = null;

    public TextView versionView = null;

    public ImageView logoView = null;

    /**
     * Static accessor used by ChannelInfoTask and the logo-image listener; it returns null until
     * onCreate has assigned context.
     */
    public static Context getContext(PaymentCenterAboutUs aboutUs) {
        return aboutUs.context;
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Portrait is forced on every SDK level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The order matters: handler must exist before loadData's callback can post to it, and
        // initViews must assign versionView and titleView before loadData sets their text. Any
        // exception in these steps is only logged, leaving the screen partly built.
        try {
            context = PaymentCenterAboutUs.this;
            setContentView(ResourceUtil2.getLayoutId("paycenter_activity_about_us"));
            handler = new MessageHandler(context.getMainLooper());
            initViews();
            loadData();
        } catch (Exception e) {
            PaymentLog.getInstance().E("PaymentCenterAboutUs", e);
        }
    }

    /**
     * 组件点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Only the back layout is registered with this listener, so a click from any other view is
        // ignored.
        if (v == this.backLayout) {
            PaymentCenterAboutUs.this.finish();
        }
    }

    /**
     * 初始化组件
     */
    public final void initViews() {
        backLayout = (LinearLayout) findViewById(ResourceUtil2.getViewId("la_top_title"));
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(ResourceUtil2.getViewId("tv_top_title"));

        listView = (ListView) findViewById(ResourceUtil2.getViewId("lv_about_us"));
        versionView = (TextView) findViewById(ResourceUtil2.getViewId("tv_user_center_mmy_version"));
        // Shows the user-center and payment-center version constants; returning false leaves the
        // long press unconsumed.
        versionView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                try {
                    Toast.makeText(arg0.getContext(), "用户中心版本：" + PaymentConstants.PAYMENTUSERINFO_VERSION + "\n支付中心版本：" + PaymentConstants.PAYMENTPAY_VERSION, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        logoTextView = (TextView) findViewById(ResourceUtil2.getViewId("tv_user_center_logo"));
        logoView = (ImageView) findViewById(ResourceUtil2.getViewId("iv_user_center_logo"));
        logoView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Reads the PLUGINTEST flag from the payment preferences and writes PLUGINTEST
                // back in each branch, logging a note that the mode takes effect after a restart.
                if (PaymentSharedPerferenceUtil.getInstance(getContext(PaymentCenterAboutUs.this)).getBoolean("PLUGINTEST", false)) {
                    PaymentSharedPerferenceUtil.getInstance(getContext(PaymentCenterAboutUs.this)).putBoolean("PLUGINTEST", true);
                    PaymentLog.getInstance().i("开启插件测试模式，重启后见效");
                } else {
                    PaymentSharedPerferenceUtil.getInstance(getContext(PaymentCenterAboutUs.this)).putBoolean("PLUGINTEST", false);
                    PaymentLog.getInstance().i("关闭插件测试模式，重启后见效");
                }
                return false;
            }
        });
        logoTextView.setOnLongClickListener(new LogoLongClickListener(this));
    }

    /**
     * 加载数据
     */
    public final void loadData() {
        versionView.setText("SDK版本: v4.0.2");
        titleView.setText("关于我们");
        // On success the result is cast to a FAQ list and message 0 is posted, so the adapter is
        // set on the looper the handler was built with. onFail does nothing, so the list then
        // keeps no adapter.
        AccountFactory.createFactory(context).getInfoAboutUs(new ResponseCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object result) {
                faqList = (List<FAQuestionVo>) result;
                handler.sendEmptyMessage(0);
            }
            @Override
            public void onFail(Object result) {
            }
        });
    }

    /**
     * 消息处理器
     */
    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // what 0 binds faqList through a new FaqAdapter, what 1 hides the list, and any other
            // value goes to the base Handler.
            switch (msg.what) {
                case 0: {
                    FaqAdapter faqAdapter = new FaqAdapter(context, faqList);
                    listView.setAdapter(faqAdapter);
                    break;
                }
                case 1: {
                    listView.setVisibility(View.GONE);
                    break;
                }
                default: {
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    }

    /**
     * Supplies one row per FAQ entry. getItemId returns 0 for every row, and no row is enabled, so
     * rows cannot be selected or clicked.
     */
    public class FaqAdapter extends BaseAdapter {

        public List<FAQuestionVo> faqList;

        public LayoutInflater inflater;

        public FaqAdapter(Context context, List<FAQuestionVo> faqList) {
            this.faqList = faqList;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return faqList.size();
        }

        @Override
        public Object getItem(int location) {
            return faqList.get(location);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

		@Override
        public View getView(int position, View paramView, ViewGroup arg2) {
            // A new row is inflated on each call; the recycled paramView is not reused.
            View view = inflater.inflate(ResourceUtil2.getLayoutId("paycenter_item_about_us"), null);
            TextView titleText = (TextView) view.findViewById(ResourceUtil2.getViewId("tv_aboutus_title"));
            TextView msgText = (TextView) view.findViewById(ResourceUtil2.getViewId("tv_aboutus_msg"));
            ImageView line = (ImageView) view.findViewById(ResourceUtil2.getViewId("iv_line"));
            titleText.setText(faqList.get(position).getQuestionTitle());
            msgText.setText(faqList.get(position).getQuestionMsg());
            // The separator image is shown only on rows 0 and 4; e.g. with six entries, rows 0 and
            // 4 show it, while rows 1, 2, 3 and 5 keep its space but hide it (INVISIBLE, not
            // GONE).
            if (position == 0 || position == 4) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }
    }
}
