/*
 * Builds element nodes from a little-endian binary stream. readNode reads a node header,
 * createNode picks the class from the header flags, and readPageNode or readMenuNode then fills
 * the node. Each reader reads a fixed field list followed by an optional block of child control
 * entries. A node is returned only when its reader reports success; every other path returns null.
 */
package unnamed;

import java.io.IOException;

public class EQNodeFactory implements NamedSource {
	private static EQNodeFactory instance;
	protected Logger logger = Logger.getInstance();

	private EQNodeFactory() {
	}

	public static EQNodeFactory getInstance() {
		if (instance == null) {
			instance = new EQNodeFactory();
		}
		return instance;
	}

	private boolean readMenuNode(LittleEndianInputStream in, EQMenuNode node) throws IOException {
		boolean ret = false;
		if (in == null || node == null) {
			this.logger.error(this, "serializeMenuNode()---null point");
			return false;
		}

		// Only kind 7 has a layout here; any other kind logs an error and returns false.
		switch (node.getKind()) {
		default:
			this.logger.error(this, "serializeMenuNode()---else done!");
			break;
		case 7:
			node.name = in.readUTF();
			node.count = in.readShort();
			int extendLen = in.readShort();
			// ret is set only inside this block, so a menu node without extension data is reported
			// as failed and readNode drops it.
			if (extendLen > 0) {
				if (in.available() < 2) {
					this.logger.debug(this, "serializeMenuNode() buffer error!---extendLen");
					return false;
				}

				// readByte is signed, so the count is masked to read it as an unsigned value.
				int ctrlCount = in.readByte() & 0xFF;
				node.iconId = in.readByte();
				// each control entry takes at least 14 bytes
				if (in.available() < ctrlCount * 14) {
					this.logger.debug(this, "serializeMenuNode() buffer error!---ctrlCount");
					return false;
				}

				if (ctrlCount > 0 && node.children == null) {
					node.children = new Key();
				}

				for (int i = 0; i < ctrlCount; i++) {
					// The field order is fixed (offset, flags, depth, slot, unsigned position,
					// label, extra text), and reordering these reads would misalign every later
					// entry.
					short offset = in.readShort();
					int flags = in.readInt();
					short depth = in.readShort();
					short slot = in.readShort();
					int position = in.readUnsignedShort();
					String label = in.readUTF();
					String extraText = in.readUTF();

					EQCtrlNode child = node.createChild(flags, offset);
					if (child != null) {
						child.setCount(i);
						child.setLabel(label);
						child.setDepth(depth);
						child.setSlot(slot);
						// The child's type comes from its flags, so the extra text is a range spec
						// for type 8 and a second label otherwise.
						if (child.getType() == 8) {
							child.setRangeSpec(extraText);
						} else {
							child.setLabel2(extraText);
						}
						child.setPosition(position);
						node.children.add(child);
					}
				}

				ret = true;
				logger.debug(this, "serializeMenuNode() done!");
			}
			break;
		}
		return ret;
	}

	private boolean readPageNode(LittleEndianInputStream in, PageNode node) throws IOException {
		boolean ret = false;
		if (in == null || node == null) {
			this.logger.error(this, "serializePageNode()---null point");
			return false;
		}

		// Kinds 2 to 6 and 8 share one layout; kind 1 and all other kinds read nothing and return
		// false.
		switch (node.getKind()) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
			node.pageId = in.readInt();
			node.startIndex = in.readShort();
			node.endIndex = in.readShort();
			node.layer = in.readShort();
			node.style = in.readShort();
			node.alpha = in.readShort();
			node.text = in.readUTF();
			node.label = in.readUTF();
			node.extra = in.readShort();
			int extendLen = in.readShort();
			if (extendLen > 0) {
				if (in.available() < 2) {
					this.logger.debug(this, "serializePageNode() buffer error!---extendLen");
					return false;
				}

				int ctrlCount = in.readByte() & 0xFF;
				node.attrFlags = in.readByte();
				// each control entry takes at least 16 bytes
				if (in.available() < ctrlCount * 16) {
					this.logger.debug(this, "serializePageNode() buffer error!---ctrlCount");
					return false;
				}

				if (ctrlCount > 0 && node.children == null) {
					node.children = new Key();
				}

				for (int i = 0; i < ctrlCount; i++) {
					int hash = in.readInt();
					int idx = in.readInt();
					short depth = in.readShort();
					short kind = in.readShort();
					short count = in.readShort();
					String label = in.readUTF();
					String p1 = in.readUTF();
					String p2 = in.readUTF();
					int position = in.readInt();

					// The first short goes to createChild as depth, the second to setDepth and the
					// third to setWidth.
					ElementAttribute child = node.createChild(hash, idx, depth);
					if (child != null) {
						child.setCount(i);
						child.setDepth(kind);
						child.setWidth(count);
						child.setLabel(label);
						child.parseNames(p1);
						child.parseSubIds(p2);
						child.setLength(position);
						// These optional fields follow the fixed ones only for hidden or locked
						// children: an int for hidden, then a short for locked.
						if (child.isHidden()) {
							int hiddenVal = in.readInt();
							child.setIndex(hiddenVal);
						}
						if (child.isLocked()) {
							short lockedVal = in.readShort();
							child.setStyle(lockedVal);
						}

						node.children.add(child);
					}
				}

				ret = true;
				logger.debug(this, "serializePageNode() done!");
			}
			break;
		case 1:
			this.logger.debug(this, "serializePageNode()---[nodeType == EQBaseNode.EQNode_unknown]!");
			break;
		default:
			this.logger.error(this, "serializePageNode()---else done!");
			break;
		}
		return ret;
	}

	public ElementDefinition createNode(int flags) {
		ElementDefinition node;
		// A set bit 27 always gives a plain ElementDefinition. Otherwise bits 20 to 25 decide:
		// 0x1800000 gives a menu node, the listed values give a page node, and the rest give a
		// plain node. For example, 0x01800000 makes a menu node but 0x09800000 makes a plain one.
		switch (flags & 0x8000000) {
		case 0x8000000:
			node = new ElementDefinition(flags);
			break;
		case 0:
			switch (flags & 0x3F00000) {
			case 0x1800000:
				node = new EQMenuNode(flags);
				break;
			case 0x0:
			case 0x800000:
			case 0x1000000:
			case 0x1900000:
			case 0x1a00000:
			case 0x1b00000:
			case 0x1c00000:
			case 0x1d00000:
			case 0x1e00000:
			case 0x1f00000:
			case 0x2800000:
				node = new PageNode(flags);
				break;
			default:
				node = new ElementDefinition(flags);
				break;
			}
			break;
		default:
			node = new ElementDefinition(flags);
		}

		return node;
	}

	public ElementDefinition readNode(LittleEndianInputStream in) {
		if (in == null) {
			return null;
		}

		boolean success = false;
		ElementDefinition node = null;
		try {
			int bytesRemaining = in.available();
			// bytesRemaining is measured before the 6-byte header is read and is later compared
			// with the node's default size.
			if (bytesRemaining < 8) {
				return null;
			}

			int nodeValue = in.readInt();
			short nodeId = in.readShort();
			if (nodeId < 0) {
				this.logger.warn(this, "this node's id is smaller than zero!");
				return null;
			}

			node = createNode(nodeValue);
			if (node != null && bytesRemaining >= node.getDefaultSize()) {
				node.refCount = nodeId;
				if (node instanceof PageNode) {
					success = readPageNode(in, (PageNode) node);
				} else if (node instanceof EQMenuNode) {
					success = readMenuNode(in, (EQMenuNode) node);
				}
			}

			// A plain ElementDefinition has no reader here, so success stays false and null is
			// returned for it.
			return success ? node : null;
		} catch (IOException e) {
			this.logger.exception(this, e);
		}

		return null;
	}

	@Override
	public String getName() {
		return "EQNodeFactory";
	}
}
