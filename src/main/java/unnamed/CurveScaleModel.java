/*
 * Builds the labels of a curve's value scale as text entries of the inherited ColorTextModel.
 * setValues stores value, top and bottom, and when any of them differs from the last call it
 * rebuilds the entries and marks the model changed. If top equals bottom, the labels run evenly
 * from value to top. Otherwise they run from value down to bottom and on beyond it, optionally
 * with a second line giving the percent change from bottom. Each entry holds a label plus a color
 * index, read back through getLabel and getValue.
 */
package unnamed;

public class CurveScaleModel extends ColorTextModel {
    private double value;
    private double top;
    private double bottom;
    private int decimals;
    /**
     * Maximum number of labels; setValues does nothing while this is 0 or less.
     */
    private int steps;
    private boolean showPercent;
    private boolean showDelta;
    private int deltaDecimals;
    /**
     * colorMain marks the value label and the labels between value and bottom, colorHigh marks the
     * bottom label, and colorLow marks the labels past bottom and the final top label.
     */
    private int colorHigh;
    private int colorLow;
    private int colorMain;
    private String suffix;
    /**
     * Stored for getSource only; no label depends on it.
     */
    private EQCellStyle scaleSource;

    public CurveScaleModel() {
        name = "EQCurveScaleModel";
    }

    private void refresh() {
        // Entries are emptied first, so each rebuild starts again from index 0.
        this.clearEntries();

        if(this.top != this.bottom) {
            // layoutDeltaLabels may switch showDelta off when bottom is zero or percent is off;
            // saving and restoring the flag keeps the caller's setting for the next rebuild.
            boolean showDelta = this.showDelta;
            this.layoutDeltaLabels();
            this.showDelta = showDelta;
        } else {
            this.layoutLabels();
        }
    }

    // Labels run from value down to bottom, then from bottom down to top,
    // optionally with the percent change relative to bottom.
    private void layoutDeltaLabels() {
        // The percent line needs showPercent and a non-zero bottom to divide by; otherwise it is
        // dropped for this pass only.
        if(this.bottom == 0.0D || !this.showPercent) {
            this.showDelta = false;
        }

        double centralNegativePct;
        double centralPositivePct;
        double range;
        double delta;

        StringBuffer labelBuffer = new StringBuffer();
        StringBuffer numberBuffer = new StringBuffer();

        if(this.showDelta) {
            // Example: value 110 and bottom 100 give 10.0; abs keeps this positive, and the '+' is
            // appended as text.
            centralPositivePct = 100.0D * Math.abs(this.value - this.bottom) / this.bottom;
        } else {
            centralPositivePct = 0.0D;
        }

        centralNegativePct = -centralPositivePct;

        // k is half of steps. Example: steps 5 and k 2, with value 110, bottom 100 and top 90,
        // give 110, 105, 100, 95, 90. With steps 6 and k 3, the n check stops after the second
        // label below bottom, so no top label is added.
        int k = this.steps / 2;
        int n = 0;

        EqMobileDbReader.formatFixed(this.value, this.decimals, numberBuffer, true);
        labelBuffer.append(numberBuffer);

        if (this.suffix != null) {
            labelBuffer.append(this.suffix);
        }

        if (this.showDelta) {
            EqMobileDbReader.formatFixed(centralPositivePct, this.deltaDecimals, numberBuffer, true);

            labelBuffer.append('\n');
            labelBuffer.append('+');
            labelBuffer.append(numberBuffer);
            labelBuffer.append('%');
        }

        this.addEntry(labelBuffer.toString(), this.colorMain);

        // The n counter limits the output to steps labels; for example, steps 1 gives only the
        // value label.
        if(++n < this.steps) {
            labelBuffer.setLength(0);
            delta = Math.abs(this.value - this.bottom);

            // Interior labels step from value toward bottom by delta/k each time; bottom itself is
            // added after the loop.
            for(int i = 1; i < k; ++i) {
                range = this.value - (double) i * delta / (double) k;
                EqMobileDbReader.formatFixed(range, this.decimals, numberBuffer, true);
                labelBuffer.append(numberBuffer);

                if(this.suffix != null) {
                    labelBuffer.append(this.suffix);
                }

                if(this.showDelta) {
                    // The percent shrinks linearly to 0 at bottom; for example, central 10 with k
                    // 2 gives +5% at i 1.
                    range = ((double) 1 - (double) i / (double) k) * centralPositivePct;
                    EqMobileDbReader.formatFixed(range, this.deltaDecimals, numberBuffer, true);
                    labelBuffer.append('\n');
                    labelBuffer.append('+');
                    labelBuffer.append(numberBuffer);
                    labelBuffer.append('%');
                }

                this.addEntry(labelBuffer.toString(), this.colorMain);

                ++n;

                if (n >= this.steps) {
                    return;
                }

                labelBuffer.setLength(0);
            }

            EqMobileDbReader.formatFixed(this.bottom, this.decimals, numberBuffer, true);
            labelBuffer.append(numberBuffer);

            if (this.suffix != null) {
                labelBuffer.append(this.suffix);
            }

            this.addEntry(labelBuffer.toString(), this.colorHigh);

            if(++n < this.steps) {
                labelBuffer.setLength(0);
                delta = Math.abs(this.top - this.bottom);

                for(int j = 1; j < k; ++j) {
                    // Past bottom, the step width is |top - bottom|/k; for example, bottom 100,
                    // top 90 and k 2 give 95 before top.
                    range = this.bottom - (double) j * delta / (double) k;
                    EqMobileDbReader.formatFixed(range, this.decimals, numberBuffer, true);
                    labelBuffer.append(numberBuffer);

                    if(this.suffix != null) {
                        labelBuffer.append(this.suffix);
                    }

                    if(this.showDelta) {
                        // The negative share grows linearly toward the full negated percent, and
                        // no '+' is added; for example, central 10 with k 2 and j 1 gives -5.
                        range = (double) j * centralNegativePct / (double) k;
                        EqMobileDbReader.formatFixed(range, this.deltaDecimals, numberBuffer, true);
                        labelBuffer.append('\n');
                        labelBuffer.append(numberBuffer);
                        labelBuffer.append('%');
                    }

                    this.addEntry(labelBuffer.toString(), this.colorLow);

                    ++n;

                    if(n >= this.steps) {
                        return;
                    }

                    labelBuffer.setLength(0);
                }

                EqMobileDbReader.formatFixed(this.top, this.decimals, numberBuffer, true);
                labelBuffer.append(numberBuffer);

                if(this.suffix != null) {
                    labelBuffer.append(this.suffix);
                }

                if(this.showDelta) {
                    EqMobileDbReader.formatFixed(centralNegativePct, this.deltaDecimals, numberBuffer, true);
                    labelBuffer.append('\n');
                    labelBuffer.append(numberBuffer);
                    labelBuffer.append('%');
                }

                this.addEntry(labelBuffer.toString(), this.colorLow);
            }
        }
    }

    // Evenly spaced labels from value down to top.
    private void layoutLabels() {
        StringBuffer labelBuffer = new StringBuffer();
        StringBuffer numberBuffer = new StringBuffer();

        int i = 0;
        // j is the number of gaps between steps labels. Example: value 100, top 80 and steps 5
        // give j 4 and labels 100, 95, 90, 85, then 80 in colorLow.
        int j = this.steps - 1;

        EqMobileDbReader.formatFixed(this.value, this.decimals, numberBuffer, true);
        labelBuffer.append(numberBuffer);

        if(this.suffix != null) {
            labelBuffer.append(this.suffix);
        }

        this.addEntry(labelBuffer.toString(), this.colorMain);

        if(++i < this.steps) {
            labelBuffer.setLength(0);
            double delta = Math.abs(this.value - this.top);

            for(int n = 1; n < j; ++n) {
                double range = this.value - (double) n * delta / (double) j;
                EqMobileDbReader.formatFixed(range, this.decimals, numberBuffer, true);

                labelBuffer.append(numberBuffer);

                if(this.suffix != null) {
                    labelBuffer.append(this.suffix);
                }

                this.addEntry(labelBuffer.toString(), this.colorMain);

                ++i;

                if(i >= this.steps) {
                    return;
                }

                labelBuffer.setLength(0);
            }

            EqMobileDbReader.formatFixed(this.top, this.decimals, numberBuffer, true);
            labelBuffer.append(numberBuffer);

            if(this.suffix != null) {
                labelBuffer.append(this.suffix);
            }

            this.addEntry(labelBuffer.toString(), this.colorLow);
        }
    }

    /**
     * Call setSteps first, because nothing is stored while steps is 0 or less. A call with the
     * same three values keeps the entries and reports no change.
     */
    public void setValues(double value, double top, double bottom) {
        if(this.steps > 0) {
            double oldValue = this.value;
            double oldTop = this.top;
            double oldBottom = this.bottom;

            this.value = value;
            this.top = top;
            this.bottom = bottom;

            if(oldValue != value || oldTop != top || oldBottom != bottom) {
                this.refresh();
                this.setChanged(true);
            } else {
                this.setChanged(false);
            }
        }
    }

    public void setColorIndices(int i1, int i2, int i3) {
        this.colorMain = i1;
        this.colorLow = i2;
        this.colorHigh = i3;
    }

    public void setSource(EQCellStyle source) {
        this.scaleSource = source;
    }

    public void setSuffix(String string) {
        this.suffix = string;
    }

    public void setShowDelta(boolean showDelta) {
        this.showDelta = showDelta;
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public EQCellStyle getSource() {
        return this.scaleSource;
    }

    public void setDeltaDecimals(int deltaDecimals) {
        this.deltaDecimals = deltaDecimals;
    }

    public String getLabel(int i) {
        TextEntry textEntry = this.getTextEntry(i);

        return textEntry != null ? textEntry.getLabel() : null;
    }

    @Override
    public int getClassType() {
        return 1031;
    }

    /**
     * Returns the color index stored as the entry's extra, or 0 when no entry exists at i.
     */
    public int getValue(int i) {
        TextEntry textEntry = this.getTextEntry(i);

        return textEntry != null ? textEntry.getExtra() : 0;
    }
}
