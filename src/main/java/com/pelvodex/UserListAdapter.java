/*
 * Lists user accounts by name, each row with a delete icon, and reports actions to
 * PaymentCenterLogin.loginHandler. Tapping a name sends message 12 carrying the UserBean. Tapping
 * delete removes the user from PaymentConstants.ALL_LOGIN_ACCOUNT, sends message 11 with no
 * payload, and then deletes the stored record on a new thread.
 */
package com.pelvodex;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.paymentmain.business.UserDataFactory;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentuserinfo.PaymentCenterLogin;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

	public List<UserBean> users = null;
	public Context context = null;
	public LayoutInflater inflater = null;
	
	class ViewHolder {
		private TextView nameView;
		private ImageView deleteView;
		public TextView setNameView(TextView nameView) {
			this.nameView = nameView;
			return nameView;
		}
		public ImageView setDeleteView(ImageView deleteView) {
			this.deleteView = deleteView;
			return deleteView;
		}
		public TextView getNameView() {
			return nameView;
		}
		public ImageView getDeleteView() {
			return deleteView;
		}
	}
	
	public UserListAdapter(Context context, List<UserBean> users) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// The user is captured per bind, so the listeners set below always act on the bean now at
		// this position, even for a recycled row.
		final UserBean user = users.get(position);
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = (RelativeLayout) inflater.inflate(ResourceUtil2.getLayoutId("paycenter_login_username_item"), null);
			vh.setNameView((TextView) convertView.findViewById(ResourceUtil2.getViewId("tv_item_username")));
			vh.setDeleteView((ImageView) convertView.findViewById(ResourceUtil2.getViewId("iv_login_item_delete_user")));
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.getNameView().setText(user.getName());
		// Only the name text and the delete icon get listeners here, so taps elsewhere in the row
		// are not handled by this adapter.
		vh.getNameView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = Message.obtain();// 选中用户
				message.what = 12;
				message.obj = user;
				((Handler) PaymentCenterLogin.loginHandler).sendMessage(message);
			}
		});
		
		// A new listener is made on each bind so that it holds the current bean, replacing the one
		// a recycled row had.
		vh.getDeleteView().setOnClickListener(new DeleteUserClickListener(this, user));

		return convertView;
	}
	
	private class DeleteUserClickListener implements View.OnClickListener {
		private final UserBean user;
		private final UserListAdapter adapter;
		
		public DeleteUserClickListener(UserListAdapter adapter, UserBean user) {
			this.adapter = adapter;
			this.user = user;
		}
		
		@Override
		public void onClick(View v) {
			// The in-memory list is updated and the handler notified on the UI thread before the
			// persistent delete starts. Message 11 carries no user object.
			PaymentConstants.ALL_LOGIN_ACCOUNT.remove(user);
			Message message = Message.obtain();
			message.what = 11;// 移除选中的用户
			((Handler) PaymentCenterLogin.loginHandler).sendMessage(message);
			
			// 在后台线程删除用户记录
			new Thread(new DeleteUserTask(this)).start();
		}
		
		/**
		 * Keeps the enclosing listener so that the background delete can reach its adapter's
		 * context and its user.
		 */
		private class DeleteUserTask implements Runnable {
			private final DeleteUserClickListener listener;
			
			public DeleteUserTask(DeleteUserClickListener listener) {
				this.listener = listener;
			}
			
			@Override
			public void run() {
				// Runs off the UI thread. No result or failure from deleteUser is reported back to
				// the handler.
				UserDataFactory.createDataControllerFactory(listener.adapter.context).deleteUser(listener.user, 6);
			}
		}
	}
}
