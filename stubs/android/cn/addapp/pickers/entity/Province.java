/*
 * Stand-in for the cn.addapp.pickers library (an AndroidPicker fork), which no registry serves:
 * the first column of the address picker and its cities.
 */
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {

    private List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
