/*
 * Decodes a packed number into magnitude, negation, scale and sign fields, then turns it into a
 * double scaled by EqMobileDbReader.POWERS_OF_TEN.
 */
package unnamed;

public class PackedValue {
	private int magnitude;
	private int negative;
	private int scale;
	private int sign;
	private long raw;

	public void reset() {
		this.raw = -2147483648L;
		this.magnitude = 0;
		this.negative = 0;
		this.scale = 0;
		this.sign = 0;
	}

	// Bits 0-26 magnitude, bit 27 negation, bits 28-30 power index,
	// bit 31 and above select division instead of multiplication.
	public void decode(long data) {
		this.raw = data;
		// reset overwrites raw with -2147483648, so all three inputs end up invalid and getValue
		// returns -1.0.
		if (data == 0L || data == -2147483648L || data == -1L)
			reset();
		else {
			this.magnitude = (int) (data & 0x7FFFFFFL);
			this.negative = (int) ((data & 0x8000000L) >> 27);
			this.scale = (int) ((data & 0x70000000L) >> 28);
			this.sign = (data & 0xFFFFFFFF80000000L) != 0L ? 1 : 0;
		}
	}

	public boolean isZero() {
		return this.negative == 0 && this.scale == 0 && this.magnitude == 0
				&& this.sign == 0;
	}

	public boolean isInvalid() {
		return this.raw == -2147483648L || this.raw == -1L;
	}

	/**
	 * 0 when the magnitude is multiplied; otherwise the scale index that selects the divisor.
	 */
	public int getMode() {
		return this.sign == 0 ? 0 : this.scale;
	}

	public double getValue() {
		double result = 0.0D;
		if (isZero() || isInvalid())
			result = -1.0D;
		else {
			// When sign is 1 the magnitude is divided by the table entry, otherwise multiplied by
			// it. Bit 27 then negates the result.
			double divisor = EqMobileDbReader.POWERS_OF_TEN[this.scale] * 1.0D;
			if (this.sign == 1)
				result = this.magnitude / divisor;
			else
				result = divisor * this.magnitude;
			if (this.negative != 0)
				result = -result;
		}
		return result;
	}
}
