/*
 * Draws a centred, boxed list of MenuItems under a title and moves a highlight through them by key
 * codes. Styles are ItemMenu instances that hold only fonts and colours; setStyle registers them
 * by name in a static table, and the name constructor looks one up, so setStyle must run first.
 * Items are added, then layout computes the box height that paint needs. handleKey changes the
 * selection and item values, which getSelectedId and getValue read back.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A boxed menu of MenuItems, drawn in a style that setStyle registered by name.
 */
public final class ItemMenu {

    /**
     * Maps a style name to its style ItemMenu; a later setStyle with the same name replaces the
     * earlier one.
     */
    public static Hashtable styles = new Hashtable();

    // The parts of a style: a style is an ItemMenu kept in styles.
    public BitmapFont font;
    public BitmapFont itemFont;
    public BitmapFont smallFont;
    public int boxColour;
    public int textColour;
    public int highlightColour;

    public ItemMenu style;
    public String title;
    public Vector items = new Vector();
    /** The highlighted item, -1 for none. */
    public int selected;
    /** The width of the box in characters of the item font. */
    public int width;
    public int boxWidth;
    public int height;

    public ItemMenu() {
    }

    public ItemMenu(String style, String title) {
        this.style = (ItemMenu) styles.get(style);
        this.title = title;
        boxWidth = bluelava.screenWidth() - 8;
        // Example: a screen 176 wide gives boxWidth 168; with a 6-pixel item font, 168 / 6 - 4 =
        // 24 characters.
        width = boxWidth / this.style.itemFont.charWidth - 4;
    }

    public static void setStyle(BitmapFont font, BitmapFont itemFont, BitmapFont smallFont, int boxColour,
                                int textColour, int highlightColour, String name) {
        ItemMenu style = new ItemMenu();
        style.font = font;
        style.itemFont = itemFont;
        style.smallFont = smallFont;
        style.boxColour = boxColour;
        style.textColour = textColour;
        style.highlightColour = highlightColour;
        styles.put(name, style);
    }

    public void addItem(MenuItem item) {
        items.addElement(item);
    }

    public MenuItem item(int index) {
        return (MenuItem) items.elementAt(index);
    }

    /**
     * Example: an item line of 12 plus two description lines of 10 gives 12 + 20 + 2 = 34 pixels,
     * the same amount paint advances for that item.
     */
    public int itemHeight(MenuItem item) {
        return style.itemFont.lineHeight + item.lines.size() * style.smallFont.lineHeight + 2;
    }

    public void layout() {
        // Title line plus 8 covers 3 pixels above the title, 3 below it and 2 at the bottom; call
        // layout again after adding items or description lines.
        height = style.font.lineHeight + 8;
        for (int i = 0; i < items.size(); i++) {
            height += itemHeight(item(i));
        }
    }

    public void paint(Graphics g) {
        int x = (bluelava.screenWidth() - boxWidth) / 2;
        int y = (bluelava.screenHeight() - height) / 2;
        int centre = x + boxWidth / 2;
        g.setColor(style.boxColour);
        g.fillRect(x, y, boxWidth, height);
        g.setColor(style.textColour);
        g.drawRect(x, y, boxWidth - 1, height - 1);
        y += 3;
        style.font.drawString(g, title, centre, y, 1);
        y += style.font.lineHeight + 3;
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = item(i);
            if (i == selected) {
                g.setColor(style.highlightColour);
                // Starts one pixel above the label so the band spans the item's whole height.
                g.fillRect(x + 2, y - 1, boxWidth - 4, itemHeight(item));
            }
            style.itemFont.drawString(g, item.label(), centre, y, 1);
            y += style.itemFont.lineHeight;
            for (int j = 0; j < item.lines.size(); j++) {
                style.smallFont.drawString(g, (String) item.lines.elementAt(j), centre, y, 1);
                y += style.smallFont.lineHeight;
            }
            y += 2;
        }
    }

    public void selectMode(int id) {
        // If several items share the id, the last one wins; with no match the selection stays as
        // it was.
        for (int i = 0; i < items.size(); i++) {
            if (item(i).id == id) {
                selected = i;
            }
        }
    }

    public int getSelectedId() {
        return selected < 0 ? -1 : item(selected).id;
    }

    public int getValue(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (item(i).id == id) {
                return item(i).value;
            }
        }
        // An unknown id gives 0, the same as an item whose value is 0.
        return 0;
    }

    /** Up/down move; left/right change a range or switch; fire toggles a switch. True when the key was used. */
    public boolean handleKey(int code) {
        if (code == 1 || code == 2) {
            // Clamped, not wrapped, so up on the first item stays at 0.
            selected = Math.max(0, Math.min(items.size() - 1, selected + (code == 1 ? -1 : 1)));
            return true;
        }
        if (selected < 0) {
            return false;
        }
        MenuItem item = item(selected);
        if (item.type == 1 && (code == 3 || code == 4)) {
            // Example: value 5 in range 0..5, then right gives 6, clamped back to 5.
            item.value = Math.max(item.min, Math.min(item.max, item.value + (code == 3 ? -1 : 1)));
            return true;
        }
        if (item.type == 3 && (code == 3 || code == 4 || code == 5 || code == 22)) {
            item.value = 1 - item.value;
            return true;
        }
        // Choices return false here, so the caller decides what fire does for them.
        return false;
    }
}
