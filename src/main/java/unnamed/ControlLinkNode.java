/*
 * Turns node text into an ordered list of ControlLink entries, splitting items and their fields
 * with two dividers read from the navigator's LocalStore under "100" and "101".
 */
package unnamed;

public class ControlLinkNode extends EQTextNode {

    private Key controlLinks;

    public ControlLinkNode(int sizeAndAttributes) {
        super(sizeAndAttributes);
    }

    private void parseLink(String line, String itemDivider) {
        if(line == null || line.length() == 0) {
            return;
        }
        // Fields are text, page id and control id, and an empty or missing id keeps the
        // ControlLink default. With dividers ";" and ",", the item "Buy,12,3" gives text "Buy",
        // page 12 and control 3.
        String[] parts = StringUtil.split(line, itemDivider);
        if(parts != null && parts.length > 0) {
            ControlLink link = new ControlLink();
            link.text = parts[0];
            if(parts.length > 1) {
                String s = parts[1];
                if(s != null && s.length() > 0) {
                    link.pageId = Integer.parseInt(s);
                }
            }
            if(parts.length > 2) {
                String s = parts[2];
                if(s != null && s.length() > 0) {
                    link.controlId = Integer.parseInt(s);
                }
            }
            controlLinks.add(link);

        }

    }

    /**
     * 解析节点内容
     */
    @Override
    public void setText(String content) {
        // The raw text is stored before any check, so it is kept even when parsing stops early.
        super.setText(content);
        if(content == null || content.length() == 0) {
            return;
        }
        LocalStore eqconfigmanager = ServiceLocator.getNetworkService().getNavigator();
        String itemDivider = eqconfigmanager.getString2("100");
        String itemSplitDivider = eqconfigmanager.getString2("101");
        if(itemDivider == null || itemDivider.length() == 0 || itemSplitDivider == null ||
                   itemSplitDivider.length() == 0) {
            return;
        }
        String[] items = StringUtil.split(content, itemDivider);
        if(items == null || items.length == 0) {
            return;
        }
        // Old links are dropped only once both dividers and at least one item exist; an early
        // return keeps the previous list.
        if(controlLinks == null) {
            controlLinks = new Key();
        } else {
            controlLinks.clear();
        }
        for(int i = 0; i < items.length; i++) {
            this.parseLink(items[i], itemSplitDivider);
        }
    }

    public ControlLink getLink(int index) {
        // An index out of range gives null, and so does any index before the first parse.
        return index < 0 || index >= getCount() ? null : (ControlLink) controlLinks.get(index);
    }

    @Override
    public int getCount() {
        return controlLinks != null ? controlLinks.size() : 0;
    }

    @Override
    public int getClassType() {
        return 4008;
    }

}
