/*
 * Shows a map of Wi-Fi spots around the user's position or a searched place, and fills it in
 * stages. At the first Play services connection it checks location settings and asks for fused
 * location updates. The first update, or fixed fallback coordinates, becomes the position: it is
 * stored in preferences and the camera moves there. With connectivity status 0 it loads cached
 * spots from the local database; otherwise it asks the presenter for six boxes in turn, and each
 * reply adds cluster markers and triggers the next box. Results and progress go out as tagged
 * EventBus posts, and a place search resets the map and restarts the staged requests from the
 * geocoded place.
 */
package com.cysaro.wifimap.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.ClusterManager;
import com.cysaro.wifimap.R;
import com.cysaro.wifimap.activity.ViewWifiActivity;
import com.cysaro.wifimap.base.BaseFragment;
import com.cysaro.wifimap.helper.database.LocationUser;
import com.cysaro.wifimap.helper.database.LocationWifi;
import com.cysaro.wifimap.helper.database.LocationWifiHelper;
import com.cysaro.wifimap.model.ClusterMarkerLocation;
import com.cysaro.wifimap.model.TipsWifi;
import com.cysaro.wifimap.model.WifiClusterRenderer;
import com.cysaro.wifimap.model.WifiMap;
import com.cysaro.wifimap.presenter.WifiMapPresenter;
import com.cysaro.wifimap.presenterimpl.WifiMapPresenterImpl;
import com.cysaro.wifimap.service.CacheWifiService;
import com.cysaro.wifimap.util.Config;
import com.cysaro.wifimap.util.Constants;
import com.cysaro.wifimap.util.NetworkUtil;
import com.cysaro.wifimap.util.PreferencesHelper;
import com.cysaro.wifimap.util.Util;
import com.cysaro.wifimap.view.WifiMapView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.functions.Func0;

/**
 * Acts as the map, location, place-search and marker listener itself, and as the WifiMapView that
 * the presenter calls back through getWifiSuccess and getWifiError.
 */
public class MapFragment extends BaseFragment implements
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerDragListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnCameraChangeListener, PlaceSelectionListener, ClusterManager.OnClusterItemInfoWindowClickListener<ClusterMarkerLocation>, WifiMapView {

    /**
     * Request code for the location settings resolution dialog; onActivityResult matches it to ask
     * for updates again.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    private static final String TAG = MapFragment.class.getSimpleName();
    /**
     * Desired update interval of 10000 ms. The fastest interval below is half of it, 5000 ms, so
     * updates may arrive up to twice as often as asked.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    @BindView(R.id.adview)
    LinearLayout adContainer;
    @BindView(R.id.content)
    RelativeLayout contentLayout;
    /**
     * Created in onMapReady. Every marker, clustering and info-window path uses it, so none of
     * them may run before the map is ready.
     */
    ClusterManager<ClusterMarkerLocation> clusterManager;
    LocationWifiHelper db;
    private AdView avBanner;
    /**
     * Set on the first onConnected so a reconnect after onStop and onStart neither builds a second
     * callback nor asks for updates again.
     */
    private boolean loadMap = false;
    /**
     * Once a place is chosen, onMapReady starts from the stored place coordinates instead of the
     * last position.
     */
    private boolean searchPlace = false;
    /**
     * Zoom used for the user's position; zoomPlace is one level closer, for a searched place.
     */
    private float zoomLocation = 16f;
    private float zoomPlace = 17f;
    private Location mCurrentLocation;

    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private String mLastUpdateTime;
    private double mlatitude;
    private double mlongitude;
    private GoogleApiClient googleApiClient;
    private GoogleMap mMap;
    private PreferencesHelper preferenceHelper;
    private ArrayList<WifiMap> wifiMapsList;
    private WifiMapPresenter wifiMapPresenter;
    /**
     * Guards getCurrentLocation so one location update sets the position and starts loading;
     * searchWifiPlace clears it and onPlaceSelected sets it again.
     */
    private Boolean isGetLocation = false;
    private static final int REQUEST_SELECT_PLACE = 1000;
    /**
     * Progress value posted under "progressPercent". It starts at 65, the offline path sets it to
     * 50 and then 100, and the six online stages raise it to 75, 80, 85, 90, 95 and 100.
     */
    int newProgressPercent = 65;
    /**
     * Holds only the id of the last cached location matched in getCurrentLocation's loop.
     */
    private int location_id;
    /**
     * Corners of the first request box. They are kept so every later stage shifts the same box,
     * even if mlatitude or mlongitude change in the meantime.
     */
    double globalBlLat, globalBlLong, globalTrLong, globalTrLat;
    private AdRequest adRequest;
    /**
     * Rebuilt in every onPause with the coordinates of that moment.
     */
    public Intent cacheWifiService;


    /**
     * Only biases place autocomplete results toward this rectangle; results outside it can still
     * appear.
     */
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mParent = inflater.inflate(R.layout.fragment_map, container, false);
        ButterKnife.bind(this, mParent);
        // Registered here and unregistered in onDestroyView, so tagged subscribers such as
        // searchWifi only fire while the view exists.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);

        // Must be set before initializeMap and displayAd, both of which read stored values through
        // it.
        preferenceHelper = PreferencesHelper.getInstance().init(mContext);
        preferenceHelper.clearCurrentZoomScale();
        wifiMapPresenter = new WifiMapPresenterImpl(mContext, this);
        db = new LocationWifiHelper(getContext());
        wifiMapsList = new ArrayList<>();


        // onMapReady runs later and asynchronously, so mMap and clusterManager are still null when
        // this method returns.
        initializeMap();
        // Built here but connected only in onStart; onConnected then starts the location flow.
        googleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        displayAd();

        restoreValuesFromBundle(savedInstanceState);
        return mParent;
    }

    /**
     * Reserves 150 dp at the bottom of the content. When the ads setting is "on" it also loads a
     * smart banner, and the banner's load adds a 52 dp top margin. With ads off the container
     * stays hidden and the top margin stays 0.
     */
    private void displayAd() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        // Top margin 0 until a banner has loaded.
        layoutParams.setMargins(0, Util.convertDPToPixels(getContext(), 0), 0, Util.convertDPToPixels(getContext(), 150));
        contentLayout.setLayoutParams(layoutParams);

        avBanner = new AdView(getContext());
        avBanner.setAdSize(AdSize.SMART_BANNER);
        avBanner.setAdUnitId(preferenceHelper.getAdsBanner());
        // adContainer is the bound LinearLayout; avBanner is the banner itself. The container is
        // shown only when the ads setting is "on".
        adContainer.setVisibility(View.GONE);
        if (preferenceHelper.getIsAds().equals("on")) {
            adContainer.setVisibility(View.VISIBLE);
            adRequest = new AdRequest.Builder().build();
            avBanner.loadAd(adRequest);
            avBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Pushes the content down 52 dp once the banner is shown, so it doesn't sit
                    // under the ad; the 150 dp bottom margin is kept.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
                    layoutParams.setMargins(0, Util.convertDPToPixels(getContext(), 52), 0, Util.convertDPToPixels(getContext(), 150));
                    contentLayout.setLayoutParams(layoutParams);

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
            adContainer.addView(avBanner);
        }
    }

    /**
     * Needs initLocationService to have run, since it uses the settings client, request and
     * callback built there. Settings are checked first, and updates are asked for only when the
     * settings satisfy the high-accuracy request.
     */
    private void startLocationUpdates() {
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Updates are delivered to mLocationCallback on the looper of the thread
                        // running this success listener.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                    }
                })
                .addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Only two status codes are handled; any other failure is ignored. The
                        // resolution dialog is started from this fragment, so its result comes
                        // back to onActivityResult under REQUEST_CHECK_SETTINGS.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {

                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    startIntentSenderForResult(rae.getResolution().getIntentSender(), REQUEST_CHECK_SETTINGS, null, 0, 0, 0, null);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            // This case can't be fixed by a dialog, so the user only gets a long
                            // toast and no updates are requested.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);
                                Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();

                        }
                    }
                });
    }

    /**
     * Builds the fused client, the settings client, the callback and a high-accuracy request (10
     * s, fastest 5 s), then wraps the request into a settings request. It must run before
     * startLocationUpdates.
     */
    private void initLocationService() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        mSettingsClient = LocationServices.getSettingsClient(getActivity());
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Each result replaces the location and its time, but getCurrentLocation acts only
                // while isGetLocation is false.
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                getCurrentLocation();
            }
        };
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }


    /**
     * Reads the keys "last_known_location" and "last_updated_on". A null bundle or a missing key
     * leaves the field unchanged.
     */
    private void restoreValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("last_known_location")) {
                mCurrentLocation = savedInstanceState.getParcelable("last_known_location");
            }
            if (savedInstanceState.containsKey("last_updated_on")) {
                mLastUpdateTime = savedInstanceState.getString("last_updated_on");
            }
        }
    }


    /**
     * The SupportMapFragment with id map must be among this fragment's children, since the result
     * of the lookup is used without a check.
     */
    private void initializeMap() {
        SupportMapFragment  mapFragment =(SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
              mapFragment.getMapAsync(MapFragment.this);


    }


    /**
     * Sets the position from the latest location, then starts loading Wi-Fi around it and moves
     * the camera.
     */
    private void getCurrentLocation() {
        // Runs once: location updates keep arriving, but only the first one is used until
        // searchWifiPlace clears the flag, and a chosen place sets it again.
        if (!isGetLocation) {
            isGetLocation = true;
            if (mCurrentLocation != null) {
                // The stored permission flag decides whether the real fix is used. When the flag
                // is false, or no location exists yet, the same fixed fallback coordinates are
                // used.
                if (preferenceHelper.getIsPermission()) {
                    mlatitude = mCurrentLocation.getLatitude();
                    mlongitude = mCurrentLocation.getLongitude();
                } else {
                    mlatitude = 37.09024;
                    mlongitude = -95.712891;
                }
            } else {
                mlatitude = 37.09024;
                mlongitude = -95.712891;
            }

            Log.e("fap_po_lat", mlatitude + "");
            Log.e("fap_po_long", mlongitude + "");
            // Stored as strings. addMarker, addMarkerOffline, getWifiSuccess and onMapReady all
            // parse these back to measure distances or place the camera.
            preferenceHelper.setLastLat(String.valueOf(mlatitude));
            preferenceHelper.setLastLng(String.valueOf(mlongitude));


            // Status 0 takes the cached path through the local database; any other status fetches
            // online through the presenter.
            if (NetworkUtil.getConnectivityStatus(mContext) == 0) {

                List<LocationUser> users = db.getLocationUser();
                int size = users.size();
                if (size > 0) {
                    int count = 1;
                    String requestLocationId = "";
                    for (int i = 0; i < size; i++) {
                        // Each stored user location whose distance from the position is at most 10
                        // contributes the id of the cached location that matches its stored
                        // latitude and longitude strings.
                        double kmDistance = Util.CalculationByDistance(new LatLng(mlatitude, mlongitude), new LatLng(Double.parseDouble(users.get(i).getLatitude()), Double.parseDouble(users.get(i).getLongitude())));
                        if (kmDistance <= 10) {
                            location_id = db.getLocation(users.get(i).getLatitude(), users.get(i).getLongitude()).getId();
                            // Ids are joined with commas; for example, matches with ids 3 and 8
                            // give "3,8". count only decides whether a comma goes before the next
                            // id.
                            if (count == 1) {
                                requestLocationId = String.valueOf(location_id);
                            } else {
                                requestLocationId = requestLocationId + "," + String.valueOf(location_id);
                            }
                            count++;
                        }
                    }
                    // Runs whenever at least one user location is stored, whether or not any of
                    // them matched.
                    getDataOffline(requestLocationId);

                }
            } else {
                createRequestNearByOne();
            }
            // The camera moves at once on both paths; markers come later, when the loading
            // finishes.
            moveMap();
        }

    }

    /**
     * Loads the cached Wi-Fi for the given comma-separated location ids and sorts them nearest
     * first. It then posts them to the list and adds cluster markers off the main thread.
     */
    private void getDataOffline(String requestLocationId) {
        newProgressPercent = 50;
        EventBus.getDefault().post(newProgressPercent, "progressPercent");
        if (db.getLocationWifi(requestLocationId).size() > 0) {
            ArrayList<LocationWifi> wifiList = db.getLocationWifi(requestLocationId);
            Collections.sort(wifiList, new Comparator<LocationWifi>() {
                @Override
                public int compare(LocationWifi item1, LocationWifi item2) {
                    // Distances are wrapped in Float and compared that way, giving ascending
                    // order.
                    return new Float(item1.getDistance()).compareTo(new Float(item2.getDistance()));
                }
            });
            EventBus.getDefault().post(wifiList, "attachWifiToBottomSheetBehaviorOffline");
            EventBus.getDefault().post(true, "loadSuccess");
            // defer delays addMarkerOffline until subscription, so marker building runs on the io
            // scheduler. cluster() then runs on the main thread to redraw.
            clusterAddMarkerOffline(wifiList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> {
                        clusterManager.cluster();
                        newProgressPercent = 100;
                        EventBus.getDefault().post(newProgressPercent, "progressPercent");
                    });
        } else {
            // With no cached rows for these ids only a toast appears, and progress stays at 50.
            Toast.makeText(mContext, "No Cache Wi-Fi", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Broadcasts ACTION_OPEN_LIST and passes the given status under the extra "type".
     */
    private void sendBroadOpenList(String status) {
        Intent intent = new Intent();
        intent.setAction(Constants.ACTION.ACTION_OPEN_LIST);
        intent.putExtra("type", status);
        mContext.sendBroadcast(intent);
    }

    /**
     * Centres on mlatitude and mlongitude, then animates to zoomLocation. mMap must already be set
     * by onMapReady.
     */
    private void moveMap() {
        LatLng latLng = new LatLng(mlatitude, mlongitude);
        // The my-location layer needs a location permission; without one only the camera moves.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
        // The camera moves first, then the zoom animation runs around that new centre.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLocation));
    }


    /**
     * Drops a draggable marker at the given coordinates and zooms to zoomPlace.
     */
    private void moveMapPlace(String place, double latitude, double longitude) {
        // Only cluster items are removed here; the caller has already cleared the map's own
        // markers.
        clusterManager.clearItems();
        LatLng latLng = new LatLng(latitude, longitude);
        mMap.addMarker(new MarkerOptions().position(latLng).draggable(true));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(zoomPlace));

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop. Each connection calls onConnected, where loadMap stops a second
        // start.
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            // Disconnecting doesn't touch the updates requested through mFusedLocationClient.
            googleApiClient.disconnect();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Updates are asked once, at the first connection, so they end with the fragment.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();



        // Any running instance of the cache service is stopped first. It is then started again
        // with the foreground action and the current mlatitude and mlongitude under "latitude" and
        // "longitude".
        cacheWifiService = new Intent(mContext, CacheWifiService.class);
        mContext.stopService(cacheWifiService);

        cacheWifiService.putExtra("latitude", mlatitude);
        cacheWifiService.putExtra("longitude", mlongitude);
        cacheWifiService.setAction(Constants.ACTION.STARTFOREGROUND_ACTION);

        mContext.startService(cacheWifiService);


    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The location flow starts only on the first connection.
        if (!loadMap) {
            loadMap = true;
            initLocationService();
            startLocationUpdates();
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepted location settings ask for the updates again; a refusal leaves them off.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK) {
            startLocationUpdates();
        }
        // A cancelled place search does nothing.
        if (requestCode == REQUEST_SELECT_PLACE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);

                // Handled the same way as a selection reported through PlaceSelectionListener.
                onPlaceSelected(place);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                // onError has an empty body, so a failed search leaves the map unchanged.
                onError(status);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Invoked for EventBus posts tagged "searchWifi". The boolean payload is ignored, and the
     * place search opens.
     */
    @Subscriber(tag = "searchWifi")
    private void searchWifi(boolean isSearchWifi) {
        searchWifiPlace();
    }


    /**
     * Geocodes the place's address text, taking the first of up to 5 matches. It then resets the
     * map and the list, centres on the place and restarts the staged requests from it.
     */
    @Override
    public void onPlaceSelected(Place place) {
        Log.i(TAG, "Place Selected: " + place.getAddress());
        Geocoder gc = new Geocoder(mContext);
        try {
            List<Address> addressList = gc.getFromLocationName(String.valueOf(place.getAddress()), 5); // get the found Address Objects
            // With no match, or an IOException from the geocoder, nothing changes.
            if (addressList == null || addressList.isEmpty()) return;
            Address address = addressList.get(0);
            if (address != null) {
                searchPlace = true;
                // The chosen place stays the position: later location updates don't move back.
                isGetLocation = true;
                mMap.clear();
                wifiMapsList.clear();
                EventBus.getDefault().post(true, "refreshRecyclerView");
                // Saves the position held before the search under the last-position keys, and the
                // place goes under the separate place keys. addMarker and getWifiSuccess measure
                // from the last-position keys, so distances shown after a search are counted from
                // that earlier position.
                preferenceHelper.setLastLat(String.valueOf(mlatitude));
                preferenceHelper.setLastLng(String.valueOf(mlongitude));

                mlongitude = address.getLongitude();
                mlatitude = address.getLatitude();
                preferenceHelper.setLastLatPlace(String.valueOf(mlatitude));
                preferenceHelper.setLastLngPlace(String.valueOf(mlongitude));

                moveMapPlace(String.valueOf(place.getAddress()), address.getLatitude(), address.getLongitude());
                // Uses the new mlatitude and mlongitude, so box one is centred on the place. The
                // progress it posts is whatever the previous run left.
                createRequestNearByOne();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void searchWifiPlace() {
        // Clearing the flag lets the next location update run getCurrentLocation once more,
        // unless a place is chosen first.
        isGetLocation = false;
        try {
            // The result comes back to onActivityResult under REQUEST_SELECT_PLACE.
            startActivityForResult(new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                            .setBoundsBias(BOUNDS_MOUNTAIN_VIEW)
                            .build(getActivity()),
                    REQUEST_SELECT_PLACE);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            // When Play services is missing or needs repair, only the stack trace is printed and
            // no search opens, but isGetLocation stays cleared.
            e.printStackTrace();
        }
    }


    @Override
    public void onError(Status status) {

    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {

    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker click behaviour.
        return false;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Removes everything drawn, rendered cluster markers included, so only the new draggable
        // marker remains.
        this.mMap.clear();

        this.mMap.addMarker(new MarkerOptions().position(latLng).draggable(true));
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }


    @Override
    public void onMarkerDrag(Marker marker) {

    }


    @Override
    public void onMarkerDragEnd(Marker marker) {

        // The marker's end point becomes the position and the camera target; no new Wi-Fi request
        // is made.
        this.mlatitude = marker.getPosition().latitude;
        this.mlongitude = marker.getPosition().longitude;

        moveMap();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        // The stored last-position strings must parse as doubles, or Double.parseDouble throws
        // before the map is set up.
        double lat = Double.parseDouble(preferenceHelper.getLastLat());
        double lng = Double.parseDouble(preferenceHelper.getLastLng());
        if (searchPlace) {
            lat = Double.parseDouble(preferenceHelper.getLastLatPlace());
            lng = Double.parseDouble(preferenceHelper.getLastLngPlace());
        }
        LatLng latLng = new LatLng(lat, lng);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        mMap.setOnMarkerDragListener(this);
        mMap.setOnMapLongClickListener(this);
        // getWifiSuccess and the offline path add items to this manager, so they depend on this
        // method having run.
        clusterManager = new ClusterManager<>(mContext, mMap);
        clusterManager.setRenderer(new WifiClusterRenderer(mContext, mMap, clusterManager));
        clusterManager.setAnimation(true);
        mMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
        // On camera idle the manager re-clusters. Marker clicks go to it, and it forwards them to
        // the item click listener set at the end.
        mMap.setOnCameraIdleListener(clusterManager);
        mMap.setOnMarkerClickListener(clusterManager);
        mMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLocation));
        // Replaces the marker manager adapter set just above, because a map holds one adapter, so
        // every info window comes from here.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {

                // Returning null keeps the default window frame and makes the map call
                // getInfoContents for its contents.
                return null;
            }

            @Override
            public View getInfoContents(Marker infoMarker) {
                try {
                    // A marker with no title gets the default contents. Otherwise the title must
                    // be JSON with "name" and "category", and "address" is optional; a parse error
                    // prints and falls through to null.
                    if (!TextUtils.isEmpty(infoMarker.getTitle())) {
                        View v = getActivity().getLayoutInflater().inflate(R.layout.info_window_layout, null);
                        TextView tv_name = v.findViewById(R.id.tv_name);
                        TextView tv_snippet = v.findViewById(R.id.tv_snippet);

                        JSONObject jsonObject = new JSONObject(infoMarker.getTitle());
                        tv_name.setText(jsonObject.getString("name"));
                        String address = "";
                        if (jsonObject.has("address")) {
                            address = " | " + jsonObject.getString("address");
                        }

                        tv_snippet.setText(jsonObject.getString("category") + address);
                        // Each time contents are built, this replaces the map's info window click
                        // listener, including the cluster manager set in onMapReady. The listener
                        // reads the marker captured here, not the clicked one.
                        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                try {
                                    if (!TextUtils.isEmpty(infoMarker.getTitle())) {


                                        JSONObject infoWifiJsonObject = new JSONObject(infoMarker.getTitle());


                                        String bssid = "";
                                        // Missing keys default to empty text or altitude 0, but
                                        // "id", "lat", "lng" and "tips" are read without a check,
                                        // and a JSONException there stops the activity from
                                        // opening.
                                        if (infoWifiJsonObject.has("bssid")) {
                                            bssid = infoWifiJsonObject.getString("bssid");
                                        }
                                        String ssid = "";
                                        if (infoWifiJsonObject.has("ssid")) {
                                            ssid = infoWifiJsonObject.getString("ssid");
                                        }
                                        String address = "";
                                        if (infoWifiJsonObject.has("address")) {
                                            address = infoWifiJsonObject.getString("address");
                                        }

                                        String category = "";
                                        if (infoWifiJsonObject.has("category")) {
                                            category = infoWifiJsonObject.getString("category");
                                        }
                                        String name = "";
                                        if (infoWifiJsonObject.has("name")) {
                                            name = infoWifiJsonObject.getString("name");
                                        }
                                        int altitude = 0;
                                        if (infoWifiJsonObject.has("altitude")) {
                                            altitude = infoWifiJsonObject.getInt("altitude");
                                        }

                                        Intent viewWifiIntent = new Intent(mContext, ViewWifiActivity.class);
                                        viewWifiIntent.putExtra("wifiJsonString", Util.createWifiJSonString(
                                                infoWifiJsonObject.getInt("id"), name, infoWifiJsonObject.getDouble("lat"), infoWifiJsonObject.getDouble("lng"),
                                                altitude, ssid, bssid, category, address, null));
                                        // The "tips" JSON array becomes a TipsWifi list, passed to
                                        // ViewWifiActivity as a parcelable extra.
                                        ArrayList<TipsWifi> tipsWifiList = (new Gson()).fromJson(infoWifiJsonObject.getString("tips"), new TypeToken<ArrayList<TipsWifi>>() {
                                        }.getType());
                                        viewWifiIntent.putParcelableArrayListExtra("tips", tipsWifiList);
                                        mContext.startActivity(viewWifiIntent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });


                        return v;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        mMap.setOnCameraChangeListener(this);
        mMap.setOnInfoWindowClickListener(clusterManager);
        clusterManager.setOnClusterItemInfoWindowClickListener(this);
        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<ClusterMarkerLocation>() {
            @Override
            public boolean onClusterItemClick(ClusterMarkerLocation item) {
                // Shows the info window of every rendered marker whose position exactly equals the
                // item's. Returning true consumes the click, so the default handling doesn't run.
                for (Marker m : clusterManager.getMarkerCollection().getMarkers()) {
                    if (m.getPosition().latitude == item.getPosition().latitude && m.getPosition().longitude == item.getPosition().longitude) {
                        m.showInfoWindow();
                    }

                }

                return true;
            }
        });
    }


    @Override
    public void onClusterItemInfoWindowClick(ClusterMarkerLocation clusterMarkerLocation) {
    }


    /**
     * defer delays addMarker until subscription, so it runs on the subscribeOn scheduler. The
     * emitted value is always true and only signals that adding finished.
     */
    private Observable<Boolean> clusterAddMarker(ArrayList<WifiMap> wifiList) {
        return Observable.defer(new Func0<ObservableSource<? extends Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(addMarker(wifiList));
            }
        });
    }

    /**
     * Builds one cluster item per Wi-Fi, carrying its JSON and a distance label, measured from the
     * stored last position, which must parse as numbers.
     */
    private Boolean addMarker(ArrayList<WifiMap> wifiList) {
        double distance;
        String km;
        String wifi_info;
        int round;
        int id;
        double currentLat;
        double currentLng;
        int size = wifiList.size();

        if (size > 0) {

            for (int i = 0; i < size; i++) {
                currentLat = Double.parseDouble(preferenceHelper.getLastLat());
                currentLng = Double.parseDouble(preferenceHelper.getLastLng());
                distance = Util.CalculationByDistance(new LatLng(currentLat, currentLng), new LatLng(wifiList.get(i).getLat(), wifiList.get(i).getLng()));
                km = " Km";
                round = 2;
                // Under 1 the distance is shown in metres with 0 decimals, otherwise in Km with 2.
                // For example, 0.42 becomes 420 with " m", while 2.345 is rounded to 2 places and
                // given " Km".
                if (distance < 1) {
                    distance = distance * 1000;
                    km = " m";
                    round = 0;
                }

                wifi_info = Util.round(distance, round) + km;

                id = wifiList.get(i).getId();
                String locationName = wifiList.get(i).getName();
                double lat = wifiList.get(i).getLat();
                double lng = wifiList.get(i).getLng();
                int altitude = wifiList.get(i).getAltitude();
                String ssid = wifiList.get(i).getSsid();
                String bssid = wifiList.get(i).getBssid();
                String detail_address = wifiList.get(i).getAddress();
                Gson gson = new Gson();
                WifiMap wifiMapRequest = new WifiMap();
                wifiMapRequest.setId(id);
                wifiMapRequest.setName(locationName);
                wifiMapRequest.setLat(lat);
                wifiMapRequest.setLng(lng);
                wifiMapRequest.setAltitude(altitude);
                wifiMapRequest.setSsid(ssid);
                wifiMapRequest.setBssid(bssid);
                // The category is overwritten with the distance label, so the JSON's "category"
                // holds that label.
                wifiMapRequest.setCategory(wifi_info);
                wifiMapRequest.setAddress(detail_address);
                wifiMapRequest.setTips(wifiList.get(i).getTips());
                // This JSON and the label are handed to ClusterMarkerLocation with the spot's
                // position.
                String wifiMapRequestJsonString = gson.toJson(wifiMapRequest);

                clusterManager.addItem(new ClusterMarkerLocation(new LatLng(wifiList.get(i).getLat(), wifiList.get(i).getLng()), wifiMapRequestJsonString, wifi_info));
            }
        }
        return true;
    }


    /**
     * Same deferral as clusterAddMarker, for cached rows.
     */
    private Observable<Boolean> clusterAddMarkerOffline(ArrayList<LocationWifi> wifiList) {
        return Observable.defer(new Func0<ObservableSource<? extends Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(addMarkerOffline(wifiList));
            }
        });
    }

    /**
     * Works like addMarker, but for LocationWifi. Its latitude, longitude and altitude arrive as
     * strings and its tips as JSON text, and each must parse.
     */
    private Boolean addMarkerOffline(ArrayList<LocationWifi> wifiList) {
        double distance;
        String km;
        String wifi_info;
        int round;
        int id;
        double currentLat;
        double currentLng;
        int size = wifiList.size();

        if (size > 0) {

            for (int i = 0; i < size; i++) {
                currentLat = Double.parseDouble(preferenceHelper.getLastLat());
                currentLng = Double.parseDouble(preferenceHelper.getLastLng());
                distance = Util.CalculationByDistance(new LatLng(currentLat, currentLng), new LatLng(Double.parseDouble(wifiList.get(i).getLat()), Double.parseDouble(wifiList.get(i).getLng())));
                km = " Km";
                round = 2;
                if (distance < 1) {
                    distance = distance * 1000;
                    km = " m";
                    round = 0;
                }

                wifi_info = Util.round(distance, round) + km;

                id = wifiList.get(i).getId();
                String locationName = wifiList.get(i).getName();
                double lat = Double.parseDouble(wifiList.get(i).getLat());
                double lng = Double.parseDouble(wifiList.get(i).getLng());
                int altitude = Integer.parseInt(wifiList.get(i).getAltitude());
                String ssid = wifiList.get(i).getSsid();
                String bssid = wifiList.get(i).getBssid();
                String detail_address = wifiList.get(i).getAddress();
                Gson gson = new Gson();
                // The tips text is parsed into a list, so it is serialised again as a nested array
                // inside the WifiMap JSON.
                ArrayList<TipsWifi> locationTips = gson.fromJson(wifiList.get(i).getTips(), new TypeToken<ArrayList<TipsWifi>>() {
                }.getType());
                WifiMap wifiMapRequest = new WifiMap();
                wifiMapRequest.setId(id);
                wifiMapRequest.setName(locationName);
                wifiMapRequest.setLat(lat);
                wifiMapRequest.setLng(lng);
                wifiMapRequest.setAltitude(altitude);
                wifiMapRequest.setSsid(ssid);
                wifiMapRequest.setBssid(bssid);
                wifiMapRequest.setCategory(wifi_info);
                wifiMapRequest.setAddress(detail_address);
                wifiMapRequest.setTips(locationTips);
                String wifiMapRequestJsonString = gson.toJson(wifiMapRequest);
                clusterManager.addItem(new ClusterMarkerLocation(new LatLng(Double.parseDouble(wifiList.get(i).getLat()), Double.parseDouble(wifiList.get(i).getLng())), wifiMapRequestJsonString, wifi_info));
            }
        }
        return true;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens the place search; any other item goes to the superclass.
        if (item.getItemId() == R.id.search) {
            searchWifiPlace();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getWifiSuccess(ArrayList<WifiMap> wifiList, int stage) {

        if (wifiList.size() > 0) {
            for (WifiMap item : wifiList) {
                WifiMap wifiMap = new WifiMap();
                wifiMap.setPosition(item.getPosition());
                wifiMap.setRtt(item.getRtt());
                wifiMap.setId(item.getId());
                wifiMap.setName(item.getName());
                wifiMap.setLat(item.getLat());
                wifiMap.setLng(item.getLng());
                wifiMap.setAltitude(item.getAltitude());
                wifiMap.setSsid(item.getSsid());
                wifiMap.setBssid(item.getBssid());
                wifiMap.setCategory(item.getCategory());
                wifiMap.setSnippet(item.getSnippet());
                wifiMap.setAddress(item.getAddress());
                wifiMap.setTips(item.getTips());
                double currentLat = Double.parseDouble(preferenceHelper.getLastLat());
                double currentLng = Double.parseDouble(preferenceHelper.getLastLng());
                double distance = Util.CalculationByDistance(new LatLng(currentLat, currentLng),
                        new LatLng(item.getLat(), item.getLng()));
                wifiMap.setDistance(distance);
                // The list grows across stages and is cleared only in onPlaceSelected, so each
                // post carries every stage so far.
                wifiMapsList.add(wifiMap);
            }
            Collections.sort(wifiMapsList, new Comparator<WifiMap>() {
                @Override
                public int compare(WifiMap item1, WifiMap item2) {
                    return new Float(item1.getDistance()).compareTo(new Float(item2.getDistance()));
                }
            });
            EventBus.getDefault().post(wifiMapsList, "attachWifiToBottomSheetBehavior");
            // "loadSuccess" is posted once per chain, on the first stage.
            if (stage == 1) {
                EventBus.getDefault().post(true, "loadSuccess");
            }
            // Adds only this batch, since earlier stages' items are already in the cluster
            // manager.
            clusterAddMarker(wifiList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> {
                        clusterManager.cluster();
                        // Each finished stage posts its progress and asks for the next box: 1
                        // posts 75 and asks for box 2, and so on to 5, which posts 95. Stage 6
                        // posts 100 and stops.
                        switch (stage) {
                            case 1:
                                newProgressPercent = 75;
                                EventBus.getDefault().post(newProgressPercent, "progressPercent");
                                createRequestWifiNearbyTwo();
                                break;

                            case 2:
                                newProgressPercent = 80;
                                EventBus.getDefault().post(newProgressPercent, "progressPercent");
                                createRequestWifiNearbyThree();
                                break;
                            case 3:
                                newProgressPercent = 85;
                                EventBus.getDefault().post(newProgressPercent, "progressPercent");
                                createRequestWifiNearbyFour();
                                break;
                            case 4:
                                newProgressPercent = 90;
                                EventBus.getDefault().post(newProgressPercent, "progressPercent");
                                createRequestWifiNearbyFive();
                                break;
                            case 5:
                                newProgressPercent = 95;
                                EventBus.getDefault().post(newProgressPercent, "progressPercent");
                                createRequestWifiNearbySix();
                                break;
                            case 6:
                                newProgressPercent = 100;
                                EventBus.getDefault().post(newProgressPercent, "progressPercent");
                                break;

                        }
                    });
        }


    }

    @Override
    public void getWifiError(String error) {

    }

    /**
     * Box one spans ±0.025 degrees around the position. For a position of (10.0, 20.0), that gives
     * a bottom-left of (9.975, 19.975) and a top-right of (10.025, 20.025).
     */
    private void createRequestNearByOne() {
        // Posts whatever newProgressPercent currently holds. That is 65 on first use, and on later
        // calls the value the previous run left.
        EventBus.getDefault().post(newProgressPercent, "progressPercent");
        globalBlLat = mlatitude - 0.025;
        globalBlLong = mlongitude - 0.025;
        globalTrLat = mlatitude + 0.025;
        globalTrLong = mlongitude + 0.025;
        startRequest(globalBlLat, globalBlLong, globalTrLat, globalTrLong, 1);
    }

    private void createRequestWifiNearbyTwo() {
        // Shifts box one west by 0.05 in longitude. The example becomes (9.975, 19.925) to
        // (10.025, 19.975), adjoining box one's west edge.
        startRequest(globalBlLat, globalBlLong - 0.05, globalTrLat, globalTrLong - 0.05, 2);
    }

    private void createRequestWifiNearbyThree() {
        // Shifts box one north by 0.05 in latitude, giving (10.025, 19.975) to (10.075, 20.025) in
        // the example.
        startRequest(globalBlLat + 0.05, globalBlLong, globalTrLat + 0.05, globalTrLong, 3);
    }

    private void createRequestWifiNearbyFour() {
        // Shifts box one east by 0.05 in longitude, giving (9.975, 20.025) to (10.025, 20.075) in
        // the example.
        startRequest(globalBlLat, globalBlLong + 0.05, globalTrLat, globalTrLong + 0.05, 4);
    }

    private void createRequestWifiNearbyFive() {
        // North-west diagonal: latitude +0.05 and longitude −0.05, giving (10.025, 19.925) to
        // (10.075, 19.975).
        startRequest(globalBlLat + 0.05, globalBlLong - 0.05, globalTrLat + 0.05, globalTrLong - 0.05, 5);
    }

    private void createRequestWifiNearbySix() {
        // North-east diagonal. With this box the six cover the centre plus west, north, east,
        // north-west and north-east; none lies to the south.
        startRequest(globalBlLat + 0.05, globalBlLong + 0.05, globalTrLat + 0.05, globalTrLong + 0.05, 6);
    }

    /**
     * Builds query text from both corners, a from_date of 0 and two random ids, signs it, and
     * passes the same values to the presenter. The signature covers this exact string, so changing
     * the parameter order or the number formatting changes the signature.
     */
    private void startRequest(double BLLat, double BLLong, double TRLat, double TRLong, int stage) {
        // Both ids come from Util with bounds 100 and 999, and each appears in both the signed
        // text and the presenter call.
        int srv_id = Util.getRandomNumber(100, 999);
        int sub_srv_id = Util.getRandomNumber(100, 999);
        String str = "bl_lat="
                + BLLat + "&bl_long="
                + BLLong + "&tr_lat="
                + TRLat + "&tr_long="
                + TRLong + "&from_date="
                + 0 + "&srv_id="
                + srv_id + "&sub_srv_id="
                + sub_srv_id;

        // request signature: SHA-1 of the query plus the shared secret, characters 1..21
        String srvSubSrvSign = Util.SHA1(str + Config.secretKey);
        String weFindSign = srvSubSrvSign.substring(1, 22);
        wifiMapPresenter.getWifi(stage, BLLat, BLLong, TRLat, TRLong, 0, srv_id, sub_srv_id, weFindSign);
    }


}
