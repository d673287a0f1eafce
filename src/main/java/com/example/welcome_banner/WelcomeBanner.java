package com.example.welcome_banner;

/**
 * The launch banner: its image and what a tap on it opens (click type and target value).
 */
public class WelcomeBanner {
    private String logoImg;
    private int clickType;
    private String toValue;

    public WelcomeBanner(String logoImg, int clickType, String toValue) {
        this.logoImg = logoImg;
        this.clickType = clickType;
        this.toValue = toValue;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public int getClickType() {
        return clickType;
    }

    public String getToValue() {
        return toValue;
    }
}
