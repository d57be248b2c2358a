// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): the image picked in single-pick mode.
package cn.finalteam.rxgalleryfinal.bean;

public class ImageCropBean {
    private String originalPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
