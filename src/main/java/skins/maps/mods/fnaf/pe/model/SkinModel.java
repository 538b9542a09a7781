/*
 * Holds the fields of one skin as read from the app's JSON; all are set once in the constructor
 * and there are no setters.
 */
package skins.maps.mods.fnaf.pe.model;

import java.io.Serializable;

/**
 * One skin of a page. Serializable, since the pages travel in the "pages_list" extra.
 */
public class SkinModel implements Serializable {
    private String mIconPath;
    private String mLinkUrl;
    /**
     * LandingActivity uses this name as the entry in CreateLinkUtils that marks the skin unlocked,
     * adding it only when it is absent.
     */
    private String mImgName;
    private String mSkinNumber;
    private String mItemText;
    private int mPrice;
    private String mContentPath;

    /**
     * No value is checked; each one is stored as given.
     */
    public SkinModel(String iconPath, String linkUrl, String imgName, String skinNumber,
                     String itemText, int price, String contentPath) {
        this.mIconPath = iconPath;
        this.mLinkUrl = linkUrl;
        this.mImgName = imgName;
        this.mSkinNumber = skinNumber;
        this.mItemText = itemText;
        this.mPrice = price;
        this.mContentPath = contentPath;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getImgName() {
        return mImgName;
    }

    public String getItemText() {
        return mItemText;
    }

    public int getPrice() {
        return mPrice;
    }

    public String getContentPath() {
        return mContentPath;
    }
}
