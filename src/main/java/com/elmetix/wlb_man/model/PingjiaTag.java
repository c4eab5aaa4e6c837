/*
 * Holds references to four Android TextViews and one RatingBar, all null until assigned.
 */
package com.elmetix.wlb_man.model;

import android.widget.RatingBar;
import android.widget.TextView;

public class PingjiaTag {
    public TextView name;
    public TextView date;
    public RatingBar pingfen; //评分
    public TextView content;
    public TextView line; //线路
}
