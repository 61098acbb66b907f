/*
 * Supplies a list widget with the saved user list from HCUtils, one row per user showing the
 * username and a delete button. The delete button opens an HCDialog to confirm. Confirming removes
 * that user from the adapter's list, saves the list back through HCUtils, refreshes the rows and
 * reports the removal to the OnUserChangeListener. That listener is also told to hide the list
 * once it is empty. Each row's holder tracks the position it currently shows, so the delete acts
 * on that row's user.
 */
package com.ixtano.hc.d;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;

import java.util.List;

public class UserAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Loaded once in the constructor. Deletions change this list and then store it; it is not read
	 * again from HCUtils.
	 */
	private List<UserModel> mUsers;
	private LayoutInflater layoutInflater;
	private OnUserChangeListener mOnUserChangeListener;

	public UserAdapter(Context context, OnUserChangeListener onUserChangeListener) {
		this.mContext = context;
		mOnUserChangeListener = onUserChangeListener;
		this.mUsers = HCUtils.getUserModelList();
		Log.e("HCSDK", "UserAdapter size" + mUsers.size());
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift after a deletion and do not identify a user.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserListHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(SOCommonUtil.getRes4Lay(mContext, "hc_user_listitem"), null);
			holder = new UserListHolder(convertView, position);
			convertView.setTag(holder);
		} else {
			holder = (UserListHolder) convertView.getTag();
		}
		// recycled rows must point at the user they now show
		holder.mPosition = position;

		UserModel ue = mUsers.get(position);
		holder.mHcTv_userlist_name.setText(ue.getUsername());
		return convertView;
	}

	public class UserListHolder {
		public TextView mHcTv_userlist_name;
		public ImageButton mHcIb_userlist_del;
		/**
		 * Rewritten by getView on every bind. The confirm handler reads it at click time to pick
		 * the entry to remove.
		 */
		private int mPosition;

		public UserListHolder(View view, int position) {
			this.mPosition = position;
			mHcTv_userlist_name = (TextView) view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_userlist_name"));
			mHcIb_userlist_del = (ImageButton) view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_ib_userlist_del"));
			mHcIb_userlist_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HCDialog.Builder bulider = new HCDialog.Builder(mContext);
					bulider.setMessage(SOCommonUtil.S(mContext, "hc_is_delete"))
							.setConfirm(SOCommonUtil.S(mContext, "hc_delete"))
							.setCancel(SOCommonUtil.S(mContext, "hc_cancel"));
					bulider.setPositiveButton(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Removal by index depends on mPosition matching the list. The list is
							// saved before notifyDataSetChanged, so the stored and shown lists
							// hold the same entries.
							mUsers.remove(mPosition);
							HCUtils.setUserModelList(mContext, mUsers);
							notifyDataSetChanged();
							// The username reported comes from the row's text view, not from the
							// removed model.
							mOnUserChangeListener.deleteUser(mHcTv_userlist_name.getText().toString());

							if (mUsers.isEmpty()) {
								mOnUserChangeListener.hideUserListView();
							}
							dialog.dismiss();
						}
					});

					bulider.setNegativeButton(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					bulider.create().show();
				}
			});
		}
	}

	/**
	 * Implemented by the host to react to deletions. hideUserListView is called only when the last
	 * user has been removed.
	 */
	public interface OnUserChangeListener {
		public void deleteUser(String username);

		public void hideUserListView();
	}

}
