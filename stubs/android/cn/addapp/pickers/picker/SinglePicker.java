/*
 * Stand-in for the cn.addapp.pickers library (an AndroidPicker fork), which no registry serves:
 * a dialog with one wheel of the items' toString(); "确定" reports the row shown.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;

public class SinglePicker<T> extends WheelPicker {

    private final List<T> items;
    private int selectedIndex = 0;
    private float weightWidth = 0f;
    private OnItemPickListener<T> onItemPickListener;
    private NumberPicker column;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        if (column != null && !items.isEmpty()) {
            column.setValue(Math.max(0, Math.min(index, items.size() - 1)));
        }
    }

    public int getSelectedIndex() {
        return column != null ? column.getValue() : selectedIndex;
    }

    public void setWeightWidth(float weightWidth) {
        this.weightWidth = weightWidth;
    }

    public float getWeightWidth() {
        return weightWidth;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = makeColumnsLayout();
        column = makeColumn(layout, weightWidth);
        List<String> rows = new ArrayList<>();
        for (T item : items) {
            rows.add(String.valueOf(item));
        }
        fillColumn(column, rows, selectedIndex);
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (items.isEmpty()) {
            return;
        }
        int index = column.getValue();
        onItemPickListener.onItemPicked(index, items.get(index));
    }
}
