/*
 * Builds models and UI components from definition nodes and attributes, choosing the concrete
 * class from the node type and the attribute's packed kind and index. createModel maps menu and
 * page nodes to ModelElement subclasses and binds each to its definition. createElement maps an
 * attribute to a ComponentModel, sets its state from the attribute, then calls applyAttributes,
 * which fills it with text, links or handlers from a node looked up by the component's count.
 * Unmatched types yield null with no setup.
 */
package unnamed;

public class ModelFactory implements NamedSource {

    // Methods
    public ModelElement createModel(ElementDefinition definition) {
        ModelElement model = null;
        // A null definition gives null without touching anything.
        if(definition == null) {
            return null;
        } else {
            // Menus: type eight builds a ListModel, type one a ListNode; a menu of neither type
            // yields null.
            if(definition instanceof EQMenuNode) {
                EQMenuNode menu = (EQMenuNode)definition;
                if(menu.isTypeEight()) {
                    model = new ListModel();
                } else if(menu.isTypeOne()) {
                    model = new ListNode();
                }
            } else if(definition instanceof PageNode) {
                PageNode page = (PageNode)definition;
                // Page types 2-5 and 11 share IndexNode; types 1 and 8, and any type not listed,
                // give null.
                switch(page.getPageType()) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 11:
                        model = new IndexNode();
                        break;
                    case 6:
                        model = new GridItem();
                        break;
                    case 7:
                        model = new ExtendedIndexNode();
                        break;
                    case 9:
                        // Page type 9 also needs the second kind: 103 gives a ChoiceNode, 102 a
                        // RangeNode, other values null.
                        int kind = page.getKind2();
                        if(kind == 103) {
                            model = new ChoiceNode();
                        } else if(kind == 102) {
                            model = new RangeNode();
                        }
                        break;
                    case 10:
                        model = new ValueNode();
                        break;
                    case 12:
                        model = new ArrayNode();
                }
            }

            if(model != null) {
                // Binding happens after the switch, so every model returned carries its definition
                // and a fresh values list.
                model.setDefinition(definition);
            }

            return model;
        }
    }

    public ComponentModel createElement(ElementAttribute attribute) {
        ComponentModel component = null;
        if(attribute == null) {
            return null;
        } else {
            // Control nodes bypass the kind switch: only type 7 builds a NoOpView, and other
            // control types give null.
            if(attribute instanceof EQCtrlNode) {
                if(((EQCtrlNode)attribute).getType() == 7) {
                    component = new NoOpView();
                }
            } else {
                // Kinds are the attribute's top byte, unshifted: 50331648 is 0x03000000, 134217728
                // is 0x08000000, 1879048192 is 0x70000000, and the negative cases are 0x80000000,
                // 0x90000000 and 0xC0000000; unlisted kinds give null.
                switch(attribute.getKind()) {
                    case 0:
                        component = new InfoItem();
                        break;
                    case 50331648:
                        component = new WebPageSource();
                        break;
                    case 67108864:
                        component = new CurveUnitModel();
                        break;
                    case 83886080:
                        component = new ParamsModel();
                        break;
                    case 134217728:
                        component = new CurveFloaterModel();
                        break;
                    case 150994944:
                        component = new SeekBarModel();
                        break;
                    case 167772160:
                        component = new TablePage();
                        break;
                    case 184549376:
                        // For kind 0x0B000000 the raw index is the low 12 bits; 1 to 4 pick a
                        // class, and any other value, 0 included, falls back to NewsListModel.
                        switch(attribute.getRawIndex()) {
                            case 1:
                                component = new NewsListModel();
                                break;
                            case 2:
                                component = new ListLoaderModel();
                                break;
                            case 3:
                                component = new NewsPageModel();
                                break;
                            case 4:
                                component = new WebViewUrlList();
                                break;
                            default:
                                component = new NewsListModel();
                                break;
                        }
                        break;
                    case 268435456:
                        component = new TextPanel();
                        break;
                    case 536870912:
                        component = new EditModel();
                        break;
                    case 805306368:
                        component = new TextEditModel();
                        break;
                    case 1073741824:
                        component = new ToggleModel();
                        break;
                    case 1342177280:
                        component = new SpacerModel();
                        break;
                    case 1879048192:
                        // Kind 0x70000000 also switches on the low 12 bits: rawValue 0x70000301
                        // gives 769 and a MatrixTable, while indexes not listed, such as 258,
                        // leave the component null.
                        switch(attribute.getRawIndex()) {
                            case 256:
                                component = new BaseTable();
                                break;
                            case 257:
                                component = new TextTableModel();
                                break;
                            case 259:
                                component = new BaseTable();
                                break;
                            case 260:
                                component = new ColumnPanel();
                                break;
                            case 261:
                                component = new QuoteTable();
                                break;
                            case 512:
                                component = new BaseTable();
                                break;
                            case 768:
                                component = new ListTableModel();
                                break;
                            case 769:
                                component = new MatrixTable();
                                break;
                            case 770:
                                component = new NewsListModel();
                                break;
                            case 771:
                                component = new DataTableModel();
                                break;
                            case 772:
                                component = new PropertyTable();
                                break;
                            case 773:
                                component = new FrameDetailTableModel();
                                break;
                            case 774:
                                component = new NameTableModel();
                                break;
                            case 775:
                                component = new ProgramListParser();
                                break;
                            case 776:
                                component = new DataTableModel2();
                                break;
                            case 777:
                                component = new LabelTable();
                                break;
                            case 784:
                                component = new ChangeTableModel();
                                break;
                            case 785:
                                component = new DelegatingTableModel();
                                break;
                            case 786:
                                component = new GridModel();
                                break;
                            case 1024:
                                component = new GridTable();
                                break;
                            case 1280:
                                component = new IndexedGridModel(3);
                                break;
                            case 1281:
                                component = new SelectionDataModel();
                                break;
                            case 1536:
                                component = new FrameTableModel();
                                break;
                            case 1792:
                                component = new ChannelGrid();
                        }
                        break;
                    case -2147483648:
                        component = new CurveCtrlModel();
                        break;
                    case -1879048192:
                        // For kind 0x90000000 getRawIndex keeps only bits 8-11, so only 0x100 and
                        // 0x200 can match: 0x900001FF gives 256 and a ListModel2, and the low byte
                        // never affects the choice.
                        switch(attribute.getRawIndex()) {
                            case 256:
                                component = new ListModel2();
                                break;
                            case 512:
                                component = new ChannelSelector();
                        }
                        break;
                    case -1073741824:
                        component = new EqEditModel();
                }
            }

            // State is set from the attribute first; applyAttributes then looks up its node by the
            // component's count, and nothing is set up for a null component.
            if(component != null) {
                component.setState(attribute);
                this.applyAttributes(component);
            }

            return component;
        }
    }

    public void applyAttributes(ComponentModel component) {
        // Uses the network service's page manager rather than one passed in, so every component
        // built here draws its attributes from that manager.
        NodeManager manager = ServiceLocator.getNetworkService().getPageManager();
        if(manager != null && component != null) {
            // The component's count selects the text node, whose group picks a case below; an
            // unknown count leaves the component as built.
            EQTextNode node = manager.createComponent(component.getCount());
            if(node != null) {
                int index = 0;
                // Each group case also checks the component's class, and sometimes the node's, so
                // a group paired with an unexpected component does nothing.
                switch(node.getGroup()) {
                    case 0:
                        if(component instanceof InfoItem) {
                            InfoItem item = (InfoItem)component;
                            String text = node.getText();
                            // Textual nodes use the whole text; otherwise "code##text" or
                            // "code##text##suffix" is split, so "A##B##C" sets code A, text B and
                            // suffix C, while other part counts change nothing.
                            if(node.isTextual()) {
                                item.setText(text);
                            } else {
                                String[] parts = StringUtil.split(text, "##");
                                if(parts.length == 2) {
                                    item.setText(parts[1]);
                                    item.setCode(parts[0]);
                                } else if(parts.length == 3) {
                                    item.setText(parts[1]);
                                    item.setCode(parts[0]);
                                    item.setSuffix(parts[2]);
                                }
                            }
                        }
                        break;
                    case 50331648:
                        // The node's text becomes the page source's URL prefix unchanged.
                        if(component instanceof WebPageSource) {
                            ((WebPageSource)component).setUrlPrefix(node.getText());
                        }
                        break;
                    case 67108864:
                        // Curve units take their entries from the node only when it is a cell
                        // node.
                        if(component instanceof CurveUnitModel && node instanceof EQCellNode) {
                            ((CurveUnitModel)component).setEntries((EQCellNode)node);
                        }
                        break;
                    case 83886080:
                    case 1879048192:
                        // Groups 0x05000000 and 0x70000000 share this path: the link node's
                        // entries become three parallel arrays of ids, labels and sizes, sized by
                        // the node's count.
                        if(node instanceof ControlLinkNode && component instanceof AbstractTable) {
                            ControlLinkNode linkNode = (ControlLinkNode)node;
                            AbstractTable table = (AbstractTable)component;
                            int count = node.getCount();
                            int[] ids = new int[count];
                            String[] labels = new String[count];
                            int[] sizes = new int[count];

                            for(index = 0; index < count; ++index) {
                                ControlLink link = linkNode.getLink(index);
                                // A null link leaves 0, null and 0 in its slot, so the three
                                // arrays stay aligned by index.
                                if(link != null) {
                                    ids[index] = link.getId();
                                    labels[index] = link.getLabel();
                                    sizes[index] = link.getSize();
                                }
                            }

                            table.setIds(ids);
                            table.setLabels(labels);
                            table.setSizes(sizes);
                        }
                        break;
                    case 167772160:
                        if(component instanceof TablePage) {
                            TablePage page = (TablePage)component;
                            String text = node.getText();
                            // A null title leaves the page's title parts as they were.
                            if(text != null) {
                                page.setTitleParts(text);
                            }
                        }
                        break;
                    case 184549376:
                        // This group accepts any UrlSource rather than one concrete class.
                        if(component instanceof UrlSource) {
                            ((UrlSource)component).setUrlPrefix(node.getText());
                        }
                        break;
                    case 536870912:
                        if(component instanceof EditModel) {
                            String text = node.getText();
                            ((EditModel)component).setLabel(text);
                        }
                        break;
                    case 805306368:
                        if(component instanceof TextEditModel) {
                            ((TextEditModel)component).setText(node.getText());
                        }
                        break;
                    case 1073741824:
                        if(component instanceof ToggleModel) {
                            ToggleModel toggle = (ToggleModel)component;
                            String text = node.getText();
                            String[] parts = StringUtil.split(text, "##");
                            // Only a single non-empty part sets the label; text containing "##"
                            // leaves it unchanged.
                            if(parts.length == 1 && parts[0] != null && !"".equals(parts[0])) {
                                toggle.setLabel(parts[0]);
                            }
                        }
                        break;
                    case -2147483648:
                        // The curve handler is set only when the node holds an int array.
                        if(component instanceof CurveCtrlModel && node instanceof EQIntArrayNode) {
                            ((CurveCtrlModel)component).setHandler((EQIntArrayNode)node);
                        }
                        break;
                    case -1073741824:
                        if(component instanceof EqEditModel) {
                            EqEditModel editModel = (EqEditModel)component;
                            String text = node.getText();
                            String[] parts = StringUtil.split(text, "##");
                            // The layout is "label##value" with an optional page key, so
                            // "Gain##3##p1" sets label Gain, value 3 and page key p1; other part
                            // counts change nothing.
                            if(parts.length == 2) {
                                editModel.setValue(parts[1]);
                                editModel.setLabel(parts[0]);
                            } else if(parts.length == 3) {
                                editModel.setValue(parts[1]);
                                editModel.setLabel(parts[0]);
                                editModel.setPageKey(parts[2]);
                            }
                        }
                }
            }
        }
    }

    @Override
    public String getName() {
        // Reports this source's name as "EQModelFactory".
        return "EQModelFactory";
    }
}
