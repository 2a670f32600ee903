/*
 * Stand-in for the cn.addapp.pickers library (an AndroidPicker fork), which no registry serves:
 * a dialog with linked province, city and county wheels over the caller's data (the province or
 * county wheel can be hidden); "确定" reports the three chosen (county null when hidden).
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.Area;
import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;

public class AddressPicker extends WheelPicker {

    private final List<Province> provinces;
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    private float[] columnWeights = new float[0];
    private String selectedProvinceName = "";
    private String selectedCityName = "";
    private String selectedCountyName = "";
    private int provinceIndex, cityIndex, countyIndex;
    private OnLinkageListener onLinkageListener;
    private NumberPicker provinceColumn, cityColumn, countyColumn;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Width shares of the shown columns, left to right. */
    public void setColumnWeight(float first, float second) {
        columnWeights = new float[]{first, second};
        weightEnable = true;
    }

    public void setColumnWeight(float first, float second, float third) {
        columnWeights = new float[]{first, second, third};
        weightEnable = true;
    }

    /** Preselects by name; an empty or unknown name selects the first row. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvinceName = province;
        selectedCityName = city;
        selectedCountyName = county;
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        onLinkageListener = listener;
    }

    private static int indexOf(List<? extends Area> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (name != null && name.equals(list.get(i).getAreaName())) {
                return i;
            }
        }
        return 0;
    }

    private static List<String> names(List<? extends Area> list) {
        List<String> rows = new ArrayList<>();
        for (Area area : list) {
            rows.add(area.toString());
        }
        return rows;
    }

    private Province province() {
        return provinces.get(provinceIndex);
    }

    private List<City> cities() {
        return province().getCities();
    }

    private List<County> counties() {
        return cities().get(cityIndex).getCounties();
    }

    private float nextWeight(int column) {
        return column < columnWeights.length ? columnWeights[column] : 0f;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = makeColumnsLayout();
        provinceIndex = indexOf(provinces, selectedProvinceName);
        cityIndex = indexOf(cities(), selectedCityName);
        countyIndex = indexOf(counties(), selectedCountyName);
        int column = 0;
        provinceColumn = makeColumn(layout, hideProvince ? 0f : nextWeight(column));
        if (hideProvince) {
            provinceColumn.setVisibility(View.GONE);
        } else {
            column++;
        }
        cityColumn = makeColumn(layout, nextWeight(column++));
        countyColumn = makeColumn(layout, hideCounty ? 0f : nextWeight(column));
        if (hideCounty) {
            countyColumn.setVisibility(View.GONE);
        }
        fillColumn(provinceColumn, names(provinces), provinceIndex);
        fillColumn(cityColumn, names(cities()), cityIndex);
        fillColumn(countyColumn, names(counties()), countyIndex);
        provinceColumn.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                provinceIndex = newVal;
                cityIndex = 0;
                countyIndex = 0;
                fillColumn(cityColumn, names(cities()), 0);
                fillColumn(countyColumn, names(counties()), 0);
            }
        });
        cityColumn.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cityIndex = newVal;
                countyIndex = 0;
                fillColumn(countyColumn, names(counties()), 0);
            }
        });
        return layout;
    }

    @Override
    protected void onSubmit() {
        provinceIndex = provinceColumn.getValue();
        cityIndex = cityColumn.getValue();
        countyIndex = countyColumn.getValue();
        County county = hideCounty ? null : counties().get(countyIndex);
        onLinkageListener.onAddressPicked(province(), cities().get(cityIndex), county);
    }
}
