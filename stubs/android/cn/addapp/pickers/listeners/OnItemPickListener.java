/*
 * Stand-in for the cn.addapp.pickers library (an AndroidPicker fork), which no registry serves:
 * told which row the user confirmed in a SinglePicker.
 */
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
