package com.telvizo.gui.util;

import java.awt.Color;

/**
 * This interface file define key constants.
 *
 */
public interface IConstants{

	/** Constant representing aberration data. */
	String ABERRATION_DATA 					=	"ABR_DATA";
	
	/** Constant representing scatter plot data. */
	String SCATTERPLOT_DATA					=	"SP_DATA";
	
	/** Constant representing loh data. */
	String LOH_DATA					        =	"LOH_DATA";
	/** Constant representing b allele data. */
	String B_ALLELE_DATA					=	"B_ALLELE_DATA";
	
	/** Constant representing horizontal grid lines. */
	String HORIZONTAL_GRID_LINES 			=   "HORIZONTAL_GRID_LINES";
	/** Constant representing vertical grid labels. */
	String VERTICAL_GRID_LABELS  			=   "VERTICAL_GRID_LABELS";
	/** Constant represent background color. */
	Color  BACKGROUND_COLOR      			= new Color(245,245,245,100);

	/** Constant representing X axis range for scatter plot, ABR and B-Allele track. */
	String RANGE_FOR_X_AXIS					=	"X_AXIS_RANGE";
	/** Constant representing Y axis range for scatter plot, ABR and B-Allele track. */
	String RANGE_FOR_Y_AXIS					=	"Y_AXIS_RANGE";
	/** Constant representing To Zoom For GenomeViewcharts. */
	String TO_ZOOM_CHARTS					=	"TO_ZOOM_CHARTS";
	
	/** Constant representing GenomeView plot style. */
	String GENOMEVIEW_PLOT_STYLE			=	"GENOMEVIEW_PLOT_STYLE";
	
	/** Constant representing vertical bandinfo. */
	String SHOW_VERTICAL_BANDINFO			=	"SHOW_VERTICAL_BANDINFO";
	
	/** Constant representing scatter plot point shape. */
	String SCATTER_PLOT_POINT_SHAPE			=	"SCATTER_PLOT_POINT_SHAPE";
	/** Constant representing ballele renderer point shape. */
	String BALLELE_RENDERER_POINT_SHAPE		=	"BALLELE_RENDERER_COLOR";
	/** Constant representing loh renderer color. */
	String LOH_RENDERER_COLOR				=	"LOH_RENDERER_COLOR";
	/** Constant representing ballele renderer point color. */
	String BALLELE_RENDERER_POINT_COLOR		=	"BALLELE_RENDERER_POINT_COLOR";
	/** Constant representing scatter plot amplification color. */
	String SCATTER_PLOT_AMPLIFICATION_COLOR	=	"SCATTER_PLOT_AMPLIFICATION_COLOR";
	/** Constant representing scatter plot deletion color. */
	String SCATTER_PLOT_DELETION_COLOR		=	"SCATTER_PLOT_DELETION_COLOR";
	/** Constant representing aberration amplification color. */
	String ABERRATION_AMPLIFICATION_COLOR	=	"ABERRATION_AMPLIFICATION_COLOR";
	
	/** Constant representing aberration deletion color. */
	String ABERRATION_DELETION_COLOR		=	"ABERRATION_DELETION_COLOR";
	/** Constant representing drawing mode. */
	String DRAWING_MODE						=   "DRAWING_MODE";
	/** Constant representing color scheme. */
	String COLOR_SCHEME						=   "COLOR_SCHEME";
	/** Constant representing track font size. */
	String TRACK_FONT_SIZE = "TRACK_FONT_SIZE";
	/** Constant representing show track interval text. */
	String SHOW_TRACK_INTERVAL_TEXT = "SHOW_TRACK_INTERVAL_TEXT";
	/** Constant indicating score should be enabled or not. */
	String ENABLE_TRACK_SCORE = "ENABLE_TRACK_SCORE";
	/** Constant representing interval height. */
	String INTERVAL_HEIGHT = "INTERVAL_HEIGHT";
	/** Constant representing is locked. */
	String IS_LOCKED = "IS_LOCKED";
	/** Constant representing scaled to fit. */
	String SCALED_TO_FIT = "SCALED_TO_FIT";
	/** Constant representing genome show. */
	String GENOME_SHOW = "GENOME_SHOW";
	
	/** Constant representing ballele style. */
	String B_ALLELE_STYLE = "B_ALLELE_STYLE";
	/** Constant representing scatter plot style. */
	String SCATTER_PLOT_STYLE = "SCATTER_PLOT_STYLE";
	/** Constant representing aberration style. */
	String ABERRATION_STYLE = "ABERRATION_STYLE";
	/** Constant representing loh style. */
	String LOH_STYLE = "LOH_STYLE";
	/** Constant representing forward strand. */
	String FORWARD_STRAND = "FORWARD_STRAND";
	/** Constant representing reverse strand. */
	String REVERSE_STRAND = "REVERSE_STRAND";
	/** Constant representing interval line. */
	String INTERVAL_LINE = "INTERVAL_LINE";
	/** Constant representing interval text. */
	String INTERVAL_TEXT = "INTERVAL_TEXT";
	
	/** Constant representing dialog configuration settings text. */
	String NAME_DIALOG_CONFIG_SETTINGS = "Preference Settings";
	
}
