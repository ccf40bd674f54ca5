/*
 * Named source that reports the same fixed name as StuffStructTaskOne.
 */
package unnamed;

final class StuffStructTaskTwo implements NamedSource {

	@Override
	public String getName() {
		return "EQMobileDbFile.stuffStructData";
	}
}
