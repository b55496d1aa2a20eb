/*
 * Moves the owner's gallery one item past its current selection, animating the move.
 */
package unnamed;

class GalleryScrollStep implements Runnable {
	final GalleryScrollTask owner;

	GalleryScrollStep(GalleryScrollTask h0) {
		this.owner = h0;
	}
	
	@Override
	public void run(){
		int position = owner.gallery.getSelectedItemPosition() + 1;
		owner.gallery.setSelection(position, true);
	}
}
