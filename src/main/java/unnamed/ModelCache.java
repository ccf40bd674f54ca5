/*
 * Resolves definition ids from the owner's page manager into models and components built by the
 * session cache. getModel and getModelAt turn ids into ModelElement instances, with getModelAt
 * routing a page that names a parent page to that parent's model. getElement and getEffectElement
 * turn child attributes into ComponentModel instances. The component for masked index 3999 with
 * kind 0x90000000 is built once per cache and then shared.
 */
package unnamed;

public class ModelCache {

    // Fields
    private ComponentModel cachedElement;
    private UiController owner;

    // Constructor
    public ModelCache(UiController owner) {
        this.owner = owner;
    }

    // Methods
    public ModelElement getModel(int id) {
        ModelElement model = null;
        NodeManager manager = owner.getPageManager();
        // Returns null when the owner has no page manager or the id names no node.
        if(manager != null) {
            ElementDefinition definition = manager.findNode(id);
            if(definition != null) {
                model = ServiceLocator.getSessionCache().createModel(definition);
            }
        }

        return model;
    }

    public ComponentModel getElement(ModelElement model, int index) {
        if(model != null && index >= 0) {
            NodeManager manager = owner.getPageManager();
            if(manager != null) {
                // The model's count, copied from its definition's refCount, is used as the id of
                // the node holding the child attributes.
                ElementDefinition definition = manager.findNode(model.getCount());
                if(definition != null) {
                    ElementAttribute attribute = null;
                    if(definition instanceof PageNode) {
                        attribute = ((PageNode)definition).getChild(index);
                    } else if(definition instanceof EQMenuNode) {
                        attribute = ((EQMenuNode)definition).getChild(index);
                    }

                    if(attribute != null) {
                        // the shared element (3999) is created once and reused
                        if(attribute.getMaskedIndex() == 3999 && attribute.getKind() == -1879048192) {
                            if(this.cachedElement == null) {
                                this.cachedElement = ServiceLocator.getSessionCache().createElement(attribute);
                            }

                            return this.cachedElement;
                        } else {
                            return ServiceLocator.getSessionCache().createElement(attribute);
                        }
                    }
                }
            }
        }

        return null;
    }

    public ModelElement getModelAt(int id) {
        NodeManager manager = owner.getPageManager();
        if(manager != null) {
            ElementDefinition definition = manager.findNode(id);
            if(definition instanceof PageNode) {
                PageNode page = (PageNode)definition;
                // Example: page 42 with pageId 7 returns the model for node 7, and if that is a
                // ChoiceNode (3003) its selection is set to 42.
                if(page.getPageId() > 0) {
                    ModelElement model = this.getModel(page.getPageId());
                    if(model != null && model.getClassType() == 3003) {
                        ((ChoiceNode)model).selectByValue(id);
                    }

                    return model;
                } else {
                    // A page without a parent page gets a model built from itself.
                    return ServiceLocator.getSessionCache().createModel(page);
                }
            }
        }

        return null;
    }

    public ComponentModel getEffectElement(int id) {
        NodeManager manager = owner.getPageManager();
        if(manager == null) {
            return null;
        } else {
            // Effect elements are children of node 1999, which must be a PageNode of page type 5.
            ElementDefinition definition = manager.findNode(1999);
            if(definition instanceof PageNode) {
                PageNode page = (PageNode)definition;
                if(page.getPageType() == 5) {
                    ElementAttribute attribute = page.findChildById(id);
                    if(attribute != null) {
                        return ServiceLocator.getSessionCache().createElement(attribute);
                    }
                }
            }

            return null;
        }
    }
}
