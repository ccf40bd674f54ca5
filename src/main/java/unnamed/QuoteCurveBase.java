package unnamed;

/**
 * 曲线数据的公共判断
 */
public class QuoteCurveBase {
	public static boolean isInvalidValue(double value) {
		return EquityCurveCalculator.isInvalidValue(value);
	}
}
