/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves:
 * the chart's drawing area, handed to value formatters (the app's formatters read nothing of it).
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
