/*
 * Forwards a state packet of class type 12 to arrays of recipients and builds a two-column text
 * table from a matching value. Each dispatcher ignores every other class type. Each one compares a
 * different packet field with each recipient's getCount, and one constant per dispatcher selects
 * every recipient.
 */
package unnamed;

public class PacketDispatcher {
	public static void dispatchToClassHandlers(ValueHolder value, ChoiceNode meta,
			GridItem[] items) {
		switch (value.getClassType()) {
		default:
			break;
		case 12: {
			StatePacket evt = (StatePacket) value;
			for (GridItem item : items)
				if (evt.phase == StatePacket.STATE_DONE
						|| evt.phase == item.getCount())
					item.setMetadata(evt);
			break;
		}
		}
	}

	public static void dispatchToSessionHandlers(ValueHolder value,
			IndexNode node, ComponentModel[] models) {
		switch (value.getClassType()) {
		default:
			break;
		case 12: {
			StatePacket evt = (StatePacket) value;
			// Null entries are skipped here, and a pending value equal to STATE_PENDING reaches
			// every model.
			for (ComponentModel api : models)
				if (api != null
						&& (evt.pending == StatePacket.STATE_PENDING || evt.pending == api
								.getCount()))
					api.setSource(evt);
			break;
		}
		}
	}

	public static void dispatchToSetHandlers(ValueHolder value,
			ModelElement[] elements) {
		switch (value.getClassType()) {
		default:
			break;
		case 12: {
			StatePacket evt = (StatePacket) value;
			for (ModelElement elem : elements)
				if (evt.lastMode == StatePacket.STATE_IDLE
						|| evt.lastMode == elem.getCount())
					elem.setMetadata(evt);
			break;
		}
		}
	}

	public static String[][] buildTextTable(ValueHolder value,
			ChoiceNode meta) {
		String[][] table = (String[][]) null;
		// The table is built only for class type 12 with code 1 when meta's count is a market sort
		// type; in any other case the method returns null.
		if (value != null && value.getClassType() == 12
				&& value.getCode() == 1
				&& NavigationUtils.isMarketSortType(meta.getCount())) {
			Argument data = (Argument) value.getValue();
			int n = meta.getValueCount();
			table = new String[n][2];
			// Every row gets the same key and code from the single Argument value, and meta's
			// value count sets the number of rows.
			for (int i = 0; i < n; ++i) {
				table[i][0] = data.key;
				table[i][1] = data.code;
			}
		}
		return table;
	}
}
