/*
 * Stand-in for AMap's POI search (com.amap.api.services.poisearch.PoiSearch of the served search
 * jar, which this class replaces on the class path): AMap's search service can't be reached here,
 * so searchPOIAsyn answers on the main looper with places computed from the typed keyword: the
 * keyword itself and its four gates about 100 m away, around the bound's centre, else the query's
 * location, else the device's location (AMapLocationClient, the AMap location stand-in, which reads
 * Android's LocationManager). Region names come from that location's address parts when it has
 * them. With no keyword or no location it reports error code 1802 and no result.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * AMap's search filters by the query's category and city, keeps to the bound's range and serves
 * the page asked for; here the category, the city, the range and the page number are never read,
 * and every answer holds the same five items near the centre.
 */
public class PoiSearch {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_NO_ANSWER = 1802;
    private static final String[][] PLACES = {{"", "0", "0"}, {"(东门)", "0", "1"}, {"(南门)", "-1", "0"},
            {"(西门)", "0", "-1"}, {"(北门)", "1", "0"}};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public PoiSearch(Context context, Query query) throws AMapException {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void searchPOIAsyn() {
        LatLonPoint centre = bound != null ? bound.getCenter() : query.getLocation();
        if (centre != null) {
            handler.post(() -> answer(centre.getLatitude(), centre.getLongitude(), null));
            return;
        }
        AMapLocationClient client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(location -> {
            client.onDestroy();
            if (location == null || location.getErrorCode() != 0) {
                listener.onPoiSearched(null, CODE_NO_ANSWER);
            } else {
                answer(location.getLatitude(), location.getLongitude(), location);
            }
        });
        client.startLocation();
    }

    private void answer(double lat, double lng, AMapLocation region) {
        String keyword = query.getQueryString() == null ? "" : query.getQueryString().trim();
        if (keyword.isEmpty()) {
            listener.onPoiSearched(null, CODE_NO_ANSWER);
            return;
        }
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (int i = 0; i < PLACES.length; i++) {
            // The five items are computed rather than found, unlike AMap's real places. 0.0009° of
            // latitude is about 100 m, and dividing the longitude step by cos(lat) keeps the east
            // and west gates about as far: at latitude 30 the step is 0.0009 / 0.866 ≈ 0.00104°.
            double dLat = Integer.parseInt(PLACES[i][1]) * 0.0009;
            double dLng = Integer.parseInt(PLACES[i][2]) * 0.0009 / Math.cos(Math.toRadians(lat));
            PoiItem item = new PoiItem("standin-" + i, new LatLonPoint(lat + dLat, lng + dLng),
                    keyword + PLACES[i][0], keyword + "附近");
            item.setDistance(i == 0 ? 0 : 100);
            if (region != null) {
                item.setProvinceName(region.getProvince());
                item.setCityName(region.getCity());
                item.setAdName(region.getDistrict());
                item.setDirection(region.getDistrict());
                item.setBusinessArea(region.getStreet());
            }
            pois.add(item);
        }
        listener.onPoiSearched(PoiResult.createPagedResult(query, bound, new ArrayList<>(), new ArrayList<>(),
                query.getPageSize(), 1, pois), CODE_SUCCESS);
    }

    /** The search words, category and city; the page asked for. */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;
        private LatLonPoint location;

        public Query(String queryString, String category) {
            this(queryString, category, null);
        }

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public LatLonPoint getLocation() {
            return location;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }
    }

    /** A circle around a centre (metres). */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int range) {
            this.center = center;
            this.range = range;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
