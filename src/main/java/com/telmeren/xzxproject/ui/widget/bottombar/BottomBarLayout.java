/*
 * Builds one child tab per TabEntity and fills three lists in the same order, so index i means the
 * same tab in each of them and in the child views. updateTabs restyles every tab from
 * mCurrentPosition and is called after each change of list, colour or position. A tap goes through
 * showTabChange before the listener, so the listener sees the bar already updated.
 */
package com.telmeren.xzxproject.ui.widget.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equally wide tabs, each an icon above its label, built from setTabList. The selected tab
 * shows its select icon and the select text colour, the others their normal icon and colour. A
 * tap selects the tab and tells the listener its position; showTabChange only selects.
 */
public class BottomBarLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * mTabList, mIcons and mTexts stay index-aligned; setTabList clears and refills all three
     * together.
     */
    private final List<TabEntity> mTabList = new ArrayList<>();
    private final List<ImageView> mIcons = new ArrayList<>();
    private final List<TextView> mTexts = new ArrayList<>();
    private int mNormalTextColor = Color.GRAY;
    private int mSelectTextColor = Color.BLACK;
    /**
     * Not reset by setTabList. If a new, shorter list has no tab at this index, no tab shows as
     * selected.
     */
    private int mCurrentPosition = 0;
    private OnItemClickListener mListener;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
        updateTabs();
    }

    public void setSelectTextColor(int color) {
        mSelectTextColor = color;
        updateTabs();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setTabList(List<TabEntity> tabList) {
        // All children go first, so that child i is tab i, which updateTabs relies on in
        // getChildAt(i).
        removeAllViews();
        mTabList.clear();
        mIcons.clear();
        mTexts.clear();
        // The entries are copied into this list, so later adds or removes on the caller's list do
        // not change the bar.
        mTabList.addAll(tabList);
        int pad = dp(4);
        for (int i = 0; i < mTabList.size(); i++) {
            // A fixed copy of i for the click listener; the loop variable itself keeps changing.
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            ImageView icon = new ImageView(getContext());
            // The icon is a 24 dp square: 72 px at density 3.
            tab.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView text = new TextView(getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setGravity(Gravity.CENTER);
            text.setText(mTabList.get(i).getText());
            tab.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTabChange(position);
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally: four tabs on a 1080 px wide bar get
            // 270 px each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mIcons.add(icon);
            mTexts.add(text);
        }
        updateTabs();
    }

    /**
     * No bounds check: a position outside the list leaves every tab unselected until a valid one
     * is given.
     */
    public void showTabChange(int position) {
        mCurrentPosition = position;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabList.size(); i++) {
            boolean selected = i == mCurrentPosition;
            TabEntity entity = mTabList.get(i);
            mIcons.get(i).setImageResource(selected ? entity.getSelectIconId() : entity.getNormalIconId());
            mTexts.get(i).setTextColor(selected ? mSelectTextColor : mNormalTextColor);
            // Marks the whole tab as selected, so selector backgrounds on it can follow.
            getChildAt(i).setSelected(selected);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 4 dp at density 1.5 gives 6.5 and then 6.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
