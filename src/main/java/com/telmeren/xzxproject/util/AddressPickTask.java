/*
 * Shows an AddressPicker wheel built from a province list held in a static field, with an optional
 * preselected province, city and county. Callers fill the list through initData, set the flags and
 * a Callback, then execute the task with up to three selection strings. doInBackground only
 * records those strings and returns the shared list. onPostExecute runs on the UI thread and
 * either configures and shows the picker or reports failure through the Callback when the list is
 * empty.
 */
package com.telmeren.xzxproject.util;

import android.app.Activity;
import android.os.AsyncTask;

import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.picker.AddressPicker;

import com.telmeren.xzxproject.R;
import com.telmeren.xzxproject.XzxApplication;

import java.util.ArrayList;

public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {
    private Activity activity;
    /**
     * Static, so every task instance reads the same list, and initData on any instance replaces it
     * for all of them.
     */
    private static ArrayList<Province> data = new ArrayList<>();
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";
    private Callback callback;
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    private boolean oneBig = false;//联动列表比例为：1:0.5
    private AddressPicker picker;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOneBig(boolean oneBig) {
        this.oneBig = oneBig;
    }
    public interface Callback extends OnLinkageListener {
        void onAddressInitFailed();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Must run before execute unless the shared list was filled earlier; otherwise onPostExecute
     * finds it empty and calls onAddressInitFailed.
     */
    public void initData(ArrayList<Province> addressList) {
        data.clear();
        data.addAll(addressList);
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        if (params != null) {
            // Any other argument count, including zero or more than three, leaves all three
            // selections as empty strings.
            switch (params.length) {
                case 1:
                    selectedProvince = params[0];
                    break;
                case 2:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    break;
                case 3:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    selectedCounty = params[2];
                    break;
            }
        }
        // Returns the shared static list itself, so result in onPostExecute is the same object as
        // data.
        return data;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        if (result.size() > 0) {
            if (picker == null) {
                picker = new AddressPicker(activity, result);
            }
            picker.setAnimationStyle(R.style.Animation_CustomPopup);
            picker.setCanLoop(false);//不循环滚动
            picker.setHideProvince(hideProvince);
            picker.setHideCounty(hideCounty);
            picker.setWheelModeEnable(false);
            picker.setLineVisible(true);
            picker.setTextSize(14);
            picker.setSelectedTextColor(XzxApplication.context.getResources().getColor(R.color._ec6715));
            // Column weights: oneBig gives 1/2, 1/4, 1/4; with hideCounty only two columns remain,
            // split 1/3 to 2/3; otherwise 1/4, 3/8, 3/8, which sums to 1.
            if (oneBig) {
                picker.setColumnWeight(1 / 2f, 1 / 4f, 1 / 4f);
            } else {
                if (hideCounty) {
                    picker.setColumnWeight(1 / 3f, 2 / 3f);
                } else {
                    picker.setColumnWeight(1 / 4f, 3 / 8f, 3 / 8f);
                }
            }
            picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
            picker.setOnLinkageListener(callback);
            picker.show();
        } else {
            // A Callback must be set before execute whenever the list can be empty, since it is
            // called here without a null check.
            callback.onAddressInitFailed();
        }
    }
}
