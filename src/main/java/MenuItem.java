import java.util.Vector;

/**
 * An item of an ItemMenu: a choice (type 0), a range (type 1) or an on/off switch (type 3), with lines of description.
 */
public final class MenuItem {

    public int id;
    public String text;
    public int type;
    public int value;
    public int min;
    public int max;
    public Vector lines = new Vector();

    public MenuItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /** Adds a line of description under the item. */
    public void setText(String line) {
        lines.addElement(line);
    }

    public String label() {
        if (type == 1) {
            return text + " <" + value + ">";
        }
        if (type == 3) {
            return text + (value == 1 ? " ON" : " OFF");
        }
        return text;
    }
}
