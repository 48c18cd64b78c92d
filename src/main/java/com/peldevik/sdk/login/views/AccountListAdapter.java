/*
 * Turns the shared list of saved accounts into dropdown rows for the parent LoginView. Each row is
 * inflated from a layout looked up by name through the parent's inflater. Its text and delete area
 * are cached in an AccountViewHolder kept in the view's tag. On every bind, the row gets its
 * username and a fresh AccountDeleteListener holding that row's login name, password and position.
 * The listener removes entries from this same items list.
 */
package com.peldevik.sdk.login.views;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.utils.ResUtil;

import java.util.ArrayList;

/** Adapter for the account dropdown ListView. Displays saved account usernames in a dropdown list. Each row shows the username and a delete button. */
public class AccountListAdapter extends BaseAdapter {

	final LoginView parent;
	/**
	 * Raw list whose elements getView casts to AccountInfo, so any other element type fails with a
	 * ClassCastException when its row is drawn.
	 */
	ArrayList items;

	public AccountListAdapter(LoginView anchor, ArrayList items) {
		super();
		this.parent = anchor;
		this.items = items;
	}

	/**
	 * Only swaps the reference; it does not notify observers itself.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

    public Object getItem(int i) {
		return items.get(i);
	}

	/**
	 * The position doubles as the id, so ids shift once a row above is removed.
	 */
	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AccountViewHolder v = null;
		Log.e("position", position + "");
		final int pos = position;
		String name = ((AccountInfo) items.get(pos)).loginName;
		final String username = name;
		String password = ((AccountInfo) items.get(pos)).password;
		final String userpwd = password;

		// Rows are inflated only when no recycled view is offered, and the holder in the tag lets
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = this.parent.inflater.inflate(ResUtil.getLayoutId(this.parent.activity, "slyx_account_list_item"), null);
			v = new AccountViewHolder(this.parent);
			v.nameText = (TextView) (TextView) convertView.findViewById(ResUtil.getId(this.parent.activity, "slyx_account_name"));
			v.deleteLayout = (RelativeLayout) (RelativeLayout) convertView.findViewById(ResUtil.getId(this.parent.activity, "slyx_account_dele"));
			convertView.setTag(v);
			Logger.logMessage("==========convertView为空==========");
		} else {
			v = (AccountViewHolder) convertView.getTag();
			Logger.logMessage("==========convertView不为空==========");
		}

		v.nameText.setText(name);
		// The listener is replaced on each bind, so a recycled row's delete button always targets
		// the account and position it currently shows.
		v.deleteLayout.setOnClickListener(new AccountDeleteListener(this, username, userpwd, pos));

		return convertView;
	}

}
