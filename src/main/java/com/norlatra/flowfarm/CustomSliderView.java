package com.norlatra.flowfarm;

import android.content.Context;

import com.daimajia.slider.library.SliderTypes.TextSliderView;

/**
 * One slide of the main screen's slider: its image with its description below.
 */
public class CustomSliderView extends TextSliderView {

    /**
     * Adds nothing; layout and binding come from TextSliderView.
     */
    public CustomSliderView(Context context) {
        super(context);
    }
}
