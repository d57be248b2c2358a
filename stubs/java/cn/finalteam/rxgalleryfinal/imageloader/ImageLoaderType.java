// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): the image loader named by the caller (the
// stand-in hands picking to the device's gallery app, so it loads no images itself).
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    PICASSO
}
