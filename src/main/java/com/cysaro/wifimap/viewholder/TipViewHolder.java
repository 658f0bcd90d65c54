/*
 * Shows one shared WiFi tip as a row: a user name, the password or an open-network notice, the
 * creation date and a more button. Pressing more opens a bottom sheet whose menu depends on
 * whether a password exists. Its copy item puts the password on the clipboard through
 * Util.copyText and toasts it. Its share item sends a text message through an app chooser. One
 * timestamp per holder drops sheet clicks that arrive within a second of the last accepted click.
 */
package com.cysaro.wifimap.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cocosw.bottomsheet.BottomSheet;
import com.trading212.diverserecycleradapter.DiverseRecyclerAdapter;
import com.cysaro.wifimap.R;
import com.cysaro.wifimap.model.TipsWifi;
import com.cysaro.wifimap.util.PreferencesHelper;
import com.cysaro.wifimap.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TipViewHolder extends DiverseRecyclerAdapter.ViewHolder<TipsWifi> {
    Context context;
    Activity mActivity;
    PreferencesHelper preferencesHelper;

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.password)
    TextView password;
    @BindView(R.id.tvPassword)
    TextView tvPassword;
    @BindView(R.id.icon_password)
    ImageButton icon_password;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.more)
    ImageButton moreOption;

    public TipViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.mActivity = (Activity) context;
        this.preferencesHelper = PreferencesHelper.getInstance().init(context);
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bindTo(final TipsWifi itemdata) {

        // A null or empty user shows as Unknown, the same fallback that shareAction uses.
        String strName = "Unknown";
        if (!TextUtils.isEmpty(itemdata.getUser()))
            strName = itemdata.getUser();
        name.setText(strName);

        // An empty password counts as an open network and also selects menu_wifi_nopassword in
        // actionBottomSheet.
        if (!TextUtils.isEmpty(itemdata.getPassword())) {
            password.setText(itemdata.getPassword());
            tvPassword.setText("password");
            icon_password.setImageResource(R.drawable.ic_lock);
        } else {
            password.setText("WiFi Open");
            tvPassword.setText("No password required");
            icon_password.setImageResource(R.drawable.ic_lock_open);
        }
        // createdAt holds seconds and Date expects milliseconds, so 90 becomes 90000 ms. The
        // pattern is formatted with the device's default time zone.
        long unixSeconds = itemdata.getCreatedAt();
        Date date = new Date(unixSeconds * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String formattedDate = sdf.format(date);
        time.setText(formattedDate);
        // Setting a listener on every bind replaces the previous row's listener, so a recycled
        // row's sheet works on the item it now shows.
        moreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBottomSheet(itemdata);
            }
        });
    }

    /**
     * Starts at 0 and is shared by every sheet opened from this holder.
     */
    private long mLastClickTime = 0;

    private void actionBottomSheet(final TipsWifi itemdata) {
        int option_menu = R.menu.menu_wifi_nopassword;
        if(!TextUtils.isEmpty(itemdata.getPassword()))
            option_menu = R.menu.menu_wifi;
        new BottomSheet.Builder((Activity) context).title("Options")
                .sheet(option_menu).listener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A click less than 1000 ms after the last accepted one returns without updating
                // the timestamp, so a quick burst of taps runs the action once.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // which is compared with the sheet's menu item ids. Any other item does nothing.
                if (which == R.id.bottomSheetCoppy) {
                    Util.copyText(context, itemdata.getPassword());

                    Toast.makeText(context, "Copied : " + itemdata.getPassword(), Toast.LENGTH_LONG).show();
                }
                else if (which == R.id.bottomSheetShare) {
                    shareAction(itemdata);
                }

            }
        }).show();

    }

    private void shareAction(TipsWifi wifi) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        String user = "Unknown";
        if (!TextUtils.isEmpty(wifi.getUser()))
            user = wifi.getUser();

        // Joins the user fallback, the password and the store link string resource on separate
        // lines.
        String textShare = "WiFi: " + user
                + "\nPassword: " + wifi.getPassword() + "\nBest WiFi Map App on Google Play: " + context.getResources().getString(R.string.url_google_play);

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Best WiFi Map App");
        shareIntent.putExtra(Intent.EXTRA_TEXT, textShare);
        // createChooser lets the user pick the receiving app, and startActivity runs on the
        // holder's context.
        context.startActivity(Intent.createChooser(shareIntent, "Shearing Option"));
    }
}
