/*
 * Holds one int per font row. FontAdapter counts rows from these.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

public class Font {

    public int name;

    public Font(int name) {
        this.name = name;
    }
}
