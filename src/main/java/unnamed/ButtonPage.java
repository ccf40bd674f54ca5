/*
 * A DataPage that, after the base has built its components, writes sort names into the editable
 * control models, and maps display-state ids onto the container's display modes.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 按钮页面
 */
public class ButtonPage extends DataPage {

    /**
     * 更新容器模型, 并给可编辑控件设置名称
     *
     * @param model model
     */
    @Override
    public void setModel(BasicRecord model) {
        super.setModel(model);

        // Sort parameters are looked up by the model's count. codes[i] is a component index and
        // names[i] is the text for it, so both arrays are read in step.
        ListPair sortArg = NavigationUtils.getSortParams(model.getCount());
        if (sortArg != null) {
            int[] index = sortArg.getCodes();
            String[] names = sortArg.getNames();

            int size = index.length;
            ArrayList models = getModels();
            for (int i = 0; i < size; ++i) {
                int ctrlIndex = index[i];
                String nameStr = names[i];
                // A code at or past the size of the model list makes ArrayList.get throw
                // IndexOutOfBoundsException.
                ComponentModel tpModel = (ComponentModel) models.get(ctrlIndex);
                if (tpModel instanceof EqEditModel) {
                    ((EqEditModel) tpModel).setValue(nameStr);
                }
            }
        }
    }

    /**
     * Ids 1, 2 and 3 select display modes 4, 6 and 7. Any other id, or a page with no container,
     * leaves the mode unchanged; QueuePage passes 3 for its header.
     */
    public void setDisplayState(int id) {
        if (models != null) {
            switch (id) {
                case 1:
                    models.setDisplayMode(4);
                    break;
                case 2:
                    models.setDisplayMode(6);
                    break;
                case 3:
                    models.setDisplayMode(7);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public int getClassType()
    {
        return  2010;
    }
}
