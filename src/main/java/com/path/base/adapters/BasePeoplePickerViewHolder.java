/*
 * Holds the title, check box and optional image views of a people picker row; subclasses find them
 * in init, which the constructor calls.
 */
package com.path.base.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BasePeoplePickerViewHolder {

    public TextView titleView;
    public CheckBox checkBox;
    public ImageView imageView;

    /**
     * init runs before subclass field initializers, so a subclass field with an initializer would
     * overwrite whatever init stored in it.
     */
    public BasePeoplePickerViewHolder(View convertView) {
        init(convertView);
    }


    public abstract void init(View itemView);

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
