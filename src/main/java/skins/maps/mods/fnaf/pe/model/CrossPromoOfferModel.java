package skins.maps.mods.fnaf.pe.model;

import java.io.Serializable;

/**
 * An app of a cross-promo document: its name, icon and store link. Serializable, since the offers
 * travel in FirstFragment's arguments.
 */
public class CrossPromoOfferModel implements Serializable {
    private String mApplicationTitle;
    private String mApplicationImagePath;
    private String mApplicationUrl;

    public CrossPromoOfferModel(String applicationTitle, String applicationImagePath, String applicationUrl) {
        this.mApplicationTitle = applicationTitle;
        this.mApplicationImagePath = applicationImagePath;
        this.mApplicationUrl = applicationUrl;
    }

    public String getApplicationTitle() {
        return mApplicationTitle;
    }

    public String getApplicationImagePath() {
        return mApplicationImagePath;
    }

    public String getApplicationUrl() {
        return mApplicationUrl;
    }
}
