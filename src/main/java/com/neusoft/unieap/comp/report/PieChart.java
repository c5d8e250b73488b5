/*
 * Adds a pie chart to the workbook inside the given rectangle, linked to the inherited linkRange,
 * with seriesInRows deciding how the data is read, and sets its title when one is present. The
 * chart model is then switched to percentage plotting, and the first series gets data labels. Any
 * failure is logged with a localized message and not rethrown, so the caller continues without an
 * exception.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.chart.ChartModel;
import com.f1j.chart.Format;
import com.f1j.ss.BookModelImpl;
import com.f1j.ss.GRChart;
import com.neusoft.unieap.util.I18nUtil;

public class PieChart extends BaseChart {

    /**
     * @param wb
     * @param type
     */
    protected PieChart(BookModelImpl wb, int type) {
        // Protected, so instances come from this package or from subclasses.
        super(wb, type);
    }

    /**
     * @param xFrom
     * @param yFrom
     * @param xTo
     * @param yTo
     */
    public void createChart(double xFrom, double yFrom, double xTo, double yTo) {
        try {
            GRChart chart = (GRChart) workBook.addObject((short) 5,
                    xFrom, yFrom, xTo, yTo);
            chart.setLinkRange(linkRange, seriesInRows);
            // A null title leaves the chart's title unset.
            if (title != null) {
                chart.setTitle(title);
            }
            ChartModel cm = chart.getChartModel();
            cm.setChartType((short) 6);
            cm.setPlotPercent(true);
            Format sf = cm.getSeriesFormat(0);
            sf.setDataLabelPosition((short) 5);
            sf.setDataLabelType((short) 2);
            // The changed format is written back with setSeriesFormat so the label settings take
            // effect on series 0.
            cm.setSeriesFormat(0, sf);
        } catch (Exception e) {
        	log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.comp.report.PieChart.createChart"),e);
        }
    }
}
