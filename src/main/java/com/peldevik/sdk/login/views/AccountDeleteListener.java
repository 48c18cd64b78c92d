package com.peldevik.sdk.login.views;

import android.view.View;
import android.view.View.OnClickListener;

import com.peldevik.sdk.login.account.AccountManager;
import com.peldevik.sdk.login.account.LocalAccount;

/**
 * Deletes a saved account from the dropdown list and local storage.
 * If the deleted account is currently shown in the input field,
 * clears the input. Reloads savedAccount, and hides the dropdown
 * if the list becomes empty.
 */
class AccountDeleteListener implements OnClickListener {
	final AccountListAdapter adapter;
	final String accountName;
	final String password;
	final int position;

    AccountDeleteListener(AccountListAdapter adapter, String accountName, String password, int position) {
		this.adapter = adapter;
		this.accountName = accountName;
		this.password = password;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		LocalAccount account = new LocalAccount(accountName, password, 0);
		adapter.items.remove(position);
		if (adapter.parent.usernameInput.getText().toString().trim().equals(account.username)) {
			adapter.parent.usernameInput.setText("");
			adapter.parent.passwordInput.setText("");
		}
		adapter.parent.accountManager.invalidateAccount(accountName);
		AccountManager.writeAccountsFile(adapter.parent.activity, account);
		adapter.parent.savedAccount = AccountManager.getLoginAccount(adapter.parent.activity);
		if (adapter.items.size() == 0) {
			adapter.parent.hideAccountDropdown();
			adapter.parent.setAccountInfoVisible(false);
		}
		adapter.parent.accountAdapter.notifyDataSetChanged();
	}

}
