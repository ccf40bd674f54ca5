/*
 * MessageSender that keeps its UiController but drops every envelope, since dispatchMessage does
 * nothing.
 */
package unnamed;

class DefaultPacketHandler extends MessageSender
{

    DefaultPacketHandler(UiController uicontroller)
    {
        super();
        owner = uicontroller;
    }

    @Override
    public void dispatchMessage(Envelope envelope)
    {
    }

    final UiController owner;
}
