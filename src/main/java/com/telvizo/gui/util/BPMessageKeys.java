package com.telvizo.gui.util;

/**
 * This interface file defines keys for popular messages used in cytosequencer software.
 */

public interface BPMessageKeys{

	/** Constant representing base message key. */
	int KEY_BASE					= 200000;
	
	/** Constant representing cytosequencer message key. */
	int CYTOSEQ_TRIAGE_UI 			= KEY_BASE + 1;
	/** Constant representing search bookmark hint text message key. */
	int SEARCH_BOOKMARK_HINT_TEXT	= KEY_BASE + 2;
	/** Constant representing close text message key. */
	int CLOSE_TEXT  				= KEY_BASE + 3;
	/** Constant representing save bookmark text message key. */
	int SAVE_BOOKMARK_TEXT   		= KEY_BASE + 4;
	
	/** Constant representing group name column text message key. */
	int GROUP_NAME_COLUMN_TEXT 		= KEY_BASE + 5;
	/** Constant representing stop column text message key. */
	int STOP_COLUMN_TEXT			= KEY_BASE + 6;
	/** Constant representing start column text message key. */
	int START_COLUMN_TEXT  			= KEY_BASE + 7;
	/** Constant representing chromosome column text message key. */
	int CHROMOSOME_COLUMN_TEXT  	= KEY_BASE + 8;
	/** Constant representing name column text message key. */
	int NAME_COLUMN_TEXT  	        = KEY_BASE + 9;
	
	/** Constant representing delete text message key. */
	int DELETE_TEXT           		= KEY_BASE + 10;
	/** Constant representing add bookmark text message key. */
	int ADD_BOOKMARK_TEXT       	= KEY_BASE + 11;
	/** Constant representing add group text message key. */
	int ADD_GROUP_TEXT          	= KEY_BASE + 12;
	/** Constant representing bookmark list text message key. */
	int BOOKMARK_LIST_TEXT          = KEY_BASE + 13;
	/** Constant representing bookmark groups text message key. */
	int BOOKMARK_GROUPS_TEXT        = KEY_BASE + 14;
	/** Constant representing bookmark text message key. */
	int BOOKMARK_TEXT        		= KEY_BASE + 15;
	/** Constant representing add new location text message key. */
	int ADD_NEW_LOCATION_TEXT       = KEY_BASE + 16;
	/** Constant representing manage bookmarks title message key. */
	int MANAGE_BOOKMARKS_TITLE      = KEY_BASE + 17;
	/** Constant representing edit text message key. */
	int EDIT_TEXT      				= KEY_BASE + 18;
	/** Constant representing rename text message key. */
	int RENAME_TEXT      			= KEY_BASE + 19;
	/** Constant representing cancel text message key. */
	int CANCEL_TEXT      			= KEY_BASE + 20;
	/** Constant representing show location text message key. */
	int SHOW_LOCATION_TEXT      	= KEY_BASE + 21;
	/** Constant representing OK text message key. */
	int OK_TEXT      				= KEY_BASE + 22;
	
	/** Constant representing add new group text message key. */
	int ADD_NEW_GROUP_TEXT         	= KEY_BASE + 23;
	/** Constant representing group text message key. */
	int GROUP_TEXT                 	= KEY_BASE + 24;
	/** Constant representing group name message key. */
	int GROUP_NAME_TEXT            	= KEY_BASE + 25;
	/** Constant representing add text message key. */
	int ADD_TEXT             	    = KEY_BASE + 26;
	/** Constant representing group name input message key. */
	int ENTER_GROUP_NAME_TEXT       = KEY_BASE + 27;
	/** Constant representing bookmark already exists message key. */
	int BOOKMARK_ALREADY_EXIST  	= KEY_BASE + 28;
	
	/** Constant representing error text message key. */
	int ERROR_TEXT                  = KEY_BASE + 29;
	/** Constant representing name text message key. */
	int NAME_TEXT                   = KEY_BASE + 30;
	/** Constant representing location text message key. */
	int LOCATION_TEXT               = KEY_BASE + 31;
	/** Constant representing loss text message key. */
	int LOSS_TEXT                   = KEY_BASE + 32;
	/** Constant representing gain text message key. */
	int GAIN_TEXT                   = KEY_BASE + 33;
	/** Constant representing color text message key. */
	int COLOR_TEXT                  = KEY_BASE + 34;
	/** Constant representing loh text message key. */
	int LOH_TEXT                    = KEY_BASE + 35;
	/** Constant representing b allele text message key. */
	int B_ALLELE_TEXT               = KEY_BASE + 36;
	
	
	/** Constant representing scatter plot text message key. */
	int SCATTER_PLOT_TEXT          = KEY_BASE + 37;
	/** Constant representing aberration text message key. */
	int ABBERATION_TEXT			   = KEY_BASE + 38;
	/** Constant representing configure colors text message key. */
	int CONFIGURE_COLORS_TEXT       = KEY_BASE + 39;
	/** Constant representing range text message key. */
	int RANGE_TEXT                  = KEY_BASE + 40;
	/** Constant representing configure number of genes text message key. */
	int CONFIGURE_NUMBER_OF_GENES   = KEY_BASE + 41;
	
	/** Constant representing horizontal text message key. */
	int HORIZONTAL                  = KEY_BASE + 42;
	/** Constant representing vertical text message key. */
	int VERTICAL		            = KEY_BASE + 43;
	/** Constant representing genome view style text message key. */
	int GENOME_VIEW_STYLE		    = KEY_BASE + 44;
	/** Constant representing show text message key. */
	int SHOW     		            = KEY_BASE + 45;
	/** Constant representing hide text message key. */
	int HIDE                        = KEY_BASE + 46;
	/** Constant representing show genes aberration panel message key. */
	int SHOW_GENES_ABERRATION_PANEL = KEY_BASE + 47;
	/** Constant representing cytoband information style message key. */
	int CYTO_BAND_INFO_STYLE	    = KEY_BASE + 48;
	/** Constant representing overlaid text message key. */
	int OVERLAID                    = KEY_BASE + 49;
	/** Constant representing stacked text message key. */
	int STACKED                     = KEY_BASE + 50;
	/** Constant representing rendering style text message key. */
	int RENDERING_STYLE				= KEY_BASE + 51;
	/** Constant representing configure style text message key. */
	int CONFIGURE_STYLE				= KEY_BASE + 52;
	/** Constant representing general text message key. */
	int GENERAL                     = KEY_BASE + 53;
	/** Constant representing color setting text message key. */
	int COLOR_SETTING               = KEY_BASE + 54;
	/** Constant representing track text message key. */
	int TRACK                       = KEY_BASE + 55;
	/** Constant representing reset all text message key. */
	int RESET_ALL                   = KEY_BASE + 56;
	/** Constant representing OK text message key. */
	int OK			                = KEY_BASE + 57;
	/** Constant representing apply text message key. */
	int APPLY			            = KEY_BASE + 58;
	/** Constant representing delete confirmation message key. */
	int DELETE_CONFIRAMATION_MESSAGE= KEY_BASE + 59;
	/** Constant representing confirmation text message key. */
	int CONFIRAMATION               = KEY_BASE + 60;
	/** Constant representing default bookmarks updated message key. */
	int DEFAULT_BOOKMARKS_UPDATED_MESSAGE = KEY_BASE + 61;
	/** Constant representing bookmarks updated message key. */
	int BOOKMARKS_UPDATED_MESSAGE         = KEY_BASE + 62;
	/** Constant representing multiple bookmarks updated message key. */
	int MULIPLE_BOOKMARKS_UPDATED_MESSAGE = KEY_BASE + 63;
	/** Constant representing input name message key. */
	int INPUT_NAME_MESSAGE                = KEY_BASE + 64;
	/** Constant representing bookmark group renamed message key. */
	int BOOKMARK_GROUP_RENAMED_MESSAGE    = KEY_BASE + 65;
	
	/** Constant representing select track message key. */
	int SELECT_TRACK                      = KEY_BASE + 66;
	/** Constant representing forward strand message key. */
	int FORWARD_STRAND                    = KEY_BASE + 67;
	/** Constant representing reverse strand message key. */
	int REVERSE_STRAND                    = KEY_BASE + 68;
	/** Constant representing interval line message key. */
	int INTERVAL_LINE                     = KEY_BASE + 69;
	/** Constant representing interval text message key. */
	int INTERVAL_TEXT                     = KEY_BASE + 70;
	/** Constant representing change color message key. */
	int CHANGE_COLOR                      = KEY_BASE + 71;
	/** Constant representing change appearance message key. */
	int CHANGE_APPEARANCE                 = KEY_BASE + 72;
	/** Constant representing font size message key. */
	int FONT_SIZE                         = KEY_BASE + 73;
	/** Constant representing change font and score message key. */
	int CHANGE_FONT_AND_SCORE             = KEY_BASE + 74;
	/** Constant representing display mode message key. */
	int DISPLAY_MODE                      = KEY_BASE + 75;
	/** Constant representing interval height message key. */
	int INTERVAL_HEIGHT                   = KEY_BASE + 76;
	/** Constant representing preview message key. */
	int PREVIEW                           = KEY_BASE + 77;
	/** Constant representing show interval label text message key. */
	int SHOW_INTERVAL_LABEL_TEXT          = KEY_BASE + 78;
	/** Constant representing enable score message key. */
	int ENABLE_SCORE                      = KEY_BASE + 79;
	
	/** Constant representing bookmark created confirmation message key. */
	int BOOKMARK_CREATE_CONFIRMATION_MESSAGE = KEY_BASE + 80;
	/** Constant representing add bookmark all features message key. */
	int BOOKMARK_ALL_FEATURES             = KEY_BASE + 81;
	/** Constant representing bookmark all features started in background message key. */
	int BOOKMARK_ALL_FEATURES_STARTED_IN_BACKGROUND = KEY_BASE + 82;
	/** Constant representing search text message key. */
	int SEARCH                            = KEY_BASE + 83;
	/** Constant representing current zoom level message key. */
	int CURRENT_ZOOM                      = KEY_BASE + 84; 
	/** Constant representing all message key. */
	int ALL                               = KEY_BASE + 85;
	/** Constant representing total rows message key. */
	int TOTAL_ROWS                        = KEY_BASE + 86;
	/** Constant representing total rows value is zero message key. */
	int TOTAL_ROWS_WITH_ZERO              = KEY_BASE + 87;
	/** Constant representing tracks imported by the application message key. */
	int APPLICATION_IMPORTED_TRACKS       = KEY_BASE + 88; 
	
	/** Constant representing display track header message key. */
	int DISPLAY_TRACK_HEADER              = KEY_BASE + 89; 
	
	/** Constant representing select track to display message key. */
	int SELECT_TRACK_TO_DISPLAY           = KEY_BASE + 90;
	
	/** Constant representing change display mode message key. */
	int CHANGE_DISPLAY_MODE               = KEY_BASE + 91;
	/** Constant representing hide annotation name message key. */
	int HIDE_ANNOTAION_NAME               = KEY_BASE + 92; 
	/** Constant representing display table data message key. */
	int DISPLAY_TABLE_DATA                = KEY_BASE + 93; 
	/** Constant representing combine track message key. */
	int COMBINE_TRACK                     = KEY_BASE + 94; 
	
	/** Constant representing select track to diplayed message key. */
	int SELECT_TRACK_TO_DISPLYED          = KEY_BASE + 95;
	/** Constant representing track data in table message key. */
	int TRACK_DATA_IN_TABLE               = KEY_BASE + 96;
	/** Constant representing track data as table message key. */
	int TRACK_DATA_AS_TABLE               = KEY_BASE + 97;
	/** Constant representing show/hide track header message key. */
	int SHOW_HIDE_TRACK_HEADER = KEY_BASE + 98;
	/** Constant representing hide track header message key. */
	int HIDE_TRACK_HEADER = KEY_BASE + 99;
	/** Constant representing show track header message key. */
	int SHOW_TRACK_HEADER = KEY_BASE + 100;
	/** Constant representing toggle track display mode message key. */
	int TOGGLE_TRACK_DISPLAY_MODE = KEY_BASE + 101;
	/** Constant representing Squish track display mode message key. */
	int SQUISH_TRACK_DISPLAY_MODE = KEY_BASE + 102;
	/** Constant representing show/hide track label message key. */
	int SHOW_HIDE_TRACK_LABEL = KEY_BASE + 103;
	/** Constant representing show track label message key. */
	int SHOW_TRACK_LABEL = KEY_BASE + 104;
	/** Constant representing hide track label message key. */
	int HIDE_TRACK_LABEL = KEY_BASE + 105;
	/** Constant representing show track data as table message key. */
	int SHOW_TRACK_DATA_AS_TABLE = KEY_BASE + 106;
	/** Constant representing combine separate track panel message key. */
	int COMBINE_SEPARATE_TRACK_PANEL = KEY_BASE + 107;
	/** Constant representing separate track panel message key. */
	int SEPARATE_TRACK_PANEL = KEY_BASE + 108;
	/** Constant representing combine track panel message key. */
	int COMBINE_TRACK_PANEL = KEY_BASE + 109;
	/** Constant representing load track from file message key. */
	int LOAD_TRACK_FROM_FILE = KEY_BASE + 110;
	/** Constant representing default bookmarks message key. */
	int DEFAULT_BOOKMARKS = KEY_BASE + 111;
	/** Constant representing bookmark current location message key. */
	int BOOKMARK_CURRENT_LOCATION = KEY_BASE + 112;
	/** Constant representing bookmark new location message key. */
	int BOOKMARK_NEW_LOCATION = KEY_BASE + 113;
	/** Constant representing position message key. */
	int POSITION = KEY_BASE + 114;
	/** Constant representing type bookmark gene location message key. */
	int TYPE_BOOKMARK_GENE_LOCATION = KEY_BASE + 115;
	/** Constant representing move to previous abberation message key. */
	int MOVE_PREV_ABERRATION = KEY_BASE + 116;
	/** Constant representing move to next abberation message key. */
	int MOVE_NEXT_ABERRATION = KEY_BASE + 117;
	/** Constant representing size with colon message key. */
	int SIZE_WITH_COLON = KEY_BASE + 118;
	/** Constant representing provide valid location bookmark message key. */
	int PROVIDE_VALID_lOCATION_BOOKMARK_GENE = KEY_BASE + 119;
	/** Constant representing show horizontal grid lines message key. */
	int SHOW_HORIZONTAL_GRID_LINES = KEY_BASE + 120;
	/** Constant representing hide horizontal grid lines message key. */
	int HIDE_HORIZONTAL_GRID_LINES = KEY_BASE + 121;
	/** Constant representing save screenshots message key. */
	int SAVE_SCREENSHOTS = KEY_BASE + 122;
	/** Constant representing hide vertical grid label message key. */
	int HIDE_VERTICAL_GRID_LABEL = KEY_BASE + 123;
	/** Constant representing show vertical grid label message key. */
	int SHOW_VERTICAL_GRID_LABEL = KEY_BASE + 124;
	/** Constant representing shows/hide aberrations message key. */
	int SHOW_HIDE_ABERRATION = KEY_BASE + 125;
	/** Constant representing show/hide loh message key. */
	int SHOW_HIDE_LOH = KEY_BASE + 126;
	/** Constant representing show/hide scatter plot message key. */
	int SHOW_HIDE_SCATTER_PLOT = KEY_BASE + 127;
	/** Constant representing show/hide horizontal grid lines message key. */
	int SHOW_HIDE_HORIZONTAL_GRID_LINES = KEY_BASE + 128;
	/** Constant representing zoom with mouse click message key. */
	int ZOOM_WITH_MOUSE_CLICK = KEY_BASE + 129;
	/** Constant representing gain with colon message key. */
	int GAIN_WITH_COLON = KEY_BASE + 130;
	/** Constant representing loss with colon message key. */
	int LOSS_WITH_COLON = KEY_BASE + 131;
	/** Constant representing loh with colon message key. */
	int LOH_WITH_COLON = KEY_BASE + 132;
	/** Constant representing hide range aberration message key. */
	int HIDE_ABERRATION = KEY_BASE + 133;	
	/** Constant representing show range aberration message key. */
	int SHOW_ABERRATION = KEY_BASE + 134;	
	/** Constant representing add to bookmark message key. */
	int ADD_TO_BOOKMARK = KEY_BASE + 135;
	/** Constant representing hide ballele frequency items message key. */
	int HIDE_BALLELE_FREQUENCY = KEY_BASE + 136;
	/** Constant representing show ballele frequency items message key. */
	int SHOW_BALLELE_FREQUENCY = KEY_BASE + 137;
	/** Constant representing hide loh items message key. */
	int HIDE_LOH = KEY_BASE + 138;
	/** Constant representing show loh items message key. */
	int SHOW_LOH = KEY_BASE + 139;
	/** Constant representing hide scatter plot items message key. */
	int HIDE_SCATTER_PLOT = KEY_BASE + 140;
	/** Constant representing show scatter plot items message key. */
	int SHOW_SCATTER_PLOT = KEY_BASE + 141;
	/** Constant representing Add Call to popup menu message key. */
	int ADD_CALL = KEY_BASE + 142;
	/** Constant representing Edit Call from popup menu message key. */
	int EDIT_CALL = KEY_BASE + 143;
	
}
