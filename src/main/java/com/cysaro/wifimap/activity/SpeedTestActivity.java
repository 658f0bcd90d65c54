/*
 * Measures download speed by timing how long one image fetch takes, shows the rate on a gauge and
 * in a text view, and shows a single ping's round-trip time. onCreate binds the views, loads
 * preferences and the toolbar, then starts a run; the button starts further runs. Each run starts
 * three things at once: an AsyncTask download, a CountDownTimer that jitters the needle, and a
 * thread running ping. The timer field is shared by startSpeedTest, the task's onPostExecute and
 * onDestroy. When a download succeeds, the random needle is cancelled, the real rate is shown, and
 * an interstitial ad may be loaded.
 */
package com.cysaro.wifimap.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ntt.customgaugeview.library.GaugeView;
import com.cysaro.wifimap.R;
import com.cysaro.wifimap.base.BaseActivity;
import com.cysaro.wifimap.util.PreferencesHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Random;

public class SpeedTestActivity extends BaseActivity {

    @BindView(R.id.gauge_view)
    GaugeView gaugeView;
    @BindView(R.id.speed_kbs)
    TextView tvSpeedKbs;
    @BindView(R.id.time_ping)
    TextView tvTimePing;
    @BindView(R.id.btn_speed_test_again)
    LinearLayout btnSpeedTestAgain;

    CountDownTimer timer;
    private PreferencesHelper preferenceHelper;

    private AdView avBanner;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;

    /**
     * Left empty: this screen does its setup in onCreate.
     */
    @Override
    public void createAdapter() {

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void getExtraData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_speed_test;
    }

    @Override
    public String initTag() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @BindView fields through SpeedTestActivity_ViewBinding, which searches the
        // window's decor view, so the layout must already be in the window or the required lookups
        // throw.
        ButterKnife.bind(this);

        // Kept so SHOWADS can read the ads flag and interstitial unit id that the splash screen
        // stored.
        preferenceHelper = PreferencesHelper.getInstance().init(context);

        initToolbar();

        startSpeedTest();

        btnSpeedTestAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSpeedTest();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Speed Test");

    }

    private void startSpeedTest() {
        InternetSpeedTest speed = new InternetSpeedTest();
        // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool lets a
        // repeated run start without waiting for an earlier download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            speed.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getString(R.string.speed_test_image_url));
        else
            speed.execute(getString(R.string.speed_test_image_url));

        gaugeView.setShowRangeValues(true);
        gaugeView.setTargetValue(0);

        final Random r = new Random();
        int duration = 10;

        // Moves the needle to random values from 0 to 4999 for ten seconds while the download
        // runs. A result in onPostExecute cancels it, and so does a new run, which replaces it.
        if (timer != null) {
            timer.cancel();
        }
        // A 2 ms interval makes the needle jump as fast as the main thread delivers ticks;
        // onFinish after 10 s drops it to zero if no result arrived.
        timer = new CountDownTimer(duration*1000, 2) {
            public void onTick(long millisUntilFinished) {
                gaugeView.setTargetValue(r.nextInt(5000));

            }

            public void onFinish() {
                gaugeView.setTargetValue(0);

            }
        };

        // start the timer
        timer.start();



        String address = getString(R.string.ping_address);

        // "-c 1" sends a single echo request, so the process exits after one reply and the read
        // loop below ends.
        String str = "ping -c 1 " + address;
        Runtime runtime = Runtime.getRuntime();
        // The ping's output is read off the main thread, so a slow answer doesn't freeze the screen.
        new Thread(() -> {
            Process proc = null;
            try {
                proc = runtime.exec(str);
                BufferedReader stdInput = new BufferedReader(
                        new InputStreamReader(proc.getInputStream()));
                String s = null;
                String ping_time="";

                s = stdInput.readLine();
                while (s != null) {
                    // For a line such as "64 bytes from host: icmp_seq=1 ttl=57 time=12.3 ms", the
                    // substring from "time" is "time=12.3 ms" and the part after "=" is "12.3 ms".
                    // If no line contains "time", the text stays empty and the view is cleared.
                    if(s.length() > 0 && s.contains("time")){
                        ping_time = s.substring(s.indexOf("time"));
                        ping_time = ping_time.split("=")[1];
                        break;
                    }
                    s = stdInput.readLine();

                }

                final String pingTime = ping_time;
                // The TextView may only be touched on the main thread, so the value is posted
                // there.
                runOnUiThread(() -> tvTimePing.setText(pingTime));

            } catch (Exception e) {
                System.out.println(e);
            } finally {
                // The ping is ended however the read ends, so no ping process is left running.
                if (proc != null) {
                    proc.destroy();
                }
            }
        }).start();
    }

    /**
     * Runs once per startSpeedTest. The start and end times are set in doInBackground and read in
     * onPostExecute, which AsyncTask runs on the main thread after the background step.
     */
    private class InternetSpeedTest extends AsyncTask<String, Void, String> {
        private long takenTime;
        long startTime;
        long endTime;

        @Override
        protected String doInBackground(String... strings) {

            startTime = System.currentTimeMillis();
            HttpURLConnection huc = null;
            try {
                huc = (HttpURLConnection) (new URL(strings[0]).openConnection());

                // The size reported is that of the image re-encoded as JPEG at quality 99, not the
                // count of bytes received. The clock still covers connecting, downloading,
                // decoding and re-encoding.
                Bitmap bmp = BitmapFactory.decodeStream(huc.getInputStream());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 99, stream);
                byte[] bitMapData = stream.toByteArray();
                long streamSize = bitMapData.length;

                if (bmp != null) {
                    endTime = System.currentTimeMillis();
                    return streamSize + "";
                }
            } catch (Exception e) {
                // download failed; no result is reported
            } finally {
                if (huc != null) {
                    huc.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String size) {
            if (size != null) {
                // Example: a size of "204800" gives 200 KB; with 1600 ms taken that is 200 / 1.6 =
                // 125.0 KB per second. The integer division drops any partial kilobyte, so 1023
                // bytes count as 0.
                long filesize = (Integer.parseInt(size)) / 1024;
                takenTime = endTime - startTime;
                double bytespersecond = filesize / (takenTime / 1000.0);

                // Cancelled before the real value is set; otherwise a later random tick would
                // overwrite it.
                timer.cancel();

                // Shows at most two decimals: 125.0 becomes "125" and 97.666 becomes "97.67".
                tvSpeedKbs.setText(new DecimalFormat("##.##").format(bytespersecond));

                gaugeView.setTargetValue((float)bytespersecond);

                SHOWADS();

            }
        }
    }

    /**
     * Runs only after a successful download. Each call builds a new interstitial. onAdLoaded shows
     * the ad at once, so it appears right after the result. The other listener methods only call
     * super.
     */
    private void SHOWADS() {

        // Matches the "on"/"off" value that SplashScreenActivity stores from the config's is_ads
        // field.
        if(preferenceHelper.getIsAds().equals("on") ) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(preferenceHelper.getAdsInterstitial());

            // Set the AdListener.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialAd.show();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });

            adRequest = new AdRequest.Builder()
                    .build();

            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The random needle stops with the screen.
        timer.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in initToolbar, and it acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
