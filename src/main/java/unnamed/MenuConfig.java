/*
 * Holds a fixed set of two channel groups and a selected index. selectIndex forwards a changed
 * index to the UI manager through handleIntCommand, while setCurrentIndex changes the index
 * without notifying anyone.
 */
package unnamed;

public class MenuConfig {

    /**
     * Null until initItems runs.
     */
    private ChannelGroup[] items;
    private int currentIndex;

    public void initItems(){
        int len = 2;
        items = new ChannelGroup[ len ];
        items[0] = new ChannelGroup( 2238 , new int[]{ 1 ,2 } );
        items[1] = new ChannelGroup( 2710 , null );
    }
    
    /**
     * Only a real change is forwarded, so selecting the current index again sends no command; the
     * index starts at 0.
     */
    public void selectIndex( int index ){
        if( currentIndex != index ){
            this.currentIndex = index;
                ((AndroidUiManager)ServiceLocator.getNetworkService().getEventBus()).handleIntCommand(currentIndex);
        }
    }
    
    public int getCurrentIndex(){
        return currentIndex;
    }
    
    public void setCurrentIndex( int currentIndex ){
        this.currentIndex = currentIndex;
    }

    /**
     * Linear search by group id that returns the first match, or null if initItems has not run or
     * no group matches; for example, 2710 finds the second group.
     */
    public ChannelGroup findItemById( int channelId ){
        ChannelGroup ret = null;
        if( items != null ){
            int len = items.length;
            for( int i = 0 ; i< len ; i ++){
                ChannelGroup item = items[i];
                if( item != null && item.getGroupId() == channelId ){
                    ret = item;
                    break;
                }
            }
        }
        return ret;
    }
}
