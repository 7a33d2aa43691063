package guiElements;

import java.awt.Container;

/**
 * The title of a page, in the big font; clicking it shows the help of its help key.
 */
public class PageTitle extends Container {

    public PageTitle(String title, String helpKey) {
        setLayout(new StackLayout(0, 0));
        TaggedLabel label = new TaggedLabel(title, helpKey, null);
        label.setFont(FontSet.BIG);
        add(label);
    }
}
