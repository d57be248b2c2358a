// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): the subscriber that receives the pick result.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {

    protected abstract void onEvent(T t) throws Exception;

    public void onComplete() {
    }

    /** Hands the result to onEvent, then calls onComplete. */
    public void deliver(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onComplete();
    }
}
