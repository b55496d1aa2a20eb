/*
 * Holds per-styleable arrays of attribute resource ids, all built once in a static initializer and
 * read through the nested Styleable class. Within each array an id's position is the index a
 * styled-attribute lookup returns its value at, so reordering entries changes which index reads
 * which attribute. Arrays share ids rather than splitting them: 2130772013 is in both
 * attrsCarousel and attrsFlexible.
 */
package unnamed;

public final class AttrIds {
	public static final class Styleable {
		public static final int[] attrsCarousel;
		public static final int[] attrsButton;
		public static final int[] attrsCheckable;
		public static final int[] attrsCompound;
		public static final int[] attrsEmpty;
		public static final int[] attrsFlexible;
		public static final int[] attrsGradient;
		public static final int[] attrsIndicator;
		public static final int[] attrsInset;
		public static final int[] attrsKeyboard;
		public static final int[] attrsLabel;
		public static final int[] attrsMenu;
		public static final int[] attrsNavigation;
		public static final int[] attrsPanel;
		public static final int[] attrsQuickSwitch;
		public static final int[] attrsRadio;
		public static final int[] attrsSlider;
		public static final int[] attrsTab;
		public static final int[] attrsText;
		public static final int[] attrsToolbar;
		public static final int[] attrsUnderline;
		public static final int[] attrsVideo;
		public static final int[] attrsWidget;
		public static final int[] attrsXml;

		public Styleable() {
		}

		static {
			// Each array lists its ids in ascending numeric order, which Android's
			// styled-attribute lookup expects. A new id belongs in its sorted place and not at the
			// end, and the indexes of later entries shift by one.
			attrsCarousel = new int[]{
					2130772013, 2130772043, 2130772044, 2130772045, 2130772046,
					2130772047, 2130772048, 2130772049, 2130772050, 2130772051,
					2130772052, 2130772053, 2130772054, 2130772055, 2130772056,
					2130772057, 2130772058, 2130772059, 2130772060
			};
			attrsButton = new int[]{16842931};
			attrsCheckable = new int[]{
					2130772061, 2130772062, 2130772063, 2130772064, 2130772065,
					2130772066, 2130772067
			};
			attrsCompound = new int[]{16843071};
			// An empty styleable, so a lookup with it has no indexes to read.
			attrsEmpty = new int[0];
			// Every id here also appears in attrsCarousel, but at a different index: 2130772047 is
			// index 5 there and index 1 here.
			attrsFlexible = new int[]{2130772013, 2130772047, 2130772048, 2130772052, 2130772054};
			attrsGradient = new int[]{2130772068, 2130772069};
			attrsIndicator = new int[]{2130771968, 2130771969};
			attrsInset = new int[]{2130772070};
			attrsKeyboard = new int[]{2130772102, 2130772103, 2130772104, 2130772105};
			attrsLabel = new int[]{2130771970};
			attrsMenu = new int[]{2130772051, 2130772071, 2130772072};
			attrsNavigation = new int[]{
					16842766, 16842960, 16843156, 16843230, 16843231, 16843232
			};
			// In this and the other mixed arrays the smaller ids come first, which keeps the
			// ascending order.
			attrsPanel = new int[]{
					16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235,
					16843236, 16843237, 16843375, 2130772073, 2130772074, 2130772075, 2130772076
			};
			attrsQuickSwitch = new int[]{
					16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 16843829
			};
			attrsRadio = new int[]{2130772095, 2130772096, 2130772097};
			attrsSlider = new int[]{
					2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979,
					2130771980
			};
			attrsTab = new int[]{2130771971};
			attrsText = new int[]{16843037, 2130772098, 2130772099, 2130772100, 2130772101};
			attrsToolbar = new int[]{16843039, 16843296, 16843364, 2130772077, 2130772078};
			attrsUnderline = new int[]{
					16842927, 16843125, 16843126, 16843362, 16843436, 16843437, 2130772079, 2130772080, 2130772081,
					2130772082
			};
			attrsVideo = new int[]{2130772091, 2130772092, 2130772093, 2130772094};
			attrsWidget = new int[]{2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088};
			attrsXml = new int[]{16842970, 2130772089, 2130772090};
		}
	}
}
