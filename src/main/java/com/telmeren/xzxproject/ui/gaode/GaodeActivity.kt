package com.telmeren.xzxproject.ui.gaode

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.event.SelectAddressEvent
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus

import java.util.Locale

/**
 * Address picker on the map. Typing a name asks AMap's place search (PoiSearch; a stand-in here, see
 * stubs/android) for places of that name around where the user moved the map, else the device's
 * location; tapping a found place picks it. 确定 instead picks the typed name itself at that
 * position (else the last known location, else the map's camera target, else 0,0), with region
 * names from Android's Geocoder when it has them. Either posts SelectAddressEvent 2 with the
 * PoiItem, then closes.
 */
class GaodeActivity : BaseActivity() {

    private var mapView: MapView? = null
    private var aMap: AMap? = null
    /** Where the map came to rest after the user touched it; moves made by code don't count. */
    private var pickedLatLng: LatLng? = null
    private var touched = false
    private var knownLocation: Location? = null
    private val found = ArrayList<PoiItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must receive the saved state here; the other lifecycle calls are forwarded below.
        mapView?.onCreate(savedInstanceState)
        knownLocation?.let { aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), 16f)) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gaode
    }

    override fun initPresenter() {
    }

    override fun initView() {
        mapView = findViewById(R.id.gaode_map)
        aMap = mapView?.map
        aMap?.setOnMapTouchListener { touched = true }
        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition?) {
            }

            override fun onCameraChangeFinish(position: CameraPosition?) {
                if (touched) {
                    position?.target?.let { pickedLatLng = it }
                }
            }
        })
        knownLocation = lastKnownLocation()
        findViewById<TextView>(R.id.gaode_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.gaode_confirm).setOnClickListener { confirm() }
        val list = findViewById<ListView>(R.id.gaode_poi_list)
        list.setOnItemClickListener { _, _, position, _ -> pick(found[position]) }
        findViewById<EditText>(R.id.gaode_name_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                search(s.toString().trim(), list)
            }
        })
    }

    private fun search(keyword: String, list: ListView) {
        val search = PoiSearch(this, PoiSearch.Query(keyword, "", ""))
        pickedLatLng?.let { search.bound = PoiSearch.SearchBound(LatLonPoint(it.latitude, it.longitude), 1000) }
        search.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, code: Int) {
                if (keyword != findViewById<EditText>(R.id.gaode_name_edit).text.toString().trim()) return
                found.clear()
                result?.pois?.let { found.addAll(it) }
                list.adapter = ArrayAdapter(this@GaodeActivity, android.R.layout.simple_list_item_1,
                        found.map { it.title + "  " + it.snippet })
            }

            override fun onPoiItemSearched(item: PoiItem?, code: Int) {}
        })
        search.searchPOIAsyn()
    }

    private fun pick(item: PoiItem) {
        RxBus.getInstance().post(SelectAddressEvent().apply {
            type = 2
            poiItem = item
        })
        finish()
    }

    private fun confirm() {
        val name = findViewById<EditText>(R.id.gaode_name_edit).text.toString().trim()
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入地址名称")
            return
        }
        val latLng = currentLatLng()
        val address = regionOf(latLng)
        val item = PoiItem("", LatLonPoint(latLng.latitude, latLng.longitude), name, address?.getAddressLine(0) ?: "")
        item.provinceName = address?.adminArea ?: ""
        item.cityName = address?.locality ?: address?.subAdminArea ?: ""
        // The handlers read the district both as adName and as direction (their "townshipName").
        item.adName = address?.subLocality ?: ""
        item.direction = item.adName
        item.adCode = ""
        item.businessArea = address?.thoroughfare ?: ""
        pick(item)
    }

    private fun currentLatLng(): LatLng {
        pickedLatLng?.let { return it }
        knownLocation?.let { return LatLng(it.latitude, it.longitude) }
        val target = try {
            aMap?.cameraPosition?.target
        } catch (e: Exception) {
            null
        }
        return target ?: LatLng(0.0, 0.0)
    }

    private fun lastKnownLocation(): Location? {
        val fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return try {
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }

    private fun regionOf(latLng: LatLng): Address? {
        if (!Geocoder.isPresent()) {
            return null
        }
        return try {
            @Suppress("DEPRECATION")
            Geocoder(this, Locale.CHINA).getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }
}
