/*
 * Shows a grid of games loaded from a fixed HTTPS endpoint and opens a chosen game's link in a
 * viewer. onCreate sets the layout and calls bindViews, which finds the views, attaches the
 * listeners and starts a background thread. That thread downloads the response, parses it as a
 * JSON array of GameInfo and posts the list to handler, which builds the grid's adapter on the
 * main thread. Both buttons close the activity, and tapping a cell fires an ACTION_VIEW intent
 * built from that entry.
 */
package com.pelvodex.paymentpay.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pelvodex.GameInfo;
import com.pelvodex.GameListAdapter;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.ui.ZeusBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BackGameActivity extends ZeusBaseActivity {

	public Button payBackButton;
	public Button topReturnButton;
	public GridView gameGrid;
	public GameListAdapter adapter;
	public List<GameInfo> games = new ArrayList<GameInfo>();
	/**
	 * Created on the main thread with the no-argument constructor, so it is tied to the main
	 * looper and handleMessage may touch the GridView.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			List<GameInfo> list = (List<GameInfo>) msg.obj;
			// When the message carries a null list, the adapter keeps its previous value, which on
			// the first message is still null.
			if (list != null) {
				adapter = new GameListAdapter(BackGameActivity.this,
						ResourceUtil2.getLayoutId("paycenter_activity_item"),
						list, gameGrid);
			}
			gameGrid.setAdapter(adapter);
		};
	};


	/**
	 * 活动一启动就请求游戏
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil2.getLayoutId("paycenter_activity_sucess"));
		bindViews();
	}

	public final void startGameLoad() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				System.out.println("走走走...");
				String urlPath = "https://pay.example/payment/salegames.php";
				fetchGames(urlPath);
				System.out.println("gogogo...");
			}
		}).start();
	}

	/**
	 * 联网请求数据
	 * 
	 * @param urlPath
	 */
	public final void fetchGames(String urlPath) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			// Only the connect step is limited to 5000 ms; reading the body uses the connection's
			// default read timeout.
			conn.setConnectTimeout(5000);
			conn.connect();
			// Only HTTP 200 is parsed; any other status just shows a toast, and exceptions are
			// printed and otherwise ignored.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = conn.getInputStream();
				String json = readStream(inputStream);
				System.out.println("将流转换成字符串成了啥?:" + json);
				// Replaces the field from the worker thread; the item listener later indexes this
				// same list by grid position.
				games = JSON.parseArray(json, GameInfo.class);
				System.out.println("list 长度啥:" + games.size());
				Message msg = Message.obtain();
				msg.obj = games;
				handler.sendMessage(msg);
			} else {
				// runs on a worker thread, so the toast has to go through the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(BackGameActivity.this, "连接失败...", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success, on a non-200 status and after an exception alike.
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	public final void bindViews() {
		payBackButton = (Button) findViewById(ResourceUtil2
				.getViewId("bt_pay_back"));
		topReturnButton = (Button) findViewById(ResourceUtil2
				.getViewId("iv_top_return2"));
		gameGrid = (GridView) findViewById(ResourceUtil2
				.getViewId("gv_game"));
		bindListeners();
		// Loading starts only after the listeners are attached, all within onCreate.
		startGameLoad();
	}

	public final void bindListeners() {
		payBackButton.setOnClickListener(payBackListener);
		topReturnButton.setOnClickListener(topReturnListener);
		gameGrid.setOnItemClickListener(gameItemListener);
	}
	public static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		// Copies the stream 1024 bytes at a time until read returns -1 at end of stream.
		while ((read = is.read(buffer)) != -1) {
			bo.write(buffer, 0, read);
		}
		is.close();
		bo.close();
		// Decodes the collected bytes with the platform default charset.
		return bo.toString();
	}
	
	public View.OnClickListener topReturnListener = new TopReturnClickListener();
	public View.OnClickListener payBackListener  = new PayBackClickListener();
	public AdapterView.OnItemClickListener gameItemListener = new GameItemClickListener();
	
	
	public class TopReturnClickListener  implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	public class PayBackClickListener  implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	public class GameItemClickListener  implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView< ?> parent, View view,
				int position, long id) {
			// The position matches the list index because the adapter was built from the same list
			// that the games field holds.
			Uri uri = Uri.parse(games.get(position).c);  
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);      
		    startActivity(intent);
		}
	}
}
