/*
 * Item factory used for dialogs: each create method picks a concrete page, frame or popup class,
 * gives it a tag, and sets the node as its model. A tag is the preKey followed by a kind marker,
 * the node's count and "#". For example, preKey "a#" with count 7 gives "a#dialogId=7#".
 * createByType looks up a model by type from the network service and sends it to the file, group
 * or detail builder according to its class type.
 */
package unnamed;

/**
 * 弹出对话框 页面构造工厂，对于lpkFrame，iFrame，iPageFrame中存在对话框时候，需要针对不同类型的对话框来构造
 */
public class DialogPageFactory extends ItemFactory {
	@Override
  public FrameBase createSimpleItem(ValueNode node, String preKey) {
		PopupDialog popup = new PopupDialog();
		StringBuffer buffer = new StringBuffer();
		// A null preKey is left out, so the tag starts directly with the marker.
		if (preKey != null) {
			buffer.append(preKey);
		}
		buffer.append("dialogId=")
				.append(node.getCount()).append("#");
		popup.setTag(buffer.toString());
		popup.setModel(node);
		return popup;
	}

	@Override
  public FrameContainer createPageItem(GridItem component, String preKey,
			boolean showLineChart) {
		FrameContainer frame = new TablePage2();
		StringBuffer buffer = new StringBuffer();
		if (preKey != null) {
			buffer.append(preKey);
		}
		buffer.append("frameId=")
				.append(component.getCount()).append("#");
		frame.setTag(buffer.toString());
		// The showLineChart argument sets the frame's visibility.
		frame.setVisible(showLineChart);
		frame.setModel(component);

		return frame;
	}

	@Override
  public FrameList createTitleItem(ChoiceNode component) {
		FrameList frame = new FrameQueuePage();
		frame.setModel(component);
		return frame;
	}

	@Override
  public Page createDetailItem(ExtendedIndexNode node, String preKey, int pageId) {
		Page page = new ButtonPage();
		StringBuffer buffer = new StringBuffer();
		// Unlike the builders that check for null, this appends preKey directly, and StringBuffer
		// writes a null as the text "null".
		buffer.append(preKey)
				.append(
						"pageId=" + node.getCount()
								+ "#");
		page.setTag(buffer.toString());
		// pageId is stored on the page itself and is separate from the count used in the tag.
		page.setPageId(pageId);
		page.setModel(node);
		return page;
	}

	@Override
  public Page createFileItem(IndexNode node, String preKey, int pageId) {
		Page page = null;

		// Metadata 11 selects a BrowserPage. Otherwise, KeyUtils.isValid on the node count chooses
		// between TimeTickPage and DataPage.
		if (node.applyMetadata() == 11) {
			page = new BrowserPage();
		} else {
			if (KeyUtils.isValid(node.getCount())) {
				page = new TimeTickPage();
			} else {
				page = new DataPage();
			}
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(preKey)
				.append(
						"pageId=" + node.getCount()
								+ "#");
		page.setTag(buffer.toString());
		page.setPageId(pageId);
		page.setModel(node);
		return page;
	}

	@Override
  public PageNavi createListItem(ArrayNode node, String preKey, int pageId) {
		PageNavi pagelist = new NaviPage();
		StringBuffer buffer = new StringBuffer();
		if (preKey != null) {
			buffer.append(preKey);
		}
		buffer.append("pageNaviId=")
				.append(node.getCount()).append("#");
		pagelist.setTag(buffer.toString());
		pagelist.setModel(node);
		return pagelist;
	}

	@Override
  public PageQueue createGroupItem(RangeNode node, String preKey, int pageId) {
		PageQueue pageQueue = new QueuePage();
		StringBuffer buffer = new StringBuffer();
		buffer.append(preKey)
				.append(
						"pageQueueId=" + node.getCount()
								+ "#");
		pageQueue.setTag(buffer.toString());
		pageQueue.setModel(node);
		// For a queue, the pageId argument becomes the starting current index rather than a page
		// id.
		pageQueue.setCurrentIndex(pageId);

		return pageQueue;
	}

	/** 根据page类型创建page */
	@Override
  public BaseFrame createByType(int type, String preKey, int pageId) {
		BaseFrame frame = null;
		ModelElement node = ServiceLocator.getNetworkService()
				.getToasts().getModel(type);
		// node must not be null. Class types other than 3005, 3006 and 3007 leave frame null, and
		// null is returned.
		switch (node.getClassType()) {
		case 3005:
			frame = createFileItem((IndexNode) node, preKey, pageId);
			break;
		case 3006:
			frame = createGroupItem((RangeNode) node, preKey, pageId);
			break;
		case 3007:
			frame = createDetailItem((ExtendedIndexNode) node, preKey, pageId);
			break;
		}

		return frame;
		
	}
}
