package skins.maps.mods.fnaf.pe.model;

/**
 * An app of a cross-promo document: its name, icon and store link.
 */
public class CrossPromoOfferModel {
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
