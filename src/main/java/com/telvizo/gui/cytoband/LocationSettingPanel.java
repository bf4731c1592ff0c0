package com.telvizo.gui.cytoband;

import com.telvizo.app.CytoSeqMainPanel;
import com.telvizo.genepanel.entities.Bookmark;
import com.telvizo.genepanel.entities.Bookmarks;
import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.ICytoSeqMainPanelAware;
import com.telvizo.gui.util.BPMessageKeys;
import com.telvizo.gui.util.CytoSeqUtil;
import com.telvizo.ui.BookmarkMenuButton;
import com.jidesoft.hints.ListDataIntelliHints;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.SelectAllUtils;

import de.centigrade.agilentlaf.support.AgilentLafControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 
 * Panel for genomic location - this subclasses from JPanel and 
 * implements the functionalities of setting the genomic location.
 *
 */
public class LocationSettingPanel extends JPanel implements GenomicLocationListener, ICytoSeqMainPanelAware {

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Instance of the genomic location controller 
	 */
	GenomicLocationController glc = GenomicLocationController.getInstance();
	
	/**
	 * Label to display the size 
	 */
	JLabel labelsize = new JLabel();
	
	/**
	 * The "#" pattern with English symbols prints plain digits with no grouping in any locale,
	 * e.g. 1234567 gives "1234567".
	 */
	NumberFormat formatter = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
	
	/**
	 * Button to move the gene (to the left)
	 */
	private JideButton moveGeneLeftButton;
	
	/**
	 * Button to move the gene (to the right)
	 */
	private JideButton moveGeneRightButton;
	
	/**
	 * Text field for the location
	 */
	private JTextField textpos;
	
	private JComboBox<String>  selectedCombo;
	
	private ActionListener combolistener;
	
	private boolean initialized=false;
	
	/**
	 * {@link CytoSeqMainPanel}
	 */
	private CytoSeqMainPanel mainPanel;
	
	
	/**
	 * Instance of {@link BookmarkMenuButton}
	 */
	private BookmarkMenuButton bookmarkMenu;

	/**
	 * Initialization
	 */
	@Override
	public void init(CytoSeqMainPanel mainPanel) {

		// Runs once only, so this panel is added as a listener a single time.
		if (!initialized) {
			// Set the main panel
			this.mainPanel = mainPanel; 
			
			setOpaque(false);
			setBorder(null);
			setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS, 15));
			// createLocationPanel must run before genomicLocationUpdate, which writes to textpos,
			// labelsize and selectedCombo.
			add(createLocationPanel(), JideBoxLayout.VARY);
			add(new ZoomingPanel(), JideBoxLayout.FLEXIBLE);
			// Register as genomic location listener
			glc.addGenomicLocationListener(this);
			genomicLocationUpdate();
			initialized = true;
		}

	}

	/**
	 * Create location panel from the location setting panel
	 * 
	 * @return {@link JPanel}
	 */
	private JPanel createLocationPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		panel.setBorder(null);

		textpos = new JTextField(23);
		textpos.setBackground(new Color(235, 235, 235));
		textpos.setToolTipText(Messages.getMessage(BPMessageKeys.TYPE_BOOKMARK_GENE_LOCATION));
		SelectAllUtils.install(textpos);

		// Gene names are read once, for the GENOME_BUILD set at this moment.
		ListDataIntelliHints<String> intelliHints = new ListDataIntelliHints<String>(textpos,
				GeneLocationSearch.getAllGeneNames());
		intelliHints.setCaseSensitive(false);

		// Get the combo
		selectedCombo = new JComboBox<String>(glc.getAllChromosomeNames());
		selectedCombo.setSelectedItem(glc.getChrName());

		combolistener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				String chrName = (String) ((JComboBox<?>) e.getSource()).getSelectedItem();

				System.out.println("Selected Chromosome:" + chrName);

				// A combo change keeps the current start and stop and changes only the chromosome.
				glc.setCurrentLocation(chrName, glc.getStart(), glc.getStop());

			}
		};
		selectedCombo.addActionListener(combolistener);

		textpos.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent event) {
				super.keyReleased(event);
				if (KeyEvent.VK_ENTER == event.getKeyCode()) {
					String txt = ((JTextField) event.getSource()).getText();
					showEnteredLocation(txt);

				}
			}
		});
		
		textpos.addFocusListener(new FocusAdapter(){

			@Override
			public void focusGained(FocusEvent e) {
				super.focusGained(e);
				textpos.selectAll(); 
			}
			
		});

		setMoveGeneLeftButton(new JideButton(CytoSeqUtil.getImageIcon("moveGeneLeft.png"))); 
		getMoveGeneLeftButton().setButtonStyle(JideButton.TOOLBAR_STYLE);
		getMoveGeneLeftButton().setToolTipText(Messages.getMessage(BPMessageKeys.MOVE_PREV_ABERRATION));
		getMoveGeneLeftButton().setBorder(BorderFactory.createEmptyBorder( 3, 3, 3, 3));

		setMoveGeneRightButton(new JideButton(CytoSeqUtil.getImageIcon("moveGeneRight.png")));  
		getMoveGeneRightButton().setButtonStyle(JideButton.TOOLBAR_STYLE);
		getMoveGeneRightButton().setToolTipText(Messages.getMessage(BPMessageKeys.MOVE_NEXT_ABERRATION)); 
		getMoveGeneRightButton().setBorder(BorderFactory.createEmptyBorder( 3, 3, 3, 3));
		
		
		selectedCombo.setPreferredSize(new Dimension(65, 25));
		textpos.setPreferredSize(new Dimension(150, 21));
		
		int comp_x=0;
		panel.add(new JLabel(Messages.getMessage(BPMessageKeys.LOCATION_TEXT)+":"),new GridBagConstraints(comp_x++, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,1,0,0), 0, 0));
		panel.add(selectedCombo, new GridBagConstraints(comp_x++, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(0, 5, 0, 0), 0, 0));
		
		panel.add(textpos, new GridBagConstraints(comp_x++, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		
		// setBookmarkMenu must be called before init, or this dereferences null.
		getBookmarkMenu().setGenomeViewerListener(GenomicLocationController.getInstance());
		panel.add(getBookmarkMenu(), new GridBagConstraints(comp_x++, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 1, 0,0), 0, 0));
		panel.add(getMoveGeneLeftButton(),new GridBagConstraints(comp_x++, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0));
		// The negative left inset pulls the right arrow up against the left arrow.
		panel.add(getMoveGeneRightButton(),new GridBagConstraints(comp_x++, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -4, 0, 0), 0, 0));
		
		panel.add(labelsize,new GridBagConstraints(comp_x++, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		
		AgilentLafControl.get().setStyle(labelsize, ":bizlaf:BeveledBottom");
		AgilentLafControl.get().setStyle(selectedCombo, ":bizlaf:Separated");

		return panel;
	}

	/**
	 * @return the moveGeneLeftButton
	 */
	public JideButton getMoveGeneLeftButton() {
		return moveGeneLeftButton;
	}

	/**
	 * @param moveGeneLeftButton the moveGeneLeftButton to set
	 */
	public void setMoveGeneLeftButton(JideButton moveGeneLeftButton) {
		this.moveGeneLeftButton = moveGeneLeftButton;
	}

	/**
	 * @return the moveGeneRightButton
	 */
	public JideButton getMoveGeneRightButton() {
		return moveGeneRightButton;
	}

	/**
	 * @param moveGeneRightButton the moveGeneRightButton to set
	 */
	public void setMoveGeneRightButton(JideButton moveGeneRightButton) {
		this.moveGeneRightButton = moveGeneRightButton;
	}

	/**
	 * Sets the {@link BookmarkMenuButton}
	 */
	public void setBookmarkMenu(BookmarkMenuButton bookmarkMenu) {
		this.bookmarkMenu = bookmarkMenu;
	}

	/**
	 * Gets {@link BookmarkMenuButton}
	 */
	public BookmarkMenuButton getBookmarkMenu() {
		return bookmarkMenu;
	}

	/**
	 * Update the displayed genomic location from the controller
	 */
	@Override
	public void genomicLocationUpdate() {
		int start = glc.getStart();
		int stop =  glc.getStop();
		
		
		String size = GenomicLocationController.getDoubleAsExponentailStr(stop - start, 4, false);
		labelsize.setText( Messages.getMessage(BPMessageKeys.SIZE_WITH_COLON) + "(" + size + ")");
		textpos.setText(glc.getChrName() + " : " + formatter.format(start)+ " - " + formatter.format(stop));
		// The listener is detached while the selection is set here, so this update does not call
		// setCurrentLocation back on the controller.
		selectedCombo.removeActionListener(combolistener);
		selectedCombo.setSelectedItem(glc.getChrName());
		selectedCombo.addActionListener(combolistener);
		this.revalidate();
	}

	/**
	 * Get the group key
	 */
	@Override
	public String getGroupKey() {
		return "LOCATION_SETTING_GROUP";
	}


	/**
	 * Show the entered location.
	 * 
	 * @param inputText
	 */
	private void showEnteredLocation(String inputText) {
		boolean isNotFoundOrIncorrect = true;

		// Checks run in order and stop at the first success: coordinates, then bookmark, then
		// gene. Only the one that succeeds changes the location.
		if (!inputText.isEmpty() && inputText.trim().length() > 0 && (isValid_Chromosomal_Location(inputText)
				|| isValid_Bookmark_Location(inputText) || isValid_Gene_Location(inputText))) {
			isNotFoundOrIncorrect = false;
		}

		if (isNotFoundOrIncorrect == true) {
			JOptionPane.showMessageDialog(null, Messages.getMessage(BPMessageKeys.PROVIDE_VALID_lOCATION_BOOKMARK_GENE));
			// On failure the field goes back to the current location.
			textpos.setText(CytoSeqUtil.getChrStartStopDisplayTextString(glc.getChrName(), glc.getStart(), glc.getStop()));
		}
	}

	/**
	 * Check the entered gene location
	 * 
	 * @param inputText
	 * @return isValidCheck
	 */
	private boolean isValid_Gene_Location(final String inputText) {
		GeneLocationObject obj = GeneLocationSearch.searchGeneLocation(inputText.trim());
		if (obj != null) {
			glc.setCurrentLocation(obj.getChromosome(), obj.getStart(), obj.getStop());
			// Deferred so this text replaces whatever genomicLocationUpdate writes while the
			// location is being set.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					textpos.setText(obj.toString());
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * Validate the entered book mark location
	 * 
	 * @param inputText
	 * @return isValidBookMarkCheck
	 */
	private boolean isValid_Bookmark_Location(String inputText) {
		Bookmark bookMark = Bookmarks.getInstance().getBookMark(inputText.trim(), 5);
		if (bookMark != null) {
			glc.setCurrentLocation(bookMark.getChrName(), bookMark.getStart(), bookMark.getStop());
			return true;
		}
		return false;
	}

	/**
	 * Validate the entered chromosome location
	 * 
	 * @param inputText
	 * @return isValidChromosomeCheck
	 */
	private boolean isValid_Chromosomal_Location(String inputText) {

		// Any part the text leaves out keeps its value from the current location.
		String chrName = glc.getChrName();
		int start = glc.getStart();
		int stop = glc.getStop();
		/*
		 * A location may be pasted in the format [chrStr:start-stop]. 
		 * 		If the text is of the format [chr1:1000000-2000000], 
		 * 		then take this string before the "]" character, and after the "[" character.
		 * 
		 * Commas are ignored when parsing the chromosome co-ordinates.
		 */
		if (inputText.contains("[") && inputText.contains("]")) {
			inputText = inputText.substring(inputText.indexOf("[") + 1, inputText.indexOf("]"));
		}

		inputText = inputText.replaceAll(",", "");
		// Text that does not parse as coordinates, such as a gene symbol, ends in
		// NumberFormatException and returns false, so bookmark and gene lookups are tried next.
		try {
			// Entered: chr1 or 1 or chr1:44 or chr1:44-56 or 1-2314 or chr1-3546
			if (inputText.contains(":")) {
				String tempName = inputText.substring(0, inputText.indexOf(":")).trim().toLowerCase();

				// "chr" alone (length 3) falls through to parseInt and fails.
				if (tempName.startsWith("chr") && tempName.length() > 3) {
					chrName = "chr" + tempName.substring(3).toUpperCase();
				} else if ("x".equalsIgnoreCase(tempName))
					chrName = "chrX";
				else if ("y".equalsIgnoreCase(tempName))
					chrName = "chrY";
				else if ("m".equalsIgnoreCase(tempName))
					chrName = "chrM";
				else {
					int chr = Integer.parseInt(tempName);
					// Numbers 23 and above are rejected, so X and Y must be given by letter.
					if (chr < 23)
						chrName = "chr" + chr;
					else
						return false;
				}
			}

			if (inputText.contains(":") && inputText.contains("-")) {
				start = Integer.parseInt(inputText.substring(inputText.indexOf(":") + 1, inputText.indexOf("-")).trim());
				stop = Integer.parseInt(inputText.substring(inputText.indexOf("-") + 1).trim());
			}
			// "chr1:44" sets only start. stop keeps its current value, and the swap below reorders
			// them if needed.
			if (inputText.contains(":") && !inputText.contains("-")) {
				start = Integer.parseInt(inputText.substring(inputText.indexOf(":") + 1).trim());
			}
			if (!inputText.contains(":") && inputText.contains("-")) {
				start = Integer.parseInt(inputText.substring(0, inputText.indexOf("-")).trim());
				stop = Integer.parseInt(inputText.substring(inputText.indexOf("-") + 1).trim());
			}
			// A bare number centres the current width on it. Example: width 200 and input 1000
			// give 900 to 1100. Clamping start to 0 keeps the width.
			if (!inputText.contains(":") && !inputText.contains("-")) {
				int currentSize = glc.getStop() - glc.getStart();

				start = Integer.parseInt(inputText.trim()) - (currentSize / 2);
				if (start < 0)
					start = 0;
				stop = start + currentSize;
			}

			if (start > stop) {
				int temp = start;
				start = stop;
				stop = temp;
			}
			// Only stop is clamped to the chromosome end. start is not checked against it.
			int maxStop = GenomeBuild.getChrMaxStop(chrName);

			if (stop > maxStop)
				stop = maxStop;

			glc.setCurrentLocation(chrName, start, stop);
			// The text is re-read from the controller, so it shows the values the controller
			// actually holds.
			textpos.setText(CytoSeqUtil.getChrStartStopDisplayTextString(glc.getChrName(), glc.getStart(), glc.getStop()));
		} catch (NumberFormatException ne) {
			return false;
		}
		return true;
	}
	
	/**
	 * @return the locTxtField 
	 */
	public JTextField getLocTxtField() {
		return textpos;
	} 
 
}
