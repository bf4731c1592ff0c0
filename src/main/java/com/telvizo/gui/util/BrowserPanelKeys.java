package com.telvizo.gui.util;

/**
 * This interface file define key constants.
 */

public interface BrowserPanelKeys {
	
	/** Constant representing comma separator string. */
	String COMMA_SEPARATOR_STRING= ",";
	/** Constant representing tab character. */
	String TAB = "\t";
	/** Constant representing new line character. */
	String NEW_LINE = "\n";
	
	/** Constant representing chromosome. */
	String CHR="CHR_NAME";
	/** Constant representing start position. */
	String START="START";
	/** Constant representing stop position. */
	String STOP="STOP";
	/** Constant representing gene name. */
	String GENE_NAME="GENE_NAME";
	/** Constant representing colon character. */
	String COLON = ":";
	/** Constant representing colon characters with space. */
	String COLON_WITH_SPACE = " : ";
	/** Constant representing dash character. */
	String DASH  = "-";
	/** Constant representing dash character with space. */
	String DASH_WITH_SPACE =" - ";

	/** Constant representing gene display name. */
	String DISPLAY_NAME="DISPLAY_NAME";
	
	/** Constant representing gene group name. */
	String GROUP_NAME="GROUP_NAME";
	/** Constant representing bookmark location data file. */
	String LOCATION_BOOKMARK_DATA_FILE="LOCATION_BOOKMARK_DATA_FILE";
	
	/** Constant representing bookmark group data file. */
	String GROUP_BOOKMARK_DATA_FILE="GROUP_BOOKMARK_DATA_FILE";
	/** Constant representing data file name. */
	String INTERVAL_DATA_FILE="INTERVAL_DATA_FILE";
	/** Constant representing LOH data file */
	String LOH_DATA_FILE="LOH_DATA_FILE";
	/** Constant representing Scatter plot data file */
	String SCATTER_PLOT_DATA_FILE = "SCATTER_PLOT_DATA_FILE";
	
	/** Constant representing tracks folder path. */
	String TRACKS_FOLDER_PATH="TRACKS_FOLDER_PATH";
	

	//Track panels Name
	/** Constant representing data panel window name. */
	String DATA_PANEL_FRAME="Record";	
	/** Constant representing genome view window title. */
	String GENOME_VIEW_FRAME_NAME="Genome View";
	/** Constant representing cytoband dock name. */
	String CYTOBAND_DOCK_FRAME="Cytoband";
	/** Constant representing cytoband setting dock name. */
	String CYTO_SEETING_DOCK_FRAME="CytoSetting";
	
	/** Constant representing aberration panel. */
	String ABERRATION = "Aberration";
	/** Constant representing loh panel. */
	String LOH = "LOH";
	/** Constant representing scatter plot panel. */
	String SCATTER_PLOT = "Scatter-Plot";
	/** Constant representing B-Allele panel. */
	String B_ALLELE_FREQ = "B-Allele";
	
	/** Constant representing group used to describe/store properties for data panel. */
	String DATA_PANEL_GROUP = "DATA_PANEL_GROUP";
	/** Constant representing group used to describe/store properties for cytoband panel. */
	String CYTO_BAND_GROUP = "CYTO_BAND_GROUP";
	/** Constant representing group used to describe/store properties for cytoband legend panel. */
	String CYTO_BAND_LEGEND_GROUP = "CYTO_BAND_LEGEND_GROUP";
	/** Constant representing group used to describe/store properties for genome view panel. */
	String GENOMIC_VIEW_GROUP  = "GENOMIC_VIEW_GROUP";
	/** Constant representing group used to describe/store properties for location setting panel. */
	String LOCATION_SETTING_GROUP  = "LOCATION_SETTING_GROUP";
	/** Constant representing group used to describe/store properties for tracks panel. */
	String TRACKS_DATA_GROUP  = "TRACKS_DATA_GROUP";
	/** Constant representing text AMP. */
	String AMP="AMP";
	/** Constant representing text DEL. */
	String DEL="DEL";
	
	/** Constant representing tracks data table. */
	String TRACKS_DATA_TABLE  = "TRACKS_DATA_TABLE";
	
	/** Constant representing Savant Library directory name. */
	String SAVANT_DIRECTORY = "SAVANT_DIRECTORY";
	
	/** Constant representing file extension for text files. */
	String TEXT_FILE_EXTENSION=".txt";
	/** Constant representing file extension for bed files. */
	String BED_FILE_EXTENSION=".bed";
	/** Constant representing file extension for gz files. */
	String GZ_FILE_EXTENSION=".gz";
	/** Constant representing file extension for tbi files. */
	String TBI_FILE_EXTENSION=".tbi";
	
	/** Constant used to store gene locations. */
	String GENE_LOCATION_OBJECT = "GENE_LOCATION_OBJECT";
	/** Constant used to store gene locations for hg38. */
	String GENE_LOCATION_OBJECT_HG38 = "GENE_LOCATION_OBJECT_HG38";
	/** Constant used for 'Select' text. */
	String SELECT = "Select";
	
	/** Constant used to store number of genes to be shown per panel. */
	String NUMBER_OF_GENE_INTERVALS = "NUMBER_OF_GENE_INTERVALS";
	/** Constant used to track gene renderer. */
	String GENERenderer   = "GENERenderer";
	/** Constant used to track number of panels. */
	String NUMBER_OF_PANEL = "NUMBER_OF_PANEL";
	/** Constant used to track default state. */
	String DEFAULT = "Default";
	/** Constant used to track hashed line state. */
	String HASHED_LINE = "Hashed Line";
	
	/** Constant used to track Aberration panel. */
	String ABR_PANEL = "AbrPanel";
	/** Constant used to track LOH panel. */
	String LOH_Panel = "LOHPanel";
	
	
	/** Constant used to store sans serif font. */
	String SANS_SERIF_FONT = "Sans-Serif";
	
	/** Constant used to store bookmark genes. */
	String GENE_BOOKMARKS = "GENE BOOKMARKS";
	/** Constant used to store chromosome column name. */
	String CHROMOSOME_COLUMN = "Chromosome";
	/** Constant used to specify close window name. */
	String CLOSE_FRAME = "Close";
	/** Constant used to store file filter text. */
	String BED_TEXT_GZ_FILE_FILTER="BED File(*.bed),Text File(*.txt),GZ File(*.gz)";
	
	/** Constant used to store data for panel with constant text. */
	String DATA_FOR_PANEL_ ="DATA_FOR_PANEL_"; 
	/** Constant used to store text CNV Results. */
	String CNV_RESULTS = "CNV Results";
	
	/** Constant used to store text X string. */
	String CHR_X = "X";
	/** Constant used to store text Y string. */
	String CHR_Y = "Y";
	/** Constant used to store text M string. */
	String CHR_M = "M";
	
	/** Constant used to store text base pair identifier bp. */
	String BP = "bp";
	/** Constant used to store text base pair identifier mb. */
	String MB = "Mb";
	/** Constant used to store text base pair identifier kb. */
	String KB = "Kb";
	
	/** Constant used to store text group identifier bmgrp_. */
	String GROUP_ID_BMGRP_ = "BMGRP_";
	/** Constant used to store text Default Group string. */
	String DEFAULT_GROUP = "Default Group";
	/** Constant used to store text SELECT string. */
	String SELECT_ALL_CAPS = "SELECT";
	/** Constant used to store text Arial Font. */
	String ARIAL_FONT = "Arial";
	
	/** Constant used to store text acen string. */
	String ACEN = "acen";
	/** Constant used to store text gpos string. */
	String GPOS = "gpos";
	/** Constant used to store text gvar string. */
	String GVAR = "gvar";
	/** Constant used to store text stalk string. */
	String STALK = "stalk";
	/** Constant used to store text opening square brace. */
	String OPENING_SQUARE_BRACE = "[";
	/** Constant used to store text opening square brace with space. */
	String OPENING_SQUARE_BRACE_WITH_SPACE = " [";
	/** Constant used to store text closing square brace. */
	String CLOSING_SQUARE_BRACE = "]";
	
	/** Constant used to store chromosome with small x. */
	String CHR_x = "x";
	/** Constant used to store chromosome with small y. */
	String CHR_y = "y";
	/** Constant used to store chromosome with small m. */
	String CHR_m = "m";
	
	/** Constant used to store Zoom In text. */
	String ZOOM_IN = "Zoom In";
	/** Constant used to store Zoom Out text. */
	String ZOOM_OUT = "Zoom Out";
	/** Constant used to store pan left text. */
	String PAN_LEFT = "Pan Left";
	/** Constant used to store pan Right text. */
	String PAN_RIGHT = "Pan Right";
	/** Constant used to store genome show pattern. */
	String GENOME_SHOW = "GENOME_SHOW";
	/** Constant used to store Hash Dot Five Hash decimal format string. */
	String HASH_DOT_5_HASH_DECIMAL_FORMAT = "#.#####";
	/** Constant used to store png extension. */
	String PNG_EXTENSION = ".png";
	/** Constant used to store text comma separator with space. */
	String COMMA_SEPARATOR_STRING_WITH_SPACE = ", ";
	/** Constant used to store Aberration track name. */
	String ABERRATION_TRACK = "AberrationTrack";
	/** Constant used to store Ballele frequency track name. */
	String BALLELE_FREQUENCY = "BAlleleFrequency";
	/** Constant used to store scatter plot track name. */
	String SCATTER_PLOT_TRACK = "ScatterPlot";
	/** Constant used to store structured log ratio string. */
	String STRUCTURED_LOG_RATIOS = "structuredLogRatios";
	/** Constant used to store use color scheme string. */
	String USE_COLOR_SCHEME = "USE_COLOR_SCHEME";
	/** Constant used to store scatter plot color scheme. */
	String SCATTER_PLOT_COLOR_SCHEME = "SCATTER_PLOT_COLOR_SCHEME";
	/** Constant used to store ballele frequency color scheme. */
	String BALLELE_FREQUENCY_COLOR_SCHEME = "BALLELE_FREQUENCY_COLOR_SCHEME";
	/** Constant used to store vertical string. */
	String VERTICAL   = "VERTICAL";
	/** Constant used to store bookmark name. */
	String COLUMN_BOOKMARK_NAME = "bookmark_name";
	/** Constant used to store bookmark id. */
	String COLUMN_BOOKMARK_ID   = "bookmark_id";
	/** Constant used to store bookmark group name. */
	String COLUMN_BOOKMARK_GROUP_NAME = "bookmark_group_name";
	/** Constant used to store bookmark group id. */
	String COLUMN_BOOKMARK_GROUP_ID = "bookmark_group_id";
	/** Constant used to store track color. */
	String TRACK_COLOR = "TRACK_COLOR";
	
	/** Constant used to store track interval height. */
	String INTERVAL_HEIGHT = "INTERVAL_HEIGHT";
	/** Constant used to store track font size. */
	String TRACK_FONT_SIZE = "TRACK_FONT_SIZE";
	/** Constant used to store show track interval text. */
	String SHOW_TRACK_INTERVAL_TEXT = "SHOW_TRACK_INTERVAL_TEXT";
	/** Constant used to indicate score should be enabled or not. */
	String ENABLE_TRACK_SCORE = "ENABLE_TRACK_SCORE";
	/** Constant used to store track display list. */
	String TRACK_DISPLAY_LIST = "TRACK_DISPLAY_LIST";
	/** Constant used to store analyzable target bed file constant text. */
	String ANALYZABLE_TARGET_BED_CONSTANT = "analyzabletarget.bed";
	/** Constant used to track genome view state. */
	String GENOME_VIEW_STATE = "GENOME_VIEW_STATE";
	
}
