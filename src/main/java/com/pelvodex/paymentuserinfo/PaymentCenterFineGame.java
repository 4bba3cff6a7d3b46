/*
 * Builds ten GameInfoVo entries with the same fixed name, introduction, size and download count,
 * and shows them in a ListView through an inner BaseAdapter. loadGames has to fill gameList before
 * onCreate builds the adapter, which keeps that same list.
 */
package com.pelvodex.paymentuserinfo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;
import com.pelvodex.paymentmain.vo.GameInfoVo;

import java.util.ArrayList;
import java.util.List;

public class PaymentCenterFineGame extends ZeusBaseActivity {

    public ListView listView;
    public List<GameInfoVo> gameList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except 26, where the orientation is left free.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(ResourceUtil2.getLayoutId("paycenter_activity_fine_game"));
        listView = (ListView) findViewById(ResourceUtil2.getViewId("lv_fine_game"));
        // Must run before the adapter is made, since the adapter reads the list's size and items.
        loadGames();
        PaymentCenterFineGameAdapter adapter = new PaymentCenterFineGameAdapter(this, gameList);
        listView.setAdapter(adapter);
    }

    public final void loadGames() {
        gameList = new ArrayList<GameInfoVo>();
        GameInfoVo gameInfo = null;
        // Each pass makes a new object, so the list holds ten separate entries with equal values.
        for (int i = 0; i < 10; i++) {
            gameInfo = new GameInfoVo();
            gameInfo.setAppIntroduction("示例商店太棒了");
            gameInfo.setAppName("示例商店");
            gameInfo.setAppSize("1.2M");
            gameInfo.setDownCounter(10);
            gameList.add(gameInfo);
        }
    }

    /**
     * Inner class, so each instance needs an enclosing activity; its own context and gameList
     * fields shadow the activity's.
     */
    public class PaymentCenterFineGameAdapter extends BaseAdapter {

        public Context context;
        public List<GameInfoVo> gameList;
        public LayoutInflater inflater;

        public PaymentCenterFineGameAdapter(Context context, List<GameInfoVo> gameList) {
            this.context = context;
            this.gameList = gameList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The row count follows the list, ten after loadGames.
            return gameList.size();
        }

        @Override
        public Object getItem(int position) {
            return gameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row layout; only the name and introduction come from the
            // entry, size and download count are not shown, and the icon is always the same
            // drawable.
            View view = inflater.inflate(ResourceUtil2.getLayoutId("paycenter_item_finegame"), null);
            TextView appIntroduction = (TextView) view.findViewById(ResourceUtil2.getViewId("app_introduction_finegame"));
            TextView appName = (TextView) view.findViewById(ResourceUtil2.getViewId("app_name_finegame"));
            ImageView icon = (ImageView) view.findViewById(ResourceUtil2.getViewId("icon_finegame"));
            appIntroduction.setText(gameList.get(position).getAppIntroduction());
            appName.setText(gameList.get(position).getAppName());
            icon.setImageResource(ResourceUtil2.getDrawableId("pay_usercenter_btn_gray_download_nor"));
            return view;
        }
    }
}
