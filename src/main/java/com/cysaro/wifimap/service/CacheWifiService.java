/*
 * On a start intent carrying a position, looks up or records that position as a user location in
 * SQLite. It then walks up to six fixed-size boxes around the position, one at a time. Each box is
 * requested through WifiMapPresenter, and the reply comes back to this class as the WifiMapView.
 * The reply is sorted by distance and written to the database on an io thread, and only then is
 * the next box requested. location_id and the global box corners are set in handleIntent and
 * createRequestNearByOne and read by every later step, so a new intent arriving mid-chain
 * redirects the remaining boxes.
 */
package com.cysaro.wifimap.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.cysaro.wifimap.helper.database.LocationUser;
import com.cysaro.wifimap.helper.database.LocationWifi;
import com.cysaro.wifimap.helper.database.LocationWifiHelper;
import com.cysaro.wifimap.model.WifiMap;
import com.cysaro.wifimap.presenter.WifiMapPresenter;
import com.cysaro.wifimap.presenterimpl.WifiMapPresenterImpl;
import com.cysaro.wifimap.util.Constants;
import com.cysaro.wifimap.util.PreferencesHelper;
import com.cysaro.wifimap.util.Util;
import com.cysaro.wifimap.view.WifiMapView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Func0;

/**
 * Service that fetches wifi hotspots around a given location and caches them in the local database.
 */
public class CacheWifiService extends Service implements WifiMapView {

    private static final String TAG = "CacheWifiService";
    private PreferencesHelper preferenceHelper;
    private WifiMapPresenter wifiMapPresenter;
    private Context mContext;
    /**
     * Id of the user-location row that hotspots from the current chain are linked to. It is set in
     * handleIntent and read when each reply is cached.
     */
    private int location_id;
    /**
     * Centre from the latest intent; only createRequestNearByOne reads it.
     */
    private double mlatitude, mlongitude;
    /**
     * Database helper created in onCreate, used on the main thread in handleIntent and on io
     * threads in cacheLocationWifi.
     */
    LocationWifiHelper db;
    /**
     * Corners of the first, centred box. The later boxes are offsets of these, so they must be set
     * before createRequestWifiNearbyTwo through Six run.
     */
    double globalBlLat, globalBlLong, globalTrLat, globalTrLong;

    @Override
    public void onCreate() {
        mContext = this;
        db = new LocationWifiHelper(mContext);
        preferenceHelper = PreferencesHelper.getInstance().init(mContext);
        // The presenter gets this service as its view, so replies come back to getWifiSuccess and
        // getWifiError on the main thread.
        wifiMapPresenter = new WifiMapPresenterImpl(mContext, this);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }

        // With START_NOT_STICKY the system does not recreate a killed service unless start intents
        // are still pending, so an interrupted chain is dropped.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void handleIntent(Intent intent) {
        // An intent without an action is ignored, and only STARTFOREGROUND_ACTION starts any work.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // A missing extra yields 100000, which is then used unchanged as the centre.
        mlatitude = intent.getDoubleExtra("latitude", 100000);
        mlongitude = intent.getDoubleExtra("longitude", 100000);

        if (intent.getAction().equals(Constants.ACTION.STARTFOREGROUND_ACTION)) {
            double cr_latitude = mlatitude;
            double cr_longitude = mlongitude;

              /* create a sqlite local location if not exist*/
            LocationUser locationUser = db.getLocation(String.valueOf(cr_latitude), String.valueOf(cr_longitude));
            String latitude, longitude;
            // The row is looked up by the String.valueOf text of the doubles, so the match is
            // exact text, for example "10.5". The result and its coordinates must be non-null for
            // the equals calls below.
            latitude = locationUser.getLatitude();
            longitude = locationUser.getLongitude();
            location_id = locationUser.getId();
            // A new row is added only when both stored coordinates differ from the current ones;
            // if either one matches, the found row's id is kept. On insert, location_id becomes
            // the id returned by createLocation, cast to int.
            if (!latitude.equals(String.valueOf(cr_latitude)) && !longitude.equals(String.valueOf(cr_longitude))) {
                int timeStamp = Util.getTimeStamp();
                LocationUser userLocation = new LocationUser(String.valueOf(cr_latitude), String.valueOf(cr_longitude), Integer.toString(timeStamp));
                location_id = (int) db.createLocation(userLocation);
            }

            /* get wifi list via api -> cache to sqlite*/
            createRequestNearByOne();

        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // stopForeground(true) removes any foreground notification. It is repeated in onDestroy
        // and onTaskRemoved so the service leaves the foreground however it ends.
        stopForeground(true);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopForeground(true);
    }

    /**
     * Builds the first box centred on the intent position with a half-width of 0.025. For example,
     * centre (10.0, 106.0) gives corners (9.975, 105.975) and (10.025, 106.025), a box 0.05 on
     * each side. Its corners are saved for the neighbour boxes.
     */
    private void createRequestNearByOne() {
        double blLat, blLong;
        double trLat, trLong;
        blLat = mlatitude - 0.025;
        blLong = mlongitude - 0.025;
        trLat = mlatitude + 0.025;
        trLong = mlongitude + 0.025;

        this.globalBlLat = blLat;
        this.globalBlLong = blLong;
        this.globalTrLat = trLat;
        this.globalTrLong = trLong;

        startRequest(blLat, blLong, trLat, trLong, 1);
    }

    /**
     * West neighbour: the first box moved by its full width, 0.05, in longitude. With the example
     * above, longitude spans 105.925 to 105.975, sharing an edge with the centre box.
     */
    private void createRequestWifiNearbyTwo() {
        int getWifiCount = 2;
        double blLat, blLong;
        double trLat, trLong;
        blLat = globalBlLat;
        blLong = globalBlLong - 0.05;
        trLat = globalTrLat;
        trLong = globalTrLong - 0.05;
        startRequest(blLat, blLong, trLat, trLong, getWifiCount);
    }

    /**
     * North neighbour: latitude shifted up by 0.05, so the example's 9.975–10.025 becomes
     * 10.025–10.075.
     */
    private void createRequestWifiNearbyThree() {
        int getWifiCount = 3;
        double blLat, blLong;
        double trLat, trLong;
        blLat = globalBlLat + 0.05;
        blLong = globalBlLong;
        trLat = globalTrLat + 0.05;
        trLong = globalTrLong;
        startRequest(blLat, blLong, trLat, trLong, getWifiCount);
    }

    /**
     * East neighbour: longitude shifted by +0.05, giving 106.025 to 106.075 in the example.
     */
    private void createRequestWifiNearbyFour() {
        int getWifiCount = 4;
        double blLat, blLong;
        double trLat, trLong;
        blLat = globalBlLat;
        blLong = globalBlLong + 0.05;
        trLat = globalTrLat;
        trLong = globalTrLong + 0.05;
        startRequest(blLat, blLong, trLat, trLong, getWifiCount);
    }

    /**
     * North-west diagonal: latitude +0.05 and longitude -0.05.
     */
    private void createRequestWifiNearbyFive() {
        int getWifiCount = 5;
        double blLat, blLong;
        double trLat, trLong;
        blLat = globalBlLat + 0.05;
        blLong = globalBlLong - 0.05;
        trLat = globalTrLat + 0.05;
        trLong = globalTrLong - 0.05;
        startRequest(blLat, blLong, trLat, trLong, getWifiCount);
    }

    /**
     * North-east diagonal: both coordinates +0.05. Together the six boxes cover the centre, west,
     * north, east, north-west and north-east; no box south of the centre is requested.
     */
    private void createRequestWifiNearbySix() {
        int getWifiCount = 6;
        double blLat, blLong;
        double trLat, trLong;
        blLat = globalBlLat + 0.05;
        blLong = globalBlLong + 0.05;
        trLat = globalTrLat + 0.05;
        trLong = globalTrLong + 0.05;
        startRequest(blLat, blLong, trLat, trLong, getWifiCount);
    }

    /**
     * Signs and sends one box request. srv_id and sub_srv_id come from Util.getRandomNumber(100,
     * 999), and from_date is 0.
     */
    private void startRequest(double blLat, double blLong, double trLat, double trLong, int getWifiCount) {
        int from_date = 0;
        int srv_id = Util.getRandomNumber(100, 999);
        int sub_srv_id = Util.getRandomNumber(100, 999);
        // The parameters are written with the same names and order as the query. A fixed suffix is
        // then appended, and the whole string is hashed with Util.SHA1.
        String getRawApi = "bl_lat=" + blLat + "&bl_long=" + blLong + "&tr_lat=" + trLat + "&tr_long=" + trLong + "&from_date=" + from_date + "&srv_id=" + srv_id + "&sub_srv_id=" + sub_srv_id;
        String raw = getRawApi + "YOUR_SIGNING_SECRET";
        String timestamp = Util.SHA1(raw);
        // substring(1, 22) keeps 21 characters, from the second through the twenty-second, so the
        // hash must be at least 22 characters long. This value is sent as the timestamp parameter.
        String getSignature = timestamp.substring(1, 22);
        wifiMapPresenter.getWifi(getWifiCount, blLat, blLong, trLat, trLong, from_date, srv_id, sub_srv_id, getSignature);
    }

    @Override
    public void getWifiSuccess(ArrayList<WifiMap> response, int getWifiCount) {
        // An empty list ends the chain here, because the next box is requested only after a cache
        // write.
        int countWifi = response.size();

        if (countWifi > 0) {
            /*sort distance*/
            Collections.sort(response, new Comparator<WifiMap>() {
                @Override
                public int compare(WifiMap o1, WifiMap o2) {
                    return new Float(o1.getDistance()).compareTo(o2.getDistance());
                }
            });
            // location_id is read now, on the main thread, and passed by value, so these rows stay
            // linked to it even if a new intent changes it during the io write.
            doCacheLocationWifi(response, location_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseCacheData -> {
                        // Each finished box schedules the next one, 1 to 2 up through 5 to 6. A
                        // reply for box 6, or any other count, stops the chain.
                        switch (getWifiCount) {
                            case 1:
                                createRequestWifiNearbyTwo();
                                break;
                            case 2:
                                createRequestWifiNearbyThree();
                                break;
                            case 3:
                                createRequestWifiNearbyFour();
                                break;
                            case 4:
                                createRequestWifiNearbyFive();
                                break;
                            case 5:
                                createRequestWifiNearbySix();
                                break;
                            default:
                                break;
                        }
                    });
        }
    }

    /**
     * An error leaves the chain stopped, since nothing here requests the next box.
     */
    @Override
    public void getWifiError(String string) {

    }

    private Observable<Boolean> doCacheLocationWifi(ArrayList<WifiMap> response, int locationId) {
        // defer postpones cacheLocationWifi until subscription, so the database writes run on the
        // io scheduler chosen by the caller rather than on the main thread that builds the
        // Observable.
        return Observable.defer(new Func0<ObservableSource<? extends Boolean>>() {
            @Override
            public ObservableSource<? extends Boolean> call() {
                return Observable.just(cacheLocationWifi(response, locationId));
            }
        });
    }

    /**
     * A hotspot is stored only when both stored coordinate strings differ from its own; it is
     * linked to locationId, the location_id taken on the main thread when its tile answered.
     * Always returns true.
     */
    private Boolean cacheLocationWifi(ArrayList<WifiMap> response, int locationId) {
        int countWifi = response.size();
        if (countWifi > 0) {
            for (int i = 0; i < countWifi; i++) {
                // The lookup uses the String.valueOf text of the hotspot's coordinates. It needs a
                // non-null result with non-null lat and lng for the test below.
                LocationWifi locationWifi = db.getWifi(String.valueOf(response.get(i).getLat()), String.valueOf(response.get(i).getLng()));
                String resultLatitude, resultLongitude;
                resultLatitude = locationWifi.getLat();
                resultLongitude = locationWifi.getLng();
                if (!resultLatitude.equals(String.valueOf(response.get(i).getLat())) && !resultLongitude.equals(String.valueOf(response.get(i).getLng()))) {
                    int timeStamp = Util.getTimeStamp();
                    Gson gson = new Gson();
                    // Tips are stored as one JSON string, because the LocationWifi constructor
                    // takes only strings.
                    String tips = gson.toJson(response.get(i).getTips());
                    LocationWifi wifi_obj = new LocationWifi(
                            String.valueOf(locationId),
                            String.valueOf(response.get(i).getId()), response.get(i).getName(),
                            String.valueOf(response.get(i).getLat()),
                            String.valueOf(response.get(i).getLng()),
                            String.valueOf(response.get(i).getAltitude()),
                            response.get(i).getSsid(),
                            response.get(i).getBssid(),
                            response.get(i).getCategory(),
                            response.get(i).getAddress(),
                            tips,
                            Integer.toString(timeStamp));

                    db.createWifi(wifi_obj);

                }
            }
            return true;
        }
        return true;
    }
}
