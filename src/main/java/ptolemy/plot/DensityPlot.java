/*
 * Counts the points of two data columns in a 100 by 100 grid and paints each cell in one of six
 * colours chosen by its count, on top of the axes the superclass draws. Column lists are appended
 * through a deferred call, and _fillPlot sets the axis limits and ticks from them or from the zoom
 * window. A _drawPlot pass that does not reuse a buffered image first rebuilds the grid in
 * fillDensityCollection and then paints it in _drawDensityPlot. Those two steps share the count
 * grid, the largest cell count and a weighted average. Counts are binned first, equal-step
 * thresholds up to _maxPoints classify cells to get the weighted average, and the painting
 * thresholds are then rebuilt from that average. A progress bar in extra bottom padding reports
 * binning progress, and the painting thresholds are passed to a ColorCount object on each paint.
 */
package ptolemy.plot;

import com.tormeren.applets.ColorCount;
import com.tormeren.data.Column;
import com.tormeren.data.ColumnData;
import com.tormeren.data.ColumnList;
import com.tormeren.data.DataContainer;
import com.tormeren.data.Iterator;
import com.tormeren.utils.ButtonMode;
import com.tormeren.utils.ProgressBar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

// //////////////////////////////////////////////////////////////////////////
// // DensityPlot

/**
 * DensityPlot provides mechanism for creating and displaying Density plot.
 */

public class DensityPlot extends PlotBox {

    /**
     * Constructs a DensityPlot with the given ColorCount object.
     * 
     * @param colorCount
     */
    public DensityPlot(ColorCount colorCount) {
        super.setPlotType(3);
        _colorCount = colorCount;
        // Field initializers run before this body, so _pgBarHeight and _pgBarSpacing are already
        // 20 and 5 here and the bottom padding grows by 25 pixels; fillDensityCollection places
        // the progress bar inside that reserved strip below the x axis.
        _bottomPadding += _pgBarHeight + _pgBarSpacing;
    }

    /**
     * @param noOfpts
     */
    public void setTotalNumPoints(int noOfpts) {

        // Stored only for getTotalNumOfPoints; fillDensityCollection counts rows through
        // DataContainer for its progress bar and does not read this value.
        _totalPoints = noOfpts;
    }

    /**
     * 
     * @return Color[]
     */
    public Color[] getColorList() {
        // Returns the shade array itself rather than a copy, index 0 being the colour of empty
        // cells, so a caller that changes its elements changes the colours painted.
        return _shades;
    }

    /**
     * Method to initialize density ranges
     */
    public void initializeDensityRanges() {
        // Shade 0 is the range 0 to 0; getDensityColor never searches it, because it maps a zero
        // count straight to index 0.
        DensityRange densityRange = new DensityRange();
        densityRange.setLowerLimit(0);
        densityRange.setUpperLimit(0);
        _densityRangeList[0] = densityRange;

        long lower = 1L, upper = 0L;
        // Painting thresholds are spread by _weightedAverage, so fillDensityCollection must have
        // set it first. Example with six shades and _weightedAverage 50: step 50 / 5 = 10, giving
        // 1-11, 12-22, 23-33, 34-44, and the last shade takes 45 up to _maxPoints. An average of 0
        // gives single-count ranges 1-1 to 4-4.
        long incrementFactor = _weightedAverage / (_shades.length - 1);
        // The loop stops before the last shade, which is set afterwards so that its upper limit is
        // _maxPoints whatever the step.
        for (int i = 1; i < _shades.length - 1; i++) {

            upper = lower + incrementFactor;
            densityRange = new DensityRange();
            densityRange.setLowerLimit(lower);
            densityRange.setUpperLimit(upper);
            _densityRangeList[i] = densityRange;

            // Ranges are inclusive at both ends, so the next one starts one above this upper limit
            // and no integer count falls into two shades.
            lower = upper + 1;
        }

        densityRange = new DensityRange();
        densityRange.setLowerLimit(lower);
        densityRange.setUpperLimit(_maxPoints);
        _densityRangeList[_shades.length - 1] = densityRange;

    }

    /**
     * Method to initialize density ranges
     */
    public void initializeDensityRangesFirst() {
        // Called by fillDensityCollection only to classify cells for the weighted sum;
        // _drawDensityPlot later replaces these ranges with those from initializeDensityRanges.
        DensityRange densityRange = new DensityRange();
        densityRange.setLowerLimit(0);
        densityRange.setUpperLimit(0);
        _densityRangeList[0] = densityRange;

        long lower = 1L, upper = 0L;
        // Splits the counts 1 to _maxPoints into equal steps, one per non-white shade. Example
        // with _maxPoints 100: step 100 / 5 = 20, giving 1-21, 22-42, 43-63, 64-84, and the last
        // one clipped to 85-100.
        long incrementFactor = _maxPoints / (_shades.length-1);
        for (int i = 1; i < _shades.length; i++) {
            upper = lower + incrementFactor;
            // The last upper limit is forced to _maxPoints so the top range ends exactly at the
            // largest cell count instead of at lower + step.
            if(i == _shades.length -1){
                upper = _maxPoints;
            }
            densityRange = new DensityRange();
            densityRange.setLowerLimit(lower);
            densityRange.setUpperLimit(upper);
            _densityRangeList[i] = densityRange;
            lower = upper + 1;
        }

    }

    // /////////////////////////////////////////////////////////////////
    // // public methods ////

    /**
     * @return int
     */
    public int getTotalNumOfPoints() {
        // Returns the value last passed to setTotalNumPoints, or 0 if none was set.
        return _totalPoints;
    }

    /**
     * @return max points
     */
    public int getMaxNumOfPoints() {
        // Largest count in any single grid cell, set by the last fillDensityCollection; 0 before
        // any binning.
        return _maxPoints;
    }

    /**
     * Add a column list of points for the specified dataset. The dataset may be
     * different from that used in earlier invocations, or the same. The dataset
     * need not be contiguous with previous ones.
     * 
     * @param dataset The data set index.
     * @param columnList The data points.
     */
    public synchronized void addPlottedColumnList(final int dataset,
            final ColumnList columnList) {
        // The work is wrapped in a Runnable and handed to the inherited deferIfNecessary instead
        // of being run here; the dataset and list are captured as final values.
        final Runnable doAdd = new Runnable() {
            @Override
            public void run() {
                _addPlottedColumnList(dataset, columnList);
            }
        };

        deferIfNecessary(doAdd);
    }

    /**
     * @param dataset The data set index.
     * @param columnList A pair of column data.
     */
    private void _addPlottedColumnList(final int dataset,
            final ColumnList columnList) {

        _checkDatasetIndex(dataset, columnList);
    }

    /**
     * Check whether dataset index is correct and inside the _plottedColumnList.
     * Adds dataset to the _plottedColumnList. A negative index is reported and
     * the column list is not added.
     * 
     * @param dataset. The data set index.
     * @param columnList A pair of column data.
     */
    protected synchronized void _checkDatasetIndex(final int dataset,
            ColumnList columnList) {

        try {
            // The throw is caught a few lines down, so the caller never sees an exception; only
            // the printed message and stack trace show that the list was rejected.
            if (dataset < 0) {
                throw new IllegalArgumentException(
                        "_checkDatasetIndex: Cannot give a negative "
                                + "number for the data set index. "
                                + "DensityPlot");
            }

            // The index is only checked for sign; lists are appended in call order, so a repeated
            // index adds a second entry instead of replacing the first. Only entry 0 is binned and
            // painted, while _fillPlot takes axis limits over every entry.
            _plottedColumnList.add(columnList);

        } catch (Exception e) {
            System.out.println("error inside checkdataseet of DensityPlot");
            e.printStackTrace();
        }

    }

    /**
     * Defer the filling of the plot, as specified in PlotBox.
     */
    @Override
    public synchronized void fillPlot() {
        // Same deferral pattern as addPlottedColumnList.
        final Runnable doFill = new Runnable() {
            @Override
            public void run() {
                _fillPlot();
            }
        };
        deferIfNecessary(doFill);
    }

    /**
     * Compute the limits of the X and Y axes and apply them together with the
     * tick marks.
     */
    private void _fillPlot() {

        try {
            // Each bound starts at the opposite extreme so the first column list's values replace
            // it; with no column lists the bounds stay at these sentinels.
            _xBottom = Double.MAX_VALUE;
            _xTop = -Double.MAX_VALUE;
            _yBottom = Double.MAX_VALUE;
            _yTop = -Double.MAX_VALUE;

            // Outside zoom mode the limits enclose every added column list, with column 0 as x and
            // column 1 as y; in zoom mode the user-given window is used instead.
            if (super.getButtonMode() != ButtonMode.ZOOM) {
                
                // Determing the plotting area for the Density Plot
                for (int dataset = 0; dataset < _plottedColumnList.size(); dataset++) {
                    ColumnList columnList = (ColumnList) _plottedColumnList
                            .get(dataset);

                    Column columnX = columnList.getColumn(0);
                    Column columnY = columnList.getColumn(1);

                    double columnX_MinValue = DataContainer
                            .getColumnMinValue(columnX);
                    double columnX_MaxValue = DataContainer
                            .getColumnMaxValue(columnX);
                    double columnY_MinValue = DataContainer
                            .getColumnMinValue(columnY);
                    double columnY_MaxValue = DataContainer
                            .getColumnMaxValue(columnY);

                    // On a log axis the limits move into log space; a non-positive limit has no
                    // logarithm, so it is replaced by the log of Double.MIN_VALUE, the smallest
                    // positive double, giving a very negative but finite bound.
                    if (_xlog) {
                        if (columnX_MinValue > 0.0) {
                            columnX_MinValue = Math.log(columnX_MinValue)
                                    * _LOG10SCALE;
                        } else {
                            columnX_MinValue = Math.log(Double.MIN_VALUE)
                                    * _LOG10SCALE;
                        }
                        if (columnX_MaxValue > 0.0) {
                            columnX_MaxValue = Math.log(columnX_MaxValue)
                                    * _LOG10SCALE;
                        } else {
                            columnX_MaxValue = Math.log(Double.MIN_VALUE)
                                    * _LOG10SCALE;
                        }
                    }
                    // Same clamping for the y column.
                    if (_ylog) {
                        if (columnY_MinValue > 0.0) {
                            columnY_MinValue = Math.log(columnY_MinValue)
                                    * _LOG10SCALE;
                        } else {
                            columnY_MinValue = Math.log(Double.MIN_VALUE)
                                    * _LOG10SCALE;
                        }
                        if (columnY_MaxValue > 0.0) {
                            columnY_MaxValue = Math.log(columnY_MaxValue)
                                    * _LOG10SCALE;
                        } else {
                            columnY_MaxValue = Math.log(Double.MIN_VALUE)
                                    * _LOG10SCALE;
                        }
                    }

                    // Widens the running bounds so the final range encloses every column list.
                    if (columnX_MinValue < _xBottom) {
                        _xBottom = columnX_MinValue;
                    }

                    if (columnX_MaxValue > _xTop) {
                        _xTop = columnX_MaxValue;
                    }

                    if (columnY_MinValue < _yBottom) {
                        _yBottom = columnY_MinValue;
                    }

                    if (columnY_MaxValue > _yTop) {
                        _yTop = columnY_MaxValue;
                    }

                } // for

            } else {
                
                // zooming the Density Plot
                _xBottom = _xlowgiven;
                // Zoom limits are already in plot coordinates, log-scaled when a log axis is on,
                // so they are copied without conversion.
                _xTop = _xhighgiven;
                _yBottom = _ylowgiven;
                _yTop = _yhighgiven;
                System.out.println("fillplot zoom=" + _xlowgiven);

            } // if

            // Applies the computed limits to the axes and adds the tick marks.
            fillDensityPlot();

        } // try
        catch (Exception e) {
            System.out
                    .println("Exception in _fillPlot() in DensityPlot.java"
                            + e.getMessage());
        }

    } // method _fillPlot

    /**
     * @param graphics
     */
    @Override
    public void paintComponent(Graphics graphics) {

        super.paintComponent(graphics);

    }

    /**
     * @param graphics
     * @param b
     */
    @Override
    protected synchronized void _drawPlot(Graphics graphics, boolean b) {

        // With buffering on, a buffer from an earlier pass is copied and the method returns at
        // once, so the grid is neither rebinned nor repainted while imageBuffer stays non-null.
        if (bufferingEnabled) {
            // if drawn before, reuse buffer
            if (imageBuffer != null) {
                graphics.drawImage(imageBuffer, 0, 0, Color.BLACK, null);
                return;
            } else {
                // create a new buffer and obtain the graphics
                imageBuffer = createImage(getWidth(), getHeight());
                // A new buffer is cleared to the background colour and fillPlot is queued so
                // limits and ticks are recomputed; control then falls through to draw both on
                // screen and into the buffer.
                imageBufferGraphics = imageBuffer.getGraphics();

                // make background
                imageBufferGraphics.setColor(pva.getBackColor());
                imageBufferGraphics.fillRect(0, 0, getWidth(), getHeight());

                // draw axes etc to buffer

                fillPlot();
            }

        } // if buffering

        // While the superclass draws, both log flags read false, so it treats the already
        // log-scaled ranges as linear; these locals remember which flags to restore afterwards.
        boolean _xlog_local = false, _ylog_local = false;

        if (_xlog) {
            _xlog = false;
            _xlog_local = true;

            String str = getXLabel();
            // The x label is wrapped once, for example Flux becomes log(Flux), and the startsWith
            // test keeps repeated draws from nesting it.
            if (!str.startsWith("log(")) {
                str = "log(" + str + ")";
                setXLabel(str);
            }

        } else {

            String str = getXLabel();
            if (str.startsWith("log(") && str.endsWith(")")) {
                // When the axis is linear again a wrapped label is unwrapped: for log(Flux) the
                // substring runs from just after the first parenthesis to just before the last
                // character, giving Flux.
                str = str.substring(str.indexOf("(") + 1, str.length() - 1);
                setXLabel(str);
            }

        }

        // Same label handling for the y axis.
        if (_ylog) {
            _ylog = false;
            _ylog_local = true;

            String str = getYLabel();
            if (!str.startsWith("log(")) {
                str = "log(" + str + ")";
                setYLabel(str);
            }

        } else {

            String str = getYLabel();
            if (str.startsWith("log(") && str.endsWith(")")) {
                str = str.substring(str.indexOf("(") + 1, str.length() - 1);
                setYLabel(str);
            }

        }

        // Axes and labels go to the screen and, with buffering, into the buffer as well, both
        // while the log flags still read false.
        super._drawPlot(graphics, b);

        if (bufferingEnabled) {
            super._drawPlot(imageBufferGraphics, b);
        }

        // The flags are restored before binning and painting, because fillDensityCollection and
        // _drawDensityPlot read them to log-scale data values and limits.
        if (_xlog_local) {
            _xlog = true;
            _xlog_local = false;
        }

        if (_ylog_local) {
            _ylog = true;
            _ylog_local = false;
        }

        // Binning must come first: _drawDensityPlot reads the counts, _maxPoints and
        // _weightedAverage that fillDensityCollection leaves behind.
        fillDensityCollection(graphics);
        _drawDensityPlot(graphics);

        // draw density plot in buffer also.
        if (bufferingEnabled) {

            // This second call recomputes the ranges and per-shade totals from the same counts, so
            // they come out the same, and the colour count is updated once more.
            _drawDensityPlot(imageBufferGraphics);
        }

    } // method _drawPlot

    /**
     * Method to fill density plot
     */
    public synchronized void fillDensityPlot() {

        try {

            // The ranges come from the bounds set by _fillPlot, in plot coordinates.
            setXRange(_xBottom, _xTop);
            setYRange(_yBottom, _yTop);

            double nextXValue = 0.0;
            double increment = -1.0;
            String tickLabel = new String();

            // do X axis tick marks
            // by default, the label is the graph coord of the tick,

            increment = getXTickSpacing();
            nextXValue = _xBottom;

            // Ticks start at the lower bound and step by the superclass spacing while below the
            // top, so the top itself gets no tick. Example: bottom 0, top 1, spacing 0.25 gives
            // ticks 0, 0.25, 0.5 and 0.75. A spacing of zero or less adds no ticks.
            if (increment > 0) {
                while (nextXValue < _xTop) {
                    // The label is the coordinate printed as a float, so on a log axis it shows
                    // the logarithm, not the raw value.
                    tickLabel = String.valueOf((float) nextXValue);
                    addXTick(tickLabel, nextXValue);
                    nextXValue += increment;
                }
            }

            // do Y axis tick marks
            // by default, the label is the graph coord of the tick,
            // shown to a reasonable precision
            increment = getYTickSpacing();
            // The x variable is reused for the y axis; only its name differs.
            nextXValue = _yBottom;

            if (increment > 0) {
                while (nextXValue < _yTop) {
                    tickLabel = String.valueOf((float) nextXValue);
                    addYTick(tickLabel, nextXValue);
                    nextXValue += increment;
                }
            }

        } catch (Exception e) {
            System.out.println("inside fillplottt");
            e.printStackTrace();
        }

    }

    /**
     * Fill density collection
     * 
     * @param g For diplaying progress bar
     */
    public void fillDensityCollection(Graphics g) {

        try {
            Iterator iterator = null;
            int i = 0, j = 0;
            double lowerXLimit = 0.0, upperXLimit = 0.0, lowerYLimit = 0.0, upperYLimit = 0.0;
            Double xValue;
            Double yValue;             
            double xIncrementFactor = 0.0;
            double yIncrementFactor = 0.0;
            int tempCount = 0;
            int totalPoints = 0;
            int tempPointsCovered = 0;
            // The progress label is updated about every tenth of the rows.
            int pgInterval = 10;
            int pointInterval = 0;
            ProgressBar pgBar = null;           
            Rectangle rc = null;
            Insets insets = getInsets();

            // With no column list nothing is binned; the counts, _maxPoints and _weightedAverage
            // keep their values from the previous call.
            if (_plottedColumnList.size() == 0) {
                return;
            }

            // Only the first column list is binned, with column 0 as x and column 1 as y, even
            // when more lists were added.
            ColumnList columnList = (ColumnList) _plottedColumnList.get(0);

            if (super.getButtonMode() == ButtonMode.ZOOM) {

                lowerXLimit = _xlowgiven;
                upperXLimit = _xhighgiven;
                lowerYLimit = _ylowgiven;
                upperYLimit = _yhighgiven;
                System.out.println("filldensitycollection zoom="
                        + _xlowgiven);

                // Zoom limits are in plot coordinates; on a log axis exp(v / _LOG10SCALE) undoes
                // the log scaling so the iterator can select rows by their raw values, and the
                // limits are set back to plot coordinates right after for binning.
                if (_xlog) {
                    lowerXLimit = Math.exp(lowerXLimit / _LOG10SCALE);
                    upperXLimit = Math.exp(upperXLimit / _LOG10SCALE);
                }

                if (_ylog) {
                    lowerYLimit = Math.exp(lowerYLimit / _LOG10SCALE);
                    upperYLimit = Math.exp(upperYLimit / _LOG10SCALE);
                }

                iterator = DataContainer.iterator(columnList, lowerXLimit,
                        upperXLimit, lowerYLimit, upperYLimit);

                // Binning compares log-scaled point values, so the limits return to the user-given
                // plot coordinates.
                lowerXLimit = _xlowgiven;
                upperXLimit = _xhighgiven;
                lowerYLimit = _ylowgiven;
                upperYLimit = _yhighgiven;

            } else {
               
                // Outside zoom the raw column extremes select every row, and only afterwards are
                // the limits log-scaled to match the transformed point values.
                lowerXLimit = DataContainer.getColumnMinValue(columnList
                        .getColumn(0));
                upperXLimit = DataContainer.getColumnMaxValue(columnList
                        .getColumn(0));
                lowerYLimit = DataContainer.getColumnMinValue(columnList
                        .getColumn(1));
                upperYLimit = DataContainer.getColumnMaxValue(columnList
                        .getColumn(1));

                iterator = DataContainer.iterator(columnList, lowerXLimit,
                        upperXLimit, lowerYLimit, upperYLimit);
                
                // Non-positive limits are clamped exactly as in _fillPlot, so for a single column
                // list the binning range agrees with the axis range set there.
                if (_xlog) {
                    if (lowerXLimit > 0.0) {
                        lowerXLimit = Math.log(lowerXLimit) * _LOG10SCALE;
                    } else {
                        lowerXLimit = Math.log(Double.MIN_VALUE) * _LOG10SCALE;
                    }
                    if (upperXLimit > 0.0) {
                        upperXLimit = Math.log(upperXLimit) * _LOG10SCALE;
                    } else {
                        upperXLimit = Math.log(Double.MIN_VALUE) * _LOG10SCALE;
                    }
                }
                if (_ylog) {
                    if (lowerYLimit > 0.0) {
                        lowerYLimit = Math.log(lowerYLimit) * _LOG10SCALE;
                    } else {
                        lowerYLimit = Math.log(Double.MIN_VALUE) * _LOG10SCALE;
                    }
                    if (upperYLimit > 0.0) {
                        upperYLimit = Math.log(upperYLimit) * _LOG10SCALE;
                    } else {
                        upperYLimit = Math.log(Double.MIN_VALUE) * _LOG10SCALE;
                    }
                }
                
            }
            
            // Each axis is split into 100 equal cells. Example: x from 0 to 50 gives a cell width
            // of 0.5. When all values are equal the width is 0, which the cell lookup handles
            // separately.
            xIncrementFactor = (upperXLimit - lowerXLimit) / _X_DIV;
            yIncrementFactor = (upperYLimit - lowerYLimit) / _Y_DIV;

            // initialize density collection
            _densityCountCollection = new int[_X_DIV][_Y_DIV];
            // A new array is allocated on every call, so earlier counts never carry over; Java
            // already zeroes it, and this loop only repeats that.
            for (i = 0; i < _X_DIV; i++) {
                for (j = 0; j < _Y_DIV; j++) {
                    _densityCountCollection[i][j] = 0;
                }
            } 
            
            // Initialize the Progress bar
            if (_plottedColumnList.size() > 0) {
                // The percentage denominator is the total row count of the table behind column 0,
                // taken before any window, log or null filtering, so skipped rows never count
                // toward it.
                Column columnX = columnList.getColumn(0);
                totalPoints += DataContainer.getTotalRows(columnX
                        .getVOtableID(), columnX.getResourceID(), columnX
                        .getTableID());

                // Example: 25000 rows gives a label step of 2500 points; with fewer than 10 rows
                // the division yields 0, so the step becomes the whole total.
                pointInterval = totalPoints / pgInterval;
                if (pointInterval == 0) {
                    pointInterval = totalPoints;
                }

                rc = new Rectangle();
                rc.x = _ulx;
                // The bar sits in the padding the constructor reserved: its top is _pgBarSpacing
                // below the start of that padding, and it spans the plot width from _ulx to _lrx.
                rc.y = getHeight()
                        - (insets.bottom + _bottomPadding - _pgBarSpacing);
                rc.height = _pgBarHeight;
                rc.width = _lrx - _ulx;
                pgBar = new ProgressBar(rc, pgInterval, 75, 4, 3, 10, g
                        .getFont(), _background, g);

                pgBar.init();

                // show progress on progressbar
                if (getButtonMode() != ButtonMode.ZOOM) {
                    // In zoom mode no percentage labels are shown, though the bar is still
                    // created, advanced and cleared.
                    pgBar.setLabel("0% completed");
                }

            }

            // A null iterator leaves the grid all zero and skips the _maxPoints and
            // weighted-average updates, so both keep their previous values.
            if (iterator == null) {
                return;
            }

            // Iterate over the column list and generate the density collection
            while (iterator.hasMore()) {
                ColumnData columnData = (ColumnData) iterator.getNext();
                // returns the next point from the column list.
                if (columnData == null) {
                    // Missing rows are skipped without counting toward progress.
                    continue;
                }

                xValue = columnData.getColumnValueInDouble(0);
                yValue = columnData.getColumnValueInDouble(1);

                // On a log axis a non-positive value has no logarithm, so the whole point is
                // dropped rather than clamped the way the limits are.
                if (xValue != null && _xlog) {
                    if (xValue.doubleValue() > 0.0) {
                        xValue = new Double(Math.log(xValue.doubleValue())
                                * _LOG10SCALE);
                    } else {
                        continue;
                    }
                }

                if (yValue != null && _ylog) {
                    if (yValue.doubleValue() > 0.0) {
                        yValue = new Double(Math.log(yValue.doubleValue())
                                * _LOG10SCALE);
                    } else {
                        continue;
                    }
                }

                // Points outside the limits are dropped; the comparisons unbox the Double values,
                // which is why the null checks come first in the same short-circuit condition.
                if (xValue == null || yValue == null || xValue < lowerXLimit
                        || xValue > upperXLimit || yValue < lowerYLimit
                        || yValue > upperYLimit) {
                    continue;
                }

                // Find the cell of the 100 * 100 grid that holds this point
                if (xIncrementFactor == 0.0) {
                    // All x values equal: every point goes to column 0 instead of dividing by a
                    // zero width.
                    i = 0;
                } else {
                    // Example: lower 0, width 0.5, x 12.3 gives 24.6, truncated to cell 24; x
                    // equal to the upper limit 50 gives 100, which the next test moves to the last
                    // cell 99.
                    i = (int) ((xValue - lowerXLimit) / xIncrementFactor);
                }
                if (i == _X_DIV) {
                    i = i - 1;
                }

                if (yIncrementFactor == 0.0) {
                    j = 0;
                } else {
                    // Same cell rule for y, including the move of the upper limit into cell 99.
                    j = (int) ((yValue - lowerYLimit) / yIncrementFactor);
                }
                if (j == _Y_DIV) {
                    j = j - 1;
                }

                // update the count of points in cell i,j - which
                // indicates density at the point
                _densityCountCollection[i][j]++;

                // Counts only points actually placed in a cell.
                tempPointsCovered++;

                if (getButtonMode() != ButtonMode.ZOOM) {

                    // Example: with a step of 2500, reaching 5000 of 25000 rows prints 20%
                    // completed.
                    if (tempPointsCovered % pointInterval == 0) {

                        tempCount = 0;
                        pgBar.setLabel("" + (int) (((float) tempPointsCovered)
                                / ((float) totalPoints) * 100.0f)
                                + "% completed");
                    }

                }

                // Every 10000 placed points the bar's block is advanced, in zoom mode as well.
                if (tempPointsCovered % 10000 == 0) {
                    pgBar.moveBlockIndefinite();
                }

            } // while

            if (_plottedColumnList.size() > 0) {
                if (getButtonMode() != ButtonMode.ZOOM) {

                    pgBar.setLabel("100% completed");
                }
                // The bar is cleared once binning ends.
                pgBar.clearComplete();
            }

            // Initialize _maxPoints
            int tempPoints = 0;
            // _maxPoints becomes the largest single-cell count; with no placed points it is 0.
            for (i = 0; i < _X_DIV; i++) {
                for (j = 0; j < _Y_DIV; j++) {
                    if (tempPoints < _densityCountCollection[i][j]) {
                        tempPoints = _densityCountCollection[i][j];
                    }
                }
            }
            _maxPoints = tempPoints;
            
            // These equal-step ranges serve only to classify cells for the weighted sum that
            // follows.
            initializeDensityRangesFirst();

            // Calculating the weighted average 
            int weightedSum = 0;
            for (i = 0; i < _X_DIV; i++) {
                for (j = 0; j < _Y_DIV; j++) {
                    // Each cell adds its count times (5 minus its shade index), so sparse shades
                    // weigh up to five per point and the top shade adds nothing. Example: a
                    // 30-point cell with _maxPoints 100 lies in 22-42, shade 2, and adds 3 × 30 =
                    // 90.
                    weightedSum += (_shades.length - 1
                            - getDensityColorIndex(_densityCountCollection[i][j]))
                            * _densityCountCollection[i][j];
                }
            }

            // The two steps reduce algebraically to weightedSum divided by 10000, the number of
            // grid cells, before truncation to int. Example: weightedSum 200000 with 50000 rows
            // gives 4.0 × 5.0 = 20.
            double avgFactor = (double) weightedSum / totalPoints;
            int weightedAverage = (int) (avgFactor * (totalPoints / 10000.0));
            // _drawDensityPlot uses this value as the spread of its painting thresholds through
            // initializeDensityRanges.
            _weightedAverage = weightedAverage;            

        } // try
        catch (Exception e) {

            e.printStackTrace();

        }

    } // function fillDensityCollection

    /**
     * Draw Density plot.
     * 
     * @param graphics
     */
    private void _drawDensityPlot(Graphics graphics) {

        // With no data the shade totals are zeroed and every range becomes lower 1, upper 0, which
        // no count satisfies; the colour count then receives 0 for each shade because it is sent
        // the upper limits.
        if (_plottedColumnList.size() == 0) {

            // if there are no points then set the point count for all shades
            // to zero
            for (int i = 0; i < _pointCountPerShade.length; i++) {
                _pointCountPerShade[i] = 0;
            }

            // assign empty density ranges so that the colour count reports
            // zero for every shade.
            for (int i = 0; i < _shades.length; i++) {
                DensityRange densityRange = new DensityRange();
                densityRange.setLowerLimit(1);
                densityRange.setUpperLimit(0);
                _densityRangeList[i] = densityRange;
            }

            // update the colour count.
            int[] pc = new int[_shades.length];

            for (int i = 0; i < _shades.length; i++) {

                pc[i] = (int) _densityRangeList[i].getUpperLimit();

            }

            _colorCount.updateCount(pc);

            return;
        }
            
        try {
            double lowerXLimit = 0.0, upperXLimit = 0.0, lowerYLimit = 0.0, upperYLimit = 0.0;
            double xIncrementFactor = 0.0; 
            double yIncrementFactor = 0.0;
            // Limits are recomputed from the first column list the same way fillDensityCollection
            // computes them, so each painted cell lines up with the cell its count came from.
            ColumnList columnList = (ColumnList) _plottedColumnList.get(0);

            if (super.getButtonMode() == ButtonMode.ZOOM) {
                // Zoom limits are used as given, already in plot coordinates.
                lowerXLimit = _xlowgiven;
                upperXLimit = _xhighgiven;
                lowerYLimit = _ylowgiven;
                upperYLimit = _yhighgiven;

                System.out.println("drawdensityplot zoom=" + _xlowgiven);
            } else {
                lowerXLimit = DataContainer.getColumnMinValue(columnList
                        .getColumn(0));
                upperXLimit = DataContainer.getColumnMaxValue(columnList
                        .getColumn(0));
                lowerYLimit = DataContainer.getColumnMinValue(columnList
                        .getColumn(1));
                upperYLimit = DataContainer.getColumnMaxValue(columnList
                        .getColumn(1));

                if (_xlog) {
                    if (lowerXLimit > 0.0) {
                        lowerXLimit = Math.log(lowerXLimit) * _LOG10SCALE;
                    } else {
                        lowerXLimit = Math.log(Double.MIN_VALUE) * _LOG10SCALE;
                    }
                    if (upperXLimit > 0.0) {
                        upperXLimit = Math.log(upperXLimit) * _LOG10SCALE;
                    } else {
                        upperXLimit = Math.log(Double.MIN_VALUE) * _LOG10SCALE;
                    }
                }
                if (_ylog) {
                    if (lowerYLimit > 0.0) {
                        lowerYLimit = Math.log(lowerYLimit) * _LOG10SCALE;
                    } else {
                        lowerYLimit = Math.log(Double.MIN_VALUE) * _LOG10SCALE;
                    }
                    if (upperYLimit > 0.0) {
                        upperYLimit = Math.log(upperYLimit) * _LOG10SCALE;
                    } else {
                        upperYLimit = Math.log(Double.MIN_VALUE) * _LOG10SCALE;
                    }
                }

            }

            // Replaces the equal-step ranges with thresholds spread by _weightedAverage; both the
            // colours painted and the colour count use these.
            initializeDensityRanges();
                         
            // Totals restart from zero on every call, so repeated paints, including the second
            // pass into the buffer, do not accumulate.
            for (int p = 0; p < _pointCountPerShade.length; p++) {
                _pointCountPerShade[p] = 0;
            }

            // update the colour count.
            int[] pc = new int[_shades.length];

            for (int i = 0; i < _shades.length; i++) {

                // The colour count receives each shade's upper density limit cast to int, not a
                // number of points.
                pc[i] = (int) _densityRangeList[i].getUpperLimit();

            }

            _colorCount.updateCount(pc);

            // Cell sizes match those used in binning because the limits are computed the same way.
            xIncrementFactor = (upperXLimit - lowerXLimit) / _X_DIV;
            yIncrementFactor = (upperYLimit - lowerYLimit) / _Y_DIV;            

            // draw colored boxes for 100*100 grid of screen area (displaying
            // densities at these points)
            double xPosition;
            double yPosition;
            long temp;
            long temp1;
            long temp2;
            long temp3;
            
            int maxDensity = 0;
            for (int i = 0; i < _X_DIV; i++) {
                // Left edge of column i in plot coordinates.
                xPosition = lowerXLimit + i * xIncrementFactor;
                for (int j = 0; j < _Y_DIV; j++) {

                    // Fill the i,j part in the 100*100 grid with color which
                    // represents the density at this point	

                    Color currentColor = getDensityColor(_densityCountCollection[i][j]);

                    // Each non-white shade's total gathers the points of every cell painted in it;
                    // white cells are left out because k starts at 1, and k - 1 maps shades 1 to 5
                    // onto the five slots.
                    for (int k = 1; k < _shades.length; k++) {
                        if (currentColor.equals(_shades[k])) {
                            _pointCountPerShade[k - 1] = _pointCountPerShade[k - 1]
                                    + _densityCountCollection[i][j];
                            break;
                        }
                    }

                    // The same colour is set on both targets so the buffered image matches the
                    // screen.
                    graphics.setColor(currentColor);
                    if (bufferingEnabled) {
                        imageBufferGraphics.setColor(currentColor);
                    }

                    // Bottom edge of row j in plot coordinates.
                    yPosition = lowerYLimit + j * yIncrementFactor;

                    // calculate pixels for the rectangle to be filled with
                    // color at this grid.

                    temp = ((long) _lry - (long) (((yPosition - _yMin) * _yscale)));
                    // Screen y grows downward, so plot y is subtracted from _lry while x is added
                    // to _ulx, each scaled from the axis minimum by _yscale or _xscale; temp and
                    // temp1 are the cell's bottom and top, temp2 and temp3 its left and right,
                    // held as long before the final int cast.
                    temp1 = (((long) _lry - (long) (((yPosition + yIncrementFactor - _yMin) * _yscale))));
                    temp2 = ((long) _ulx + (long) (((xPosition - _xMin) * _xscale)));
                    temp3 = (((long) _ulx + (long) (((xPosition + xIncrementFactor - _xMin) * _xscale))));

                    if (_yReverse) {
                        // Reversed axes mirror each edge inside the plot area, so a pixel at _lry
                        // maps to _uly and the other way round.
                        temp = _lry + _uly - temp;
                        temp1 = _lry + _uly - temp1;
                    }

                    if (_xReverse) {
                        temp2 = _lrx + _ulx - temp2;
                        temp3 = _lrx + _ulx - temp3;
                    }

                    // Mirroring can swap the edges, so width and height are taken as absolute
                    // values and the rectangle starts at the smaller coordinate of each pair.
                    double tempWidth = temp3 - temp2;
                    double tempHeight = temp1 - temp;

                    if (tempWidth < 0) {
                        tempWidth *= -1;
                    }
                    if (tempHeight < 0) {
                        tempHeight *= -1;
                    }

                    // fill that particular rectangle with calculated color
                    graphics.fillRect((int) Math.min(temp2, temp3), (int) Math.min(temp, temp1), (int) tempWidth,
                            (int) tempHeight);

                    if (bufferingEnabled) {

                        // The buffer receives the identical rectangle so later buffered draws show
                        // the grid without recomputing it.
                        imageBufferGraphics.fillRect((int) Math.min(temp2, temp3), (int) Math.min(temp, temp1),
                                (int) tempWidth, (int) tempHeight);

                    }

                }

            }

        } catch (Exception e) {
            System.out.println("Exception in drawDensityPlot() "
                    + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Determines the color to paint depending on the given densitycount
     * @param densityCount
     * @return Color
     */
    private Color getDensityColor(int densityCount) {
        Color densityColor = null;
        long lowerLimit, upperLimit;
        int index = 0;
        
        try {

            // A zero count is white without searching; any other count takes the first shade from
            // 1 upward whose inclusive range holds it, and a count no range holds stays at index
            // 0, white. Example with ranges 1-11 and 12-22: a count of 12 picks shade 2.
            if (densityCount != 0) {

                for (int i = 1; i < _shades.length; i++) {
                    DensityRange densityRange = (DensityRange) _densityRangeList[i];
                    lowerLimit = densityRange.getLowerLimit();
                    upperLimit = densityRange.getUpperLimit();

                    if ((densityCount >= lowerLimit)
                            && (densityCount <= upperLimit)) {
                        index = i;
                        break;
                    }
                }
            } else {
                // if densitycount = 0
                index = 0;
            }

            densityColor = _shades[index];

        } catch (Exception e) {
            e.printStackTrace();
        }

        // After any caught exception the colour for the index reached so far, white by default, is
        // still returned.
        return _shades[index];

    } // getDencityColor

    /**
     * Determines the density color index depending on the given density count.
     * 
     * @param densityCount
     * @return index of the color
     */
    private int getDensityColorIndex(int densityCount) {
        Color densityColor = null;
        long lowerLimit, upperLimit;
        int index = 0;
        try {

            // Same search as getDensityColor, returning the index instead; fillDensityCollection
            // uses it for the weighted sum, where index 0 gives the largest weight.
            if (densityCount != 0) {

                for (int i = 1; i < _shades.length; i++) {
                    DensityRange densityRange = (DensityRange) _densityRangeList[i];
                    lowerLimit = densityRange.getLowerLimit();
                    upperLimit = densityRange.getUpperLimit();

                    if ((densityCount >= lowerLimit)
                            && (densityCount <= upperLimit)) {
                        index = i;
                        break;
                    }
                }
            } else {
                // if densitycount = 0
                index = 0;
            }

            densityColor = _shades[index];

        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;

    }// getDencityColorIndex

    /**
     * 
     * @return array
     */
    public int[] getPointCountPerShade() {
        // Returns the array itself: totals for shades 1 to 5 in slots 0 to 4, refilled on each
        // _drawDensityPlot call.
        return _pointCountPerShade;
    }

    /**
     * Lower and upper density limit of one shade.
     */
    class DensityRange {
        /**
         * Both limits are inclusive; a range whose lower limit is above its upper limit matches no
         * count, which the empty-data case in _drawDensityPlot relies on.
         */
        private long _lowerLimit;

        private long _upperLimit;

        /**
         * @param lower
         */
        public void setLowerLimit(long lower) {
            _lowerLimit = lower;
        }

        /**
         * @param upper
         */
        public void setUpperLimit(long upper) {
            _upperLimit = upper;
        }

        /**
         * @return lower
         */
        public long getLowerLimit() {
            return _lowerLimit;
        }

        /**
         * @return upper
         */
        public long getUpperLimit() {
            return _upperLimit;
        }
    }// class DensityRange

    // ///////////////////////////////////////////////////////////////////
    // // private variables ////

    /**
     * Initialize the colors
     */
    private final Color[] _shades = { new Color(255, 255, 255), // white
            new Color(0, 0, 255), // blue
            new Color(0, 255, 255), // teal
            new Color(0, 255, 0), // green
            new Color(255, 255, 0), // yellow
            new Color(255, 0, 0) // red
    };

    /**
     * total number of points
     */
    private int _totalPoints = 0;

    /**
     * maximum point count in a single grid cell
     */
    private int _maxPoints = 0;

    /**
     * weighted average
     */
    private int _weightedAverage = 0;

    /**
     * Initialize x div of the density plot
     */
    private final int _X_DIV = 100;

    /**
     * Initialize y div of the density plot
     */
    private final int _Y_DIV = 100;

    /**
     * _densityCountCollection[x][y] stores the density count at each cell of
     * the density plot
     */
    private int[][] _densityCountCollection;

    /**
     * Array of densityRange
     */
    private DensityRange[] _densityRangeList = new DensityRange[_shades.length];

    /**
     * color Count
     */
    private ColorCount _colorCount;

    /**
     * Height of the progress bar
     */
    private int _pgBarHeight = 20;

    /**
     * space between progress bar and x axis label
     */
    private int _pgBarSpacing = 5;

    /**
     * point count per shade
     */
    private int[] _pointCountPerShade = new int[_shades.length - 1];

} // class DensityPlot
