/*
 * Plain data holder for one shopping category: a name plus two image references, each paired with
 * an MD5 string. The setters store values as given, with no checks, and the getters return them
 * unchanged.
 */
package com.teldefen.newlive.model.livelist.bean;

/**
 * The shopping category's tab images (normal and focused) with their MD5s.
 */
public class ShoppingCategory {

    private String name;
    /**
     * Image for the normal state. imageMD5 is its checksum, just as focusImageMD5 is the checksum
     * of focusImage.
     */
    private String image;
    private String imageMD5;
    private String focusImage;
    private String focusImageMD5;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageMD5() {
        return imageMD5;
    }

    public void setImageMD5(String imageMD5) {
        this.imageMD5 = imageMD5;
    }

    public String getFocusImage() {
        return focusImage;
    }

    public void setFocusImage(String focusImage) {
        this.focusImage = focusImage;
    }

    public String getFocusImageMD5() {
        return focusImageMD5;
    }

    public void setFocusImageMD5(String focusImageMD5) {
        this.focusImageMD5 = focusImageMD5;
    }
}
