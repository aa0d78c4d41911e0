package com.dordefen.app.carmanual.provider;

/**
 * The screen's size in pixels and the factors that scale the 1080 px wide design to it. Both
 * factors start at 1.0F, no scaling, until Act_MyCar measures the screen.
 */
public class UIData {
    int curnScreenWidth = 0;
    int curnScreenHeight = 0;
    float factWidth = 1.0F;
    float factHeight = 1.0F;

    public void setCurnScreenWidth(int curnScreenWidth) {
        this.curnScreenWidth = curnScreenWidth;
    }

    public void setCurnScreenHeight(int curnScreenHeight) {
        this.curnScreenHeight = curnScreenHeight;
    }

    public float getFactWidth() {
        return factWidth;
    }

    public void setFactWidth(float factWidth) {
        this.factWidth = factWidth;
    }

    public float getFactHeight() {
        return factHeight;
    }

    public void setFactHeight(float factHeight) {
        this.factHeight = factHeight;
    }
}
