/*
 * Turns a menu definition into a list of entries. setDefinition starts a fresh list and
 * loadChildren fills it, with ItemGroup objects for entries that link to another menu and SubItem
 * objects for the rest. Linked menus are looked up through the page manager from the network
 * service. applyMetadata and childCount read the built list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class ListNode extends ModelElement {

  protected ArrayList children;

  @Override
  public void setDefinition(ElementDefinition definition) {
    super.setDefinition(definition);
    // Other definition types leave children as it was, so it stays null on a node that never got a
    // menu definition.
    if(definition instanceof EQMenuNode) {
      EQMenuNode menuNode = (EQMenuNode)definition;
      this.children = new ArrayList();
      this.loadChildren(menuNode);
    }
  }

  // Builds groups for entries that link to a sub menu, plain items for the rest.
  public void loadChildren(EQMenuNode menuNode) {
    // children must already exist, which setDefinition ensures. Nothing is added when the page
    // manager is missing or the menu has no children.
    NodeManager pageManager = ServiceLocator.getNetworkService().getPageManager();
    int childCount = menuNode.getChildCount();
    if(pageManager != null && childCount > 0) {
      ItemGroup group;
      for(int i = 0; i < childCount; ++i) {
        EQCtrlNode child = menuNode.getChild(i);
        int indexValue = child.getIndexValue();
        // Type 5 entries stay plain items even when their index value is positive.
        if(indexValue > 0 && child.getType() != 5) {
          String name = child.getLabel();
          String label = child.getLabelText();
          group = new ItemGroup(name, label);
          // Fetched again for each entry; a null result here still adds the group, just with no
          // items.
          pageManager = ServiceLocator.getNetworkService().getPageManager();
          if(pageManager != null) {
            ElementDefinition linked = pageManager.findNode(indexValue);
            // Only one level is followed: sub menu entries become SubItems even if they link
            // further. A missing or non-menu target leaves the group empty.
            if(linked != null && linked instanceof EQMenuNode) {
              EQMenuNode subMenu = (EQMenuNode)linked;
              int subCount = subMenu.getChildCount();

              for(int j = 0; j < subCount; ++j) {
                EQCtrlNode subChild = subMenu.getChild(j);
                String subName = subChild.getLabel();
                int subId = subChild.getOffset();
                String subLabel = subChild.getLabelText();
                int subType = subChild.getType();
                int subIndexValue = subChild.getIndexValue();
                int subPosition = subChild.getPositionValue();
                SubItem item = new SubItem(subId, subName, subLabel, subType, subIndexValue, subPosition);
                group.addItem(item);
              }
            }
          }

          this.children.add(group);
        } else {
          String name = child.getLabel();
          int id = child.getOffset();
          String label = child.getLabelText();
          int type = child.getType();
          int position = child.getPositionValue();
          SubItem item = new SubItem(id, name, label, type, indexValue, position);
          this.children.add(item);
        }
      }
    }

  }

  @Override
  public String getTextValue() {
    return this.definition instanceof EQMenuNode?((EQMenuNode)this.definition).getName():null;
  }

  @Override
  public int getClassType() {
    return 3008;
  }

  public Iterator applyMetadata() {
    // Returns null, not an empty iterator, when no menu definition was set.
    return this.children == null?null:this.children.iterator();
  }

  public int childCount() {
    return this.children == null?0:this.children.size();
  }

  public int getChildId() {
    // Gives 0 when the definition is not an EQMenuNode.
    return this.definition instanceof EQMenuNode?((EQMenuNode)this.definition).getIconId():0;
  }
}
