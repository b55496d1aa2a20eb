/*
 * Callback interface taking an event code and the gallery position it concerns.
 */
package unnamed;

/**
 * Told about events of a gallery, with the position they happened at.
 */
public interface GalleryEventListener {

    public void onGalleryEvent(int event, int position);
}
