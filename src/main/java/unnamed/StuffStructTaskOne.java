/*
 * Named source that reports a fixed name, the same name StuffStructTaskTwo reports.
 */
package unnamed;

final class StuffStructTaskOne implements NamedSource {

	@Override
	public String getName() {
		return "EQMobileDbFile.stuffStructData";
	}
}
