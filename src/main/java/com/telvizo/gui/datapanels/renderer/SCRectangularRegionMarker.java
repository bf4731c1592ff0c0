package com.telvizo.gui.datapanels.renderer;

import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.gui.datapanels.entity.Interval;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.RectangularRegionMarker;

import java.awt.Paint;

/**
 * Rectangular Region Marker extends from JIDE's own Rectangular Region Marker class
 *
 */
public class SCRectangularRegionMarker extends RectangularRegionMarker {

	/**
	 * The same Interval object is held, so changes made through this marker show wherever that
	 * interval is used.
	 */
	private Interval interval;
	private JobArguments jobArguments;

	/**
	 * Return the associated Interval of this marker
	 * 
	 * @return Interval
	 */
	public Interval getInterval() {
		return this.interval;
	}

	/**
	 * Set the Interval associated with this marker
	 */
	public void setInterval(Interval interval) {
		this.interval = interval;
	}

	public SCRectangularRegionMarker() {
		super();
	}

	public SCRectangularRegionMarker(Chart chart) {
		super(chart);

	}

	public SCRectangularRegionMarker(Chart chart, double xMin, double xMax, double yMin, double yMax, Paint fill) {
		super(chart, xMin, xMax, yMin, yMax, fill);

	}

	/**
	 * Overridden to set the corresponding interval values when there is a resizing done in chart panel
	 **/
	@Override
	public void setXInterval(double min, double max) {
		// Moving or resizing the marker also writes the new x bounds into the attached interval as
		// its start and stop.
		super.setXInterval(min, max);
		// A marker without an interval only moves.
		if (this.getInterval() != null) {
			this.getInterval().setStart(min);
			this.getInterval().setStop(max);
		}
	}

	/**
	 * Set jobArguments complete object
	 * 
	 * @param jobArguments
	 *            object to set
	 */
	public void setJobArguments(JobArguments jobArguments) {
		this.jobArguments = jobArguments;
	}

	/**
	 * Get jobArguments complete object
	 * 
	 * @return JobArguments jobArguments
	 */
	public JobArguments getJobArguments() {
		return this.jobArguments;
	}

}
