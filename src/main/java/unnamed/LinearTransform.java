package unnamed;

/**
 * 除权的线性变换 p * scale + offset：按阈值(日期)分段的比例和偏移
 */
public abstract class LinearTransform {
	double[] values;
	double[] adjusted;
	int count;
	int[] thresholds;

	public abstract double[] computeValues();

	public abstract double[] computeAdjusted();

	public double[] getScales() {
		return computeValues();
	}

	public double[] getOffsets() {
		return computeAdjusted();
	}

	public int[] getThresholds() {
		return thresholds;
	}

	public int getSize() {
		return count;
	}
}
