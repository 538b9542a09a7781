package skins.maps.mods.fnaf.pe.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the main screen: a skin page fills the skin list, a drawing page the drawing list.
 */
public class PagesModel implements Serializable {
    private String mPageName;
    private List<SkinModel> mSkinModelList;
    private List<DrawingModel> mDrawingModelsList;

    public String getPageName() {
        return mPageName;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public List<SkinModel> getSkinModelList() {
        return mSkinModelList;
    }

    public void setSkinModelList(List<SkinModel> skinModelList) {
        mSkinModelList = skinModelList;
    }

    public List<DrawingModel> getDrawingModelsList() {
        return mDrawingModelsList;
    }

    public void setDrawingModelsList(List<DrawingModel> drawingModelsList) {
        mDrawingModelsList = drawingModelsList;
    }
}
