/*
 * Builds a drop-down of saved accounts: a ListView backed by AccountAdapter inside a focusable
 * PopupWindow. show reuses the adapter, list view and window made on its first call and swaps in
 * the new account list each time; the caller then displays popupWindow. Each row shows the phone
 * or the account code, chosen by showPhone. Each row also binds an AccountDeleteListener, which
 * reaches back through the adapter to this popup's context, window, adapter and callback.
 */
package com.fz.sdk.login.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fz.sdk.R;
import com.fz.sdk.login.dao.LoginRep;

import java.util.ArrayList;

public class AccountPopup {
    public AccountAdapter adapter;
    public ArrayList<LoginRep> accounts;
    /**
     * Read only by AccountDeleteListener, which casts it to OwnerListener to clear the owning
     * view's fields.
     */
    public Callback callback = null;
    public boolean showPhone = false;
    public Context context;
    public ListView listView;
    public PopupWindow popupWindow;

    public AccountPopup(Context context) {
        this.context = context;
    }

    /**
     * width is the popup width in pixels, and the height wraps its content. Returns this for chaining.
     * Nothing is displayed here: the caller still has to show popupWindow.
     */
    public AccountPopup show(int width, ArrayList<LoginRep> accounts, AdapterView.OnItemClickListener onItemClickListener) {
        this.accounts = accounts;
        AccountAdapter accountAdapter = this.adapter;
        if (accountAdapter == null) {
            this.adapter = new AccountAdapter(this.accounts);
        } else {
            // A later call keeps the old adapter and only points it at the new list.
            accountAdapter.accounts = accounts;
        }
        if (this.listView == null) {
            this.listView = new ListView(this.context);
        }
        this.listView.setDivider(new ColorDrawable(-2039584));
        this.listView.setCacheColorHint(-13553357);
        this.listView.setOnItemClickListener(onItemClickListener);
        this.listView.setDividerHeight(1);
        this.listView.setScrollbarFadingEnabled(true);
        this.listView.setAdapter(this.adapter);
        if (this.popupWindow == null) {
            // Width and height apply only when the window is first made, so later calls keep the
            // first width.
            this.popupWindow = new PopupWindow(this.listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        this.popupWindow.setFocusable(true);
        // Outside touches together with a background drawable let the window close when the user
        // taps elsewhere.
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.htsd_round_white_bg));
        return this;
    }

    /**
     * Has no methods; it only marks the object that AccountDeleteListener casts to OwnerListener.
     */
    public interface Callback {
    }

    public class AccountViewHolder {
        public TextView nameText;
        public RelativeLayout deleteButton;
    }

    public class AccountAdapter extends BaseAdapter {
        public ArrayList<LoginRep> accounts;
        // Enclosing popup, used by the delete listener
        public final AccountPopup popup = AccountPopup.this;

        @Override
        public long getItemId(int position) {
            return position;
        }

        public AccountAdapter(ArrayList<LoginRep> accounts) {
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            return this.accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return this.accounts.get(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            AccountViewHolder viewHolder;
            String label = AccountPopup.this.showPhone ? this.accounts.get(position).getPhone() : this.accounts.get(position).getAccountCode();
            String openId = this.accounts.get(position).getOpenId();
            if (view == null) {
                // Inflating through the Activity requires the popup's context to be an Activity,
                // or the cast fails.
                view = ((Activity) AccountPopup.this.context).getLayoutInflater().inflate(R.layout.htsd_account_list_item, null);
                viewHolder = new AccountViewHolder();
                viewHolder.nameText = (TextView) view.findViewById(R.id.accountnameTv);
                viewHolder.deleteButton = (RelativeLayout) view.findViewById(R.id.accountdeleRl);
                view.setTag(viewHolder);
            } else {
                viewHolder = (AccountViewHolder) view.getTag();
            }
            viewHolder.nameText.setText(label);
            // A fresh listener on each bind carries this row's current position and openId, so a
            // recycled row never deletes the account it showed before.
            viewHolder.deleteButton.setOnClickListener(new AccountDeleteListener(this, position, openId));
            return view;
        }
    }
}
