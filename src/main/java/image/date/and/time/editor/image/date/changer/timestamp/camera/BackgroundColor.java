/*
 * Holds one color int, which BackgroundAdapter paints as a card's background.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

public class BackgroundColor {
    int colorCode;

    public int getColorCode() {
        return colorCode;
    }

    public BackgroundColor(int colorCode) {
        this.colorCode = colorCode;
    }
}
