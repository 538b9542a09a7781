/*
 * Holds one drawing: its number, name, preview, lesson image and text lists, and price, with
 * getters, setters and a comparator by number. It implements Serializable so that lists of it can
 * be stored in a Bundle, as SecondFragment does.
 */
package skins.maps.mods.fnaf.pe.model;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class DrawingModel implements Serializable {
    private int mImageNumber;
    private String mImageName;
    private String mImagePreview;
    /**
     * Serializing the model also serializes these lists, so they need a Serializable
     * implementation such as ArrayList.
     */
    private List<String> mLessonImages;
    private List<String> mLessonTexts;
    private int mPrice;

    public DrawingModel() {

    }

    public DrawingModel(int imageNumber, String imageName, String imagePreview,
                        List<String> lessonImages, List<String> lessonTexts, int price) {
        this.mImageNumber = imageNumber;
        this.mImageName = imageName;
        this.mImagePreview = imagePreview;
        this.mLessonImages = lessonImages;
        this.mLessonTexts = lessonTexts;
        this.mPrice = price;
    }

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public List<String> getLessonTexts() {
        return mLessonTexts;
    }

    public void setLessonTexts(List<String> lessonTexts) {
        mLessonTexts = lessonTexts;
    }

    public List<String> getLessonImages() {
        return mLessonImages;
    }

    public void setLessonImages(List<String> lessonImages) {
        mLessonImages = lessonImages;
    }

    public String getImagePreview() {
        return mImagePreview;
    }

    public void setImagePreview(String imagePreview) {
        mImagePreview = imagePreview;
    }

    public int getImageNumber() {
        return mImageNumber;
    }

    public void setImageNumber(int imageNumber) {
        mImageNumber = imageNumber;
    }

    public String getImageName() {
        return mImageName;
    }

    public void setImageName(String imageName) {
        mImageName = imageName;
    }

    /**
     * Sorts in ascending order of image number. It compares with < and > instead of subtracting,
     * so numbers far apart can't overflow int. Example: 3 against 7 gives -1, 7 against 3 gives 1,
     * and equal numbers give 0.
     */
    public static final Comparator<DrawingModel> COMPARE_BY_NUMBER =
            new Comparator<DrawingModel>() {
                @Override
                public int compare(DrawingModel lhs, DrawingModel rhs) {
                    return lhs.getImageNumber() > rhs.getImageNumber() ?
                            1 : (lhs.getImageNumber() < rhs.getImageNumber()) ? -1 : 0;
                }

            };
}
