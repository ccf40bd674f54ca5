/*
 * Model for menu definitions that copies the menu's child values into the inherited values list
 * and the children of node 3998 into items. setDefinition runs both steps after the base class has
 * reset values.
 */
package unnamed;

import java.util.ArrayList;

public class ListModel extends ModelElement {

    // Fields
    private ArrayList items;

    // Methods
    private void populateValues(ElementDefinition definition) {
        // Only class type 4002 is treated as a menu; other definitions leave values empty.
        if(definition != null && definition.getClassType() == 4002) {
            EQMenuNode menu = (EQMenuNode)definition;
            int childCount = menu.getChildCount();

            for(int i = 0; i < childCount; ++i) {
                if(this.values != null) {
                    values.add(Integer.valueOf(menu.getChildValue(i)));
                }
            }
        }

    }

    private void applyMetadata() {
        // Node 3998 is fetched from the network service's page manager regardless of the given
        // definition; when it is absent or not a menu, items keeps its previous contents.
        ElementDefinition definition = ServiceLocator.getNetworkService().getPageManager().findNode(3998);
        if(definition != null && definition.getClassType() == 4002) {
            EQMenuNode menu = (EQMenuNode)definition;
            int childCount = menu.getChildCount();
            this.items = new ArrayList();

            for(int i = 0; i < childCount; ++i) {
                EQCtrlNode child = menu.getChild(i);
                this.items.add(child);
            }
        }

    }

    @Override
    public void setDefinition(ElementDefinition definition) {
        // The base call must run first because it creates the fresh values list that
        // populateValues appends to.
        super.setDefinition(definition);
        this.populateValues(definition);
        this.applyMetadata();
    }

    @Override
    public int getClassType() {
        return 3002;
    }
}
