/*
 * Builds one PagesModel from a page's JSON: a localized page name plus either skin entries or
 * drawing entries, chosen by the page's pageType. The device language picks which localized keys
 * are read. Items priced zero have their names passed to CreateLinkUtils. Drawings are sorted by
 * number, while skins keep the array order. Missing required keys throw JSONException to the
 * caller.
 */
package skins.maps.mods.fnaf.pe.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import skins.maps.mods.fnaf.pe.model.DrawingModel;
import skins.maps.mods.fnaf.pe.model.PagesModel;
import skins.maps.mods.fnaf.pe.model.SkinModel;

public class JsonParserSkinModel {



    public static PagesModel parseJSON(JSONObject jSonSkins, int itemNumber, String phoneLanguage) throws JSONException {

        String TAG_PAGE_NAME;
        String TAG_ITEM_TEXT;
        String TAG_IMAGE_NAME;

        // Only ru, es and pt have their own keys; any other code, en included, uses the En keys.
        // Spanish and Portuguese still read ImageNameEN, so drawing names stay English for them.
        switch (phoneLanguage) {
            case "ru":
                TAG_PAGE_NAME = "pageNameRu";
                TAG_ITEM_TEXT = "itemTextRu";
                TAG_IMAGE_NAME = "ImageNameRU";
                break;
            case "es":
                TAG_PAGE_NAME = "pageNameEs";
                TAG_ITEM_TEXT = "itemTextEs";
                TAG_IMAGE_NAME = "ImageNameEN";
                break;
            case "pt":
                TAG_PAGE_NAME = "pageNamePt";
                TAG_ITEM_TEXT = "itemTextPt";
                TAG_IMAGE_NAME = "ImageNameEN";
                break;
            default:
                TAG_PAGE_NAME = "pageNameEn";
                TAG_ITEM_TEXT = "itemTextEn";
                TAG_IMAGE_NAME = "ImageNameEN";
                break;

        }
        PagesModel pagesModel = new PagesModel();
        List<SkinModel> mSkinModelList = new ArrayList<>();

        // looping skins model
        JSONArray mArrayItems = jSonSkins.getJSONArray("items");
        //Drawings
        List<DrawingModel> mDrawingModelList = new ArrayList<>();

        for (int i = 0; i < mArrayItems.length(); i++) {

            JSONObject item = mArrayItems.getJSONObject(i);
            // pageType is read from the page object, not the item, so every item of a page takes
            // the same branch. A pageType other than skin or draw leaves both lists empty, and a
            // missing pageType throws only when items is non-empty.
            if (jSonSkins.getString("pageType").equals("skin")) {

                // These five strings go through getElementStringJson, so a missing key becomes an
                // empty string; price has no such fallback and throws.
                String mIconUrl = getElementStringJson(item, "iconPath");
                String mLink = getElementStringJson(item, "linkUrl");
                String mName = getElementStringJson(item, "imgName");
                String mInformation = getElementStringJson(item, TAG_ITEM_TEXT);
                String mSkinUrl = getElementStringJson(item, "contentPath");
                int skinPrice = item.getInt("price");
                if (skinPrice == 0) {
                    // For a free skin, its name goes through the CreateLinkUtils init, add and
                    // save calls in that order.
                    CreateLinkUtils.initMapCreatedLink();
                    CreateLinkUtils.addArrayCreatedLink(mName);
                    CreateLinkUtils.saveCreatedLink();
                }
                // Numbers continue from the caller's offset: itemNumber 20 and the third item (i =
                // 2) give "22".
                String mSkinNumber = String.valueOf(itemNumber + i);

                mSkinModelList.add(new SkinModel(mIconUrl, mLink, mName, mSkinNumber, mInformation, skinPrice, mSkinUrl));

            } else if (jSonSkins.getString("pageType").equals("draw")) {
                List<String> imgUrlList = new ArrayList<>();
                List<String> imgTextList = new ArrayList<>();
                int mItemNumber = item.getInt("imageNumber");
                String mItemName = item.getString(TAG_IMAGE_NAME);
                String mImageUrl = item.getString("previewImg");
                // Images and texts are copied into separate lists in array order.
                JSONArray imgUrl = item.getJSONArray("images");
                for (int j = 0; j < imgUrl.length(); j++) {
                    imgUrlList.add(imgUrl.getString(j));
                }
                imgUrl = item.getJSONArray("texts");
                for (int j = 0; j < imgUrl.length(); j++) {
                    imgTextList.add(imgUrl.getString(j));
                }
                int price = item.getInt("price");
                if (price == 0) {
                    CreateLinkUtils.initMapCreatedLink();
                    CreateLinkUtils.addArrayCreatedLink(mItemName);
                    CreateLinkUtils.saveCreatedLink();
                }
                mDrawingModelList.add(new DrawingModel(mItemNumber, mItemName, mImageUrl, imgUrlList, imgTextList, price));

            }

        }

        // Only drawings are sorted; the skin list keeps the JSON order, which the numbering above
        // relies on.
        Collections.sort(mDrawingModelList, DrawingModel.COMPARE_BY_NUMBER);
        // The page name is read after the loop, so a missing name key throws only after every item
        // has been parsed and every CreateLinkUtils call has been made.
        pagesModel.setPageName(jSonSkins.getString(TAG_PAGE_NAME));
        pagesModel.setSkinModelList(mSkinModelList);
        pagesModel.setDrawingModelsList(mDrawingModelList);

        return pagesModel;
    }

    /**
     * Turns a missing or non-convertible key into an empty string instead of an exception.
     */
    private static String getElementStringJson(JSONObject jsonObj, String tag) {
        String res;
        try {
            res = jsonObj.getString(tag);
        } catch (JSONException e) {
            res = "";
        }
        return res;
    }
}
