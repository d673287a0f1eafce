package com.example.welcome_banner;

/**
 * Posted on EventBus when the welcome screen closes: the tapped banner's click type (-1 when it
 * closed without a tap), its image path and its target (chapter id, category id, name or URL).
 */
public class BannerClickEvent {
    private int clickType;
    private String imagePath;
    private int targetId;
    private int categoryId;
    private String targetName;
    private String targetUrl;

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
