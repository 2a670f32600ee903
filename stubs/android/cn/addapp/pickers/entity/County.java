/*
 * Stand-in for the cn.addapp.pickers library (an AndroidPicker fork), which no registry serves:
 * the third column of the address picker.
 */
package cn.addapp.pickers.entity;

public class County extends Area {
}
