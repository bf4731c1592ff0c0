package com.telvizo.gui.cytoband;

import com.telvizo.genepanel.ui.utils.AgilentSwingUtil;
import com.telvizo.genepanel.utility.BandInfo;
import com.telvizo.genepanel.utility.CytobandInfo;
import com.telvizo.genepanel.utility.GenomeBuild;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.gui.GenomicLocationController;
import com.telvizo.gui.datapanels.entity.Preferences;
import com.telvizo.gui.util.BPMessageKeys;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Displays a representation of the cytobands for a chromosome and highlights a
 * region on that chromosome. Also contains capability to convert the chromosome
 * location (pixel location within cytoband) to genome coordinates.<p/>
 */

public class CytoBandForTracks extends JPanel {

	private static final long serialVersionUID = 1L;

	private int GAP = 15;

	private boolean showCursor = true;

	private boolean viewRotated = false;

	private Font labelFont = new Font("SansSerif", Font.PLAIN, 9);

	BufferedImage img = null;

	JPanel scalePanel;

	private AlphaComposite halfBlend = AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 0.5f);

	private BufferedImage bi = new BufferedImage(5, 5,
			BufferedImage.TYPE_INT_RGB);

	private TexturePaint tp = new TexturePaint(bi, new Rectangle(0, 0, 5, 5));

	private BasicStroke dashed = new BasicStroke(1.5f, BasicStroke.CAP_SQUARE,
			BasicStroke.JOIN_ROUND, 3.0f, new float[] { 3.0f }, 0.0f);
	private BasicStroke dotted = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE,
			BasicStroke.JOIN_MITER, 1.0f, new float[] { 2.0f }, 0.0f);

	public static Color INNER_TRANSPARENT = new Color(0, 255, 255, 45);

	/**
	 * Each channel is half of INNER_TRANSPARENT's, giving opaque (0, 127, 127).
	 */
	public static Color LINE_COLOR = new Color(
			INNER_TRANSPARENT.getRed() / 2,
			INNER_TRANSPARENT.getGreen() / 2,
			INNER_TRANSPARENT.getBlue() / 2);

	// false indicated small cytoband
	private boolean big = true;

	private long maxPosition;

	private BandInfo[] bands;

	private String chrName;

	private boolean selected = true;

	private boolean showToolTip = true;

	private boolean showBandInfo = true;
	private boolean verticalBandInfo = false;

	double minStart = 0, maxStop = 0, imgRatio = 0, imgWidth = 0,
			maxLabelWidth = 0;
	double _rectStart = 0.0, _rectEnd = 0.0, _screenRectStart = 0.0,
			_screenRectEnd = 0.0, _rectWidth = 0;

	float _x, _y;

	String _label;

	private boolean _draggingMinRangeMarker, _draggingMaxRangeMarker, _draggingMoveMarker,
			_draggingNewLocation, _jumpMarker;

	GenomicLocationController glc;

	/**
	 * Constructor
	 *
	 * @param showResultSet
	 *            not used.
	 * @param chrName
	 *            chromosome name.
	 * @param startPos
	 *            , chromosome start position for track
	 * @param endPos
	 *            chromosome end position for track
	 */
	public CytoBandForTracks(boolean showResultSet, String chrName, int startPos,
			int endPos) {

		glc = GenomicLocationController.getInstance();

		setCursor(new Cursor(Cursor.HAND_CURSOR));

		setOpaque(false);
		big = true;
		this.chrName = chrName;
		_rectStart = startPos;
		_rectEnd = endPos;
		verticalBandInfo = Preferences.getPreferences().isEnabledDisabled("SHOW_VERTICAL_BANDINFO");
		// With vertical labels, GAP is 32 and the preferred size is 128x64. Otherwise GAP is 16
		// and the size is 64x32.
		GAP = verticalBandInfo ? 32 : 16;

		if (big) {
			setPreferredSize(new Dimension(GAP * 4, GAP * 2));
			setMinimumSize(new Dimension(GAP * 4, GAP * 2));
		}

		init();
		calculateBandInfo();
	}

	public void init() {
		MouseInputAdapter mia = makeMouseListener();
		addMouseListener(mia);
		addMouseMotionListener(mia);
		addMouseWheelListener(mia);

	}

	private JPanel createScalePanel() {
		final Font  fontlabel = new Font("Arial", Font.PLAIN, 9);
		// The "#" pattern prints whole numbers only. The fixed locale keeps digit symbols the same
		// on every system.
		DecimalFormat formatter = new DecimalFormat("#",DecimalFormatSymbols.getInstance(Locale.ENGLISH));

		scalePanel = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			public void paint(Graphics g) {

				super.paint(g);
				Dimension dim = getSize();
				Graphics2D g2 = (Graphics2D) g;

				g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
						RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g2.setRenderingHint(RenderingHints.KEY_RENDERING,
						RenderingHints.VALUE_RENDER_QUALITY);
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);

				// add a translucent background
				g2.setFont(fontlabel);
				g2.setColor(INNER_TRANSPARENT);
				g2.fillRect(0, 0, dim.width, dim.height);

				double rectStart = getRectStart();
				double rectEnd = getRectEnd();
				// There is one tick per 100 image pixels. Images under 100 pixels tall draw no
				// scale text, and without an image 800 ticks are used.
				int divisions = (img == null) ? 800 : img.getHeight() / 100;
				for (int i = 0; i < divisions; i++) {
					if (i == 0) {
						String sStart = formatter.format(rectStart);
						g2.setColor(Color.black);
						g2.drawString(sStart, 3, 10);
					} else if (i == divisions - 1) {
						String sEnd = formatter.format(rectEnd);
						// The end label is right-aligned by assuming about 5 pixels per character.
						int sx = sEnd.length() * 5;
						g2.drawString(sEnd, dim.width - sx, 10);
					} else {
						// Ticks are spread evenly from start to end. For example, 1000..2000 with
						// 5 divisions gives 1000, 1250, 1500, 1750 and 2000.
						String s = formatter.format(rectStart + (rectEnd - rectStart)
								* (i / (divisions - 1.0)));
						int x = (int) ((double) dim.width * (i / (divisions - 1.0)));
						g2.setColor(Color.black);
						g2.drawLine(x, 0, x, 8);
						g2.drawString(s, x + 3, 10);
					}
				}
			}
		};

		scalePanel.setBorder(new PartialLineBorder(LINE_COLOR, 2, 12));

		return scalePanel;
	}

	public JPanel getScalePanel() {
		return scalePanel;
	}

	/**
	 * Indicates whether a cursor should follow the mouse pointer location
	 *
	 * @return true if the cursor should follow a pointer
	 */
	public boolean isShowCursor() {

		return showCursor;
	}

	/**
	 * Sets whether the cursor should follow a pointer
	 *
	 * @param showCursor
	 *            true to have a cursor follow the mouse pointer
	 */
	public void setShowCursor(boolean showCursor) {

		this.showCursor = showCursor;
	}

	/**
	 * Allows the cursor to be set back to the default mouse pointer
	 */
	public void setDefaultCursor() {

		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	/**
	 * Set chromosome name; Find bands information for the indicated chromosome.
	 *
	 * @param chrName
	 *            chromosome name.
	 */
	public void setChrInfo(String chrName) {

		this.chrName = chrName;
		// This must be reset first, or a shorter chromosome would keep the longer one's maxStop.
		minStart = maxStop = 0;
		calculateBandInfo();

	}

	/**
	 * Calculate band information for the given chromosome name The start and
	 * stop location are calculated from the Band information.
	 */
	private void calculateBandInfo() {

		if (chrName == null || chrName.trim().isEmpty()) {
			return;
		}
		CytobandInfo cytoBandInfo = GenomeBuild.getCytoband(chrName);
		if (cytoBandInfo != null) {
			int bandCount = cytoBandInfo.getLabel().length;

			// Allocate per band
			BandInfo[] ba = new BandInfo[bandCount];
			String[] labels = cytoBandInfo.getLabel();
			String[] stains = cytoBandInfo.getStain();
			double[][] values = cytoBandInfo.getStartStop();
			for (int i = 0; i < bandCount; i++) {
				ba[i] = new BandInfo();
				ba[i].label = labels[i];
				ba[i].stain = stains[i];
				ba[i].start = (int) values[i][0];
				ba[i].stop = (int) values[i][1];
				// minStart starts at 0 and can only fall, and maxStop can only grow. This is why
				// setChrInfo resets both before recalculating.
				if (minStart > ba[i].start)
					minStart = ba[i].start;
				if (maxStop < ba[i].stop)
					maxStop = ba[i].stop;
			}

			bands = ba;
			// When no cytoband data exists for the name, the previous bands and limits are kept.
			maxPosition = GenomeBuild.getAllChrMaxStop();
		}

	}

	/**
	 * Paints the chromosome
	 */
	@Override
	public void paint(Graphics g) {

		// Nothing at all is painted without a chromosome name, not even the default background.
		if (chrName == null || chrName.trim().isEmpty()) {
			return;
		}
		((Graphics2D) g).setStroke(new BasicStroke(0.5f));

		refreshImage();
		if (img != null) {
			if (!isViewRotated()) {
				g.drawImage(img, 0, 0, this);
			} else {
				((Graphics2D) g).translate(0, img.getWidth());
				((Graphics2D) g).rotate(-Math.toRadians(90));
				g.drawImage(img, 0, 0, this);
				// Revert transformations
				((Graphics2D) g).rotate(Math.toRadians(90));
				((Graphics2D) g).translate(0, -img.getWidth());

			}
		} else {
			super.paint(g);
		}
	}

	/**
	 * Refreshes the band image
	 */
	public void refreshImage() {

		// reCreateImage always returns true, so the image is rebuilt from the bands on every
		// paint.
		if (reCreateImage())
			img = null;

		if (img == null && getWidth() > 0 && getHeight() > 0) {
			if (!isViewRotated()) {
				img = (BufferedImage) createImage(getWidth(), getHeight());
			} else {
				// In the rotated view, the image is built in unrotated shape, with width and
				// height swapped. paint turns it onto the panel.
				img = new BufferedImage(getHeight(), getWidth(),
						BufferedImage.TYPE_INT_ARGB);
			}

			if (bands != null) {
				Graphics2D g2 = (Graphics2D) img.getGraphics();
				drawBands(g2, bands);
				g2.dispose();
				// The highlight is drawn only when bands exist. Without bands, the image stays
				// blank.
				drawRectForRange(_rectStart, _rectEnd);
			}
		}
	}

	private void drawBands(Graphics2D g2, BandInfo[] bands) {

		double chrLength = big ? maxStop - minStart : maxPosition;
		double start, length;
		// Calculate the Ratio of the size this picture needs to be to the
		// maximum size of the chromosome.
		imgRatio = (double) (img.getHeight() - 1) / chrLength;

		// In vertical label mode, 32 pixels are kept for the label text.
		imgWidth = verticalBandInfo ? img.getWidth() - 32 : img.getWidth();

		g2.setFont(labelFont);

		// The layout is in tenths of the usable width. With a width of 100, tiny is 10, the band
		// column starts at x = 20 and is 60 wide. This leaves tiny on the left for labels and the
		// rest on the right.
		double tiny
		= imgWidth * 0.1;
		maxLabelWidth = tiny;
		imgWidth -= tiny * 4;

		int stain;
		Color fillColor;
		for (int i = 0; i < bands.length; i++) {
			BandInfo bandInfo = bands[i];
			start = bandInfo.start;
			length = bandInfo.stop - start;
			String stainName = bandInfo.stain;
			_label = bandInfo.label;
			Rectangle2D bandRect = new Rectangle2D.Double();
			double yOffset = ((start - minStart) * imgRatio);
			double bandLength = length * imgRatio;
			bandRect.setFrame(maxLabelWidth + tiny, yOffset, imgWidth,
					bandLength);

			if (stainName == null) {
				stainName = ""; 
			}
			if (stainName.startsWith("acen")) {

				// Centromere bands are narrowed by tiny on both sides so they stand out from the
				// arms.
				bandRect.setFrame(bandRect.getX() + tiny, bandRect.getY(),
						bandRect.getWidth() - (tiny * 2), bandRect.getHeight());
				drawBand(
						g2,
						bandRect,
						new GradientPaint((int) bandRect.getX(),
								(int) bandRect.getCenterY(), Color.black,
								(int) bandRect.getCenterX(),
								(int) bandRect.getCenterY(), Color.lightGray,
								true), Color.black);

			} else if (stainName.startsWith("gpos")) {

				stain = 0;
				try {
					// The digits after "gpos" give the intensity. A suffix that is missing or not
					// a number counts as 100, the darkest.
					stain = Integer.parseInt(stainName.substring(4));
				} catch (Exception nfe) {
					stain = 100;
				}
				// Negative ratio
				stain = 128 - (stain * 128 / 100);
				Color startColor = new Color(stain, stain, stain);
				Color endColor = new Color(stain + 128, stain + 128, stain
						+ 128);

				drawBand(
						g2,
						bandRect,
						new GradientPaint((int) bandRect.getX(),
								(int) bandRect.getCenterY(), startColor,
								(int) bandRect.getCenterX(),
								(int) bandRect.getCenterY(), endColor, true),
								Color.black);

			} else if (stainName.startsWith("gvar")) {

				fillColor = Color.gray;
				// The texture comes from an image that is never drawn into, so it is solid black.
				// The gradient is then blended over it at 50%.
				g2.setPaint(tp);
				g2.fill(bandRect);
				Composite oldComposite = g2.getComposite(); // preserve state
				// of composite

				GradientPaint bandColor = new GradientPaint((int) bandRect.getX(),
						(int) bandRect.getCenterY(), fillColor,
						(int) bandRect.getCenterX(),
						(int) bandRect.getCenterY(), Color.white, true);
				g2.setComposite(halfBlend);
				drawBand(g2, bandRect, bandColor, Color.black);
				g2.setComposite(oldComposite); // put back the old composite
				// state
			} else if (stainName.startsWith("stalk")) {

				bandRect.setFrame(bandRect.getX() + tiny, bandRect.getY(),
						bandRect.getWidth() - (tiny * 2), bandRect.getHeight());
				g2.setPaint(tp);
				g2.fill(bandRect);

				Composite oldComposite = g2.getComposite(); // preserve state
				// of composite

				GradientPaint bandColor = new GradientPaint(
						(int) bandRect.getX() - 1,
						(int) bandRect.getCenterY() - 1, Color.gray,
						(int) bandRect.getCenterX(),
						(int) bandRect.getCenterY(), Color.white, true);
				g2.setComposite(halfBlend);
				drawBand(g2, bandRect, bandColor, Color.black);
				g2.setComposite(oldComposite); // put back the old composite
				// state
			} else {
				drawBand(
						g2,
						bandRect,
						new GradientPaint((int) bandRect.getX(),
								(int) bandRect.getCenterY(), Color.lightGray,
								(int) bandRect.getCenterX(),
								(int) bandRect.getCenterY(), Color.white, true),
								Color.black);

				// Labels are drawn only for bands that fall through to this default stain branch.
				if (showBandInfo) {
					AffineTransform restore = g2.getTransform();

					if (verticalBandInfo) {
						// vertical

						g2.translate(GAP, (int) bandRect.getCenterY() + 3);
						g2.drawString(_label, 0, 0);
					} else {
						// Rotate 90 degrees
						g2.rotate(Math.toRadians(90));
						// After the 90 degree turn, the band axis runs along x. The translate
						// brings the text back inside the image.
						g2.translate(0, -img.getWidth());

						g2.drawString(_label, (int) yOffset + 2,
								(int) bandRect.getWidth() - (int) maxLabelWidth
								+ 2);

					}
					// The transform is restored so the next band is not drawn rotated.
					g2.setTransform(restore);
				}
			}

		}

	}

	private void drawBand(Graphics2D g2, Rectangle2D band, GradientPaint bandColor,
			Color borderColor) {
		g2.setPaint(bandColor);
		g2.fill(band);
		g2.setColor(borderColor);
		g2.draw(band);
	}

	public boolean reCreateImage() {
		return true;
	}

	/**
	 * Sets whether the chromosome is selected and updates the cursor
	 *
	 * @param selected
	 *            enable/disable/.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
		if (this.selected) {
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		} else {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Checks whether the chromosome is selected
	 * 
	 * @return true if Chromosome is selected
	 */
	public boolean isSelected() {
		return selected;
	}

	public String getChrName() {
		return chrName;
	}

	public double getMinStart() {
		return minStart;
	}

	public double getMaxStop() {
		return maxStop;
	}

	/**
	 * Set the screen start position of the highlighted range
	 * 
	 * @param value
	 */
	public void setScreenRectStart(double value) {
		_screenRectStart = value;
	}

	/**
	 * Set the screen end position of the highlighted range
	 * 
	 * @param value
	 */
	public void setScreenRectEnd(double value) {
		_screenRectEnd = value;
	}

	/**
	 * Draws the highlighted range with the given start and end position onto
	 * the band image
	 */
	public void drawRectForRange(double startLoc, double endLoc) {
		if (img == null)
			return;
		// The end is clamped to maxStop. The start is not clamped here.
		if (endLoc >= maxStop)
			endLoc = maxStop;
		// A selection too thin to see or grab is widened, and the widened range is written back to
		// the range fields, so the stored range can differ from what the caller passed in.
		double[] adjusted = widenNarrowSelection(startLoc, endLoc);
		if (adjusted[0] != -1) {
			startLoc = adjusted[0];
			endLoc = adjusted[1];
			setRectStart(adjusted[0]);
			setRectEnd(adjusted[1]);
		}
		// This draws into the band image itself, so it must run after drawBands. Otherwise the
		// bands would paint over the highlight.
		Graphics2D img2g = (Graphics2D) img.getGraphics();
		double offsetY = 0;
		_rectWidth = endLoc - startLoc;
		double rectHeight = (endLoc - startLoc) * imgRatio;

		double x = maxLabelWidth + (0.15 * imgWidth);

		double wid = imgWidth + 8;
		double ht = rectHeight;
		// The screen start and end are stored in image pixels along the chromosome axis. The mouse
		// handlers hit-test against them, so they must be set before any mouse input is judged.
		double y = ((startLoc - minStart) * imgRatio) + offsetY;
		setScreenRectStart(y);
		setScreenRectEnd((y) + ht);
		img2g.setColor(LINE_COLOR);
		img2g.setStroke(dashed);
		// draw selected position cross band ( shaded box)
		img2g.drawLine((int) x - 3, (int) y, (int) x - 3 + (int) wid, (int) y);
		img2g.drawLine((int) x - 3 + (int) wid, (int) y, (int) x - 3 + (int) wid,
				(int) y + (int) ht);
		img2g.drawLine((int) x - 3 + (int) wid, (int) y + (int) ht, (int) x - 3,
				(int) y + (int) ht);
		if (scalePanel == null) {
			img2g.drawLine((int) x - 3, (int) y + (int) ht, (int) x - 3,
					(int) y);
		} else {
			// if scale panel is made visible, scale panel already having bottom
			// border
			// do not include bottom border line while creating vertical line
			img2g.drawLine((int) x - 3, (int) y, (int) x - 3, 0);
			img2g.drawLine((int) x - 3, (int) y + (int) ht, (int) x - 3,
					(int) img.getHeight());
		}

		img2g.setColor(INNER_TRANSPARENT);
		img2g.fillRect((int) x - 4, (int) y, (int) wid, (int) ht);

		// draw center line
		img2g.setColor(Color.blue);
		img2g.setStroke(dotted);
		// The dotted center line runs 15 pixels past each side of the box.
		img2g.drawLine((int) x - 18, (int) y + (int) rectHeight / 2,
				(int) ((int) x - 3 + wid + 15), (int) y + (int) rectHeight / 2);
		img2g.dispose();
		if (scalePanel != null) {

			scalePanel.repaint();
		}

	}

	/**
	 * Indicate if the view has been rotated.
	 *
	 * @return the value of rotation
	 */
	public boolean isViewRotated() {
		return viewRotated;
	}

	/**
	 * Setup the rotation for the track
	 * 
	 * @param viewRotated
	 *            , true if view is rotated, false otherwise
	 */
	public void setViewRotated(boolean viewRotated) {
		this.viewRotated = viewRotated;
	}

	public double getRectStart() {
		return _rectStart;
	}

	public void setRectStart(double value) {
		this._rectStart = value;
	}

	public double getRectEnd() {
		return _rectEnd;
	}

	public void setRectEnd(double value) {
		this._rectEnd = value;
	}

	public boolean isVerticalBandInfo() {
		return verticalBandInfo;
	}

	public void setVerticalBandInfo(boolean verticalBandInfo) {
		this.verticalBandInfo = verticalBandInfo;
		GAP = verticalBandInfo ?  32 : 16;
		float multiple = verticalBandInfo ? 2.1f : 2.0f;

		// Set Sizes
		setPreferredSize(new Dimension(GAP * 4, (int) (GAP * multiple)));
		setMinimumSize(new Dimension(GAP * 4, (int) (GAP * multiple)));
	}

	// ///////////
	// Mouse Event Handling
	// ///////////
	/**
	 * Return an mouse events action listener for mouse clicked,pressed and drag.
	 * 
	 * @return MouseInputAdapter.
	 */
	public MouseInputAdapter makeMouseListener() {

		MouseInputAdapter mia = new MouseInputAdapter() {
			// screen position along the chromosome where the current drag started
			double prevY;

			/**
			 * Invoked when a mouse button has been clicked (pressed and released)
			 * on a component.
			 */
			@Override
			public void mouseClicked(MouseEvent mouseEvent) {
				if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
					// _jumpMarker is set by mouseMoved only when the pointer is over the band
					// column but off the highlighted range.
					if (_jumpMarker && !_draggingMaxRangeMarker
							&& !_draggingMinRangeMarker && !_draggingMoveMarker
							&& !_draggingNewLocation) {
						double halfSpan = (_rectWidth / 2.00);
						// The click is taken as the center of the range. The current width is
						// kept, and the range is shifted to stay inside minStart..maxStop. For
						// example, a width of 1000 and a click at base 200 with minStart 0 give
						// 0..1000.
						int dragPosition = isViewRotated() ? mouseEvent.getX() : mouseEvent.getY();
						double mouseStart = dragPosition / imgRatio + minStart;
						double preStart = 0, preEnd = 0;
						if (mouseStart - halfSpan < minStart) {
							preStart = minStart;
							preEnd = preStart + _rectWidth;
						} else if (mouseStart + halfSpan > maxStop) {
							preEnd = maxStop;
							preStart = preEnd - _rectWidth;
						} else {
							preStart = mouseStart - halfSpan;
							preEnd = mouseStart + halfSpan;
						}
						setRectStart(preStart);
						setRectEnd(preEnd);
						repaint();
						updateLocation(glc.getChrName(), (int)getRectStart(),(int)getRectEnd());
						_jumpMarker = false;
					}
				}

			}

			/**
			 * Invoked when the mouse wheel is rotated.
			 */

			@Override
			public void mouseWheelMoved(MouseWheelEvent mouseEvent) {
				super.mouseWheelMoved(mouseEvent);

				int rotation = mouseEvent.getWheelRotation();
				int currentStart = glc.getStart();
				int currentStop = glc.getStop();
				// when right mouse and mouse wheel used together
				// Move to Next chromosome
				if (AgilentSwingUtil.isMouseRightClickButton(mouseEvent)) {

					// Chromosome numbers wrap within 1..24, so 24 plus one step gives 1. allChrs
					// is indexed from zero.
					int currentChrNum = glc.getChrIntValue() + rotation;
					if (currentChrNum > 24)
						currentChrNum = currentChrNum - 24;
					if (currentChrNum < 1)
						currentChrNum = currentChrNum + 24;

					// New Location set
					updateLocation(glc.allChrs[currentChrNum - 1], currentStart,currentStop );
				} else {
					int currentWidthSpan = currentStop - currentStart;
					int zoomStart = currentStart;
					int zoomStop = currentStop;
					// Zoom In
					if (rotation > 0) {
						// Each side moves in by span / (20 - rotation). For example, a span of
						// 2000 and a rotation of 1 move each side by 105.
						int zoomIncrement = currentWidthSpan / (20 - rotation);
						zoomStart = currentStart + zoomIncrement;
						zoomStop = currentStop - zoomIncrement;
					}
					// Zoom out
					if (rotation < 0) {
						// shift left when zoom out and shiftBy by scroll up
						zoomStart = currentStart - ZoomingPanel.SHIFT_BY
								* Math.abs(rotation);
						zoomStop = currentStop + ZoomingPanel.SHIFT_BY
								* Math.abs(rotation);// shift right when zoom
						// out and shiftBy by scroll
						// up
						if (zoomStart < 0)
							zoomStart = 0;
					}
					// Update New Start and End location
					updateLocation(glc.getChrName(), zoomStart, zoomStop);

				}
			}

			/**
			 * Invoked when a mouse button has been pressed on a component.
			 */
			@Override
			public void mousePressed(MouseEvent mouseEvent) {

				if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
					int mouseX, mouseY, screenStart, screenEnd;
					if (img != null) {
						// The hit column is the band column plus 10 pixels. In the rotated view,
						// it is measured from the right edge of the image.
						double screenRectWidth = imgWidth + 10;
						double screenMargin = 0.10 * imgWidth;

						// mouseY is the position along the chromosome, mouseX across it
						if (!isViewRotated()) {
							mouseX = mouseEvent.getX();
							mouseY = mouseEvent.getY();
							screenStart = (int) (maxLabelWidth + screenMargin);
							screenEnd = (int) (maxLabelWidth + screenMargin
									+ screenRectWidth);
						} else {
							mouseX = mouseEvent.getY();
							mouseY = mouseEvent.getX();
							screenEnd = (int) (img.getWidth()
									- (maxLabelWidth + screenMargin));
							screenStart = (int) (screenEnd - screenRectWidth);

						}

						if (_draggingMinRangeMarker && _draggingMaxRangeMarker
								&& _draggingMoveMarker) {
							// do nothing
						} else if (mouseY > _screenRectStart + 2
								&& mouseY < _screenRectEnd - 2
								&& mouseX >= (screenStart)
								&& mouseX <= (screenEnd)
								&& !_draggingMaxRangeMarker
								&& !_draggingMinRangeMarker) {
							_draggingMoveMarker = true;
							_draggingMinRangeMarker = false;
							_draggingMaxRangeMarker = false;
							_draggingNewLocation = false;

						} else if (Math.abs(mouseY - _screenRectStart) <= 2
								&& mouseX >= (screenStart)
								&& mouseX <= (screenEnd)
								&& !_draggingMoveMarker) {
							_draggingMinRangeMarker = true;
							_draggingMoveMarker = false;
							_draggingMaxRangeMarker = false;
							_draggingNewLocation = false;
						} else if (Math.abs(mouseY - _screenRectEnd) <= 2
								&& mouseX >= (screenStart)
								&& mouseX <= (screenEnd)
								&& !_draggingMoveMarker) {
							_draggingMaxRangeMarker = true;
							_draggingMoveMarker = false;
							_draggingMinRangeMarker = false;
							_draggingNewLocation = false;

						} // mouse is outside the rectangle

						else {
							_draggingNewLocation = true;
							_draggingMaxRangeMarker = false;
							_draggingMoveMarker = false;
							_draggingMinRangeMarker = false;

						}

					}
					// prevY anchors both a new selection and the move deltas in mouseDragged.
					if (!isViewRotated()) {
						prevY = mouseEvent.getY();
					} else {
						prevY = mouseEvent.getX();
					}

				}

			}

			/**
			 * Invoked when a mouse button has been released on a component.
			 */

			@Override
			public void mouseReleased(MouseEvent mouseEvent) {
				// The range goes to the controller only on release of an active drag, truncated to
				// whole bases.
				if (_draggingMaxRangeMarker || _draggingMinRangeMarker
						|| _draggingMoveMarker || _draggingNewLocation) {
					updateLocation(glc.getChrName(), (int)getRectStart(), (int)getRectEnd());
				}

				_draggingMinRangeMarker = false;
				_draggingMaxRangeMarker = false;
				_draggingMoveMarker = false;
				_draggingNewLocation = false;

			}

			/**
			 * Invoked when the mouse has been moved on a component (with no buttons
			 * down).
			 */

			@Override
			public void mouseMoved(MouseEvent mouseEvent) {

				int mouseX, mouseY, screenStart, screenEnd;
				if (img != null) {
					double screenRectWidth = imgWidth + 10;
					double screenMargin = 0.10 * imgWidth;

					// mouseY is the position along the chromosome, mouseX across it
					if (!isViewRotated()) {
						mouseX = mouseEvent.getX();
						mouseY = mouseEvent.getY();
						screenStart = (int) (maxLabelWidth + screenMargin);
						screenEnd = (int) (maxLabelWidth + screenMargin + screenRectWidth);
					} else {
						mouseX = mouseEvent.getY();
						mouseY = mouseEvent.getX();
						screenEnd = (int) (img.getWidth()
								- (maxLabelWidth + screenMargin));
						screenStart = (int) (screenEnd - screenRectWidth);

					}
					// Mouse is inside the rectangle
					if (mouseY > _screenRectStart + 1
							&& mouseY < _screenRectEnd - 1
							&& mouseX >= (screenStart) && mouseX <= (screenEnd)) {
						setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
						_draggingMoveMarker = true;
						_draggingMinRangeMarker = false;
						_draggingMaxRangeMarker = false;
						_jumpMarker = false;
					} else if (Math.abs(mouseY - _screenRectStart) <= 1
							&& mouseX >= (screenStart) && mouseX <= (screenEnd)) {
						setCursor(Cursor
								.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
						_draggingMinRangeMarker = true;
						_draggingMoveMarker = false;
						_draggingMaxRangeMarker = false;
						_jumpMarker = false;
					} else if (Math.abs(mouseY - _screenRectEnd) <= 1
							&& mouseX >= (screenStart) && mouseX <= (screenEnd)) {
						setCursor(Cursor
								.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
						_draggingMaxRangeMarker = true;
						_draggingMoveMarker = false;
						_draggingMinRangeMarker = false;
						_jumpMarker = false;
					} else if (mouseX >= (screenStart) && mouseX <= (screenEnd)) {
						setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
						_jumpMarker = true;
					}// Mouse is outside the rectangle

					else {
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						_jumpMarker = false;
					}

					if (showToolTip) {
						String toolTipText = "("
								+ Messages.getMessage(BPMessageKeys.POSITION) + "- "
								+ chrName + " : " + (int) ((mouseY / imgRatio) + minStart) + ")";

						Object source = mouseEvent.getSource();
						if (source instanceof JPanel) {
							JPanel panel = (JPanel) source;
							panel.setToolTipText(toolTipText);
						}
					}

				}

			}

			/**
			 * Invoked when a mouse button has been dragged on a component.
			 */

			@Override
			public void mouseDragged(MouseEvent mouseEvent) {

				int mouseX, mouseY, screenStart, screenEnd;
				double screenRectWidth = imgWidth + 10;
				double screenMargin = 0.10 * imgWidth;

				// mouseY is the position along the chromosome, mouseX across it
				if (!isViewRotated()) {
					mouseX = mouseEvent.getX();
					mouseY = mouseEvent.getY();
					screenStart = (int) (maxLabelWidth + screenMargin);
					screenEnd = (int) (maxLabelWidth + screenMargin + screenRectWidth);
				} else {
					mouseX = mouseEvent.getY();
					mouseY = mouseEvent.getX();
					screenEnd = (int) (img.getWidth() - (maxLabelWidth + 2));
					screenStart = (int) (screenEnd - screenRectWidth);

				}
				if (_draggingMinRangeMarker && _draggingMaxRangeMarker
						&& _draggingMoveMarker) {
					// do nothing start dragging moving creating box
				} else if (mouseY > _screenRectStart + 2
						&& mouseY < _screenRectEnd - 2
						&& mouseX >= (screenStart) && mouseX <= (screenEnd)
						&& !_draggingMaxRangeMarker && !_draggingMinRangeMarker) {
					// start moving box
					_draggingMoveMarker = true;

				} // mouse is inside the rectangle move marker

				else if (Math.abs(mouseY - _screenRectStart) <= 2
						&& (mouseX >= (screenStart) && (mouseX <= (screenEnd)))
						&& !_draggingMoveMarker) {
					_draggingMinRangeMarker = true;

				}// mouse is inside the rectangle max and min marker
				else if (Math.abs(mouseY - _screenRectEnd) <= 2
						&& (mouseX >= (screenStart) && mouseX <= (screenEnd))
						&& !_draggingMoveMarker) {
					_draggingMaxRangeMarker = true;

				} // mouse is in the track but not rectangle
				else if (!_draggingMaxRangeMarker
						&& !_draggingMinRangeMarker && !_draggingMoveMarker) {
					_draggingNewLocation = true;

				}
				// when min range marker is active
				if (_draggingMinRangeMarker && !_draggingMaxRangeMarker) {

					setCursor(Cursor
							.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));

					double newLocationDisplay = mouseY / imgRatio + minStart;
					// The new start must stay below the end, stay within the chromosome, and stay
					// more than 3 pixels from the end edge.
					if (newLocationDisplay < getRectEnd()
							&& newLocationDisplay > minStart
							&& newLocationDisplay < maxStop
							&& (_screenRectEnd - mouseY) > 3) {
						setRectStart(newLocationDisplay);
					}

				} // when max range marker is active
				else if (_draggingMaxRangeMarker && !_draggingMinRangeMarker) {

					setCursor(Cursor
							.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));

					double newLocationDisplay = mouseY / imgRatio + minStart;
					if (newLocationDisplay > getRectStart()) {
						// A drag past the chromosome end pins the end at maxStop.
						if (newLocationDisplay > maxStop) {
							setRectEnd(maxStop);
						} else if ((mouseY - _screenRectStart) > 3) {
							setRectEnd(newLocationDisplay);
						}
					}

				}

				// when you are moving the rectangle
				else if (_draggingMoveMarker && !_draggingMaxRangeMarker
						&& !_draggingMinRangeMarker) {

					double chromHeightScreen = mouseY - prevY;
					double chromHeightOnScale = chromHeightScreen / imgRatio + minStart;

					if (getRectStart() + chromHeightOnScale > minStart) {
						// At the end, the range is pinned to the last _rectWidth bases. prevY is
						// not advanced, so the anchor stays where the clamp happened.
						if (getRectEnd() + chromHeightOnScale > maxStop) {
							setRectEnd(maxStop);
							setRectStart(maxStop - _rectWidth);
						} else {
							setRectStart(getRectStart() + chromHeightOnScale);
							setRectEnd(getRectEnd() + chromHeightOnScale);
							prevY = mouseY;
						}
					}

				} // when range marker has been change..
				else if (_draggingNewLocation) {
					// The range runs from the press point to the pointer and may be reversed.
					// updateLocation sorts it.
					double newStart = prevY / imgRatio + minStart;
					double newEnd = mouseY / imgRatio + minStart;
					setRectStart(newStart);
					setRectEnd(newEnd);
				}

				repaint();
			}

		};

		return mia;
	}

	// Widens a selection narrower than 3 pixels; returns {-1, -1} when no
	// correction is needed
	public double[] widenNarrowSelection(double selectedStart, double selectedStop) {
		// Recomputes imgRatio from the band span, overwriting the value set in drawBands. img must
		// be non-null and maxStop must differ from minStart, or this divides by zero.
		imgRatio = (double) (img.getHeight() - 1) / (maxStop - minStart);
		double screenStart = (selectedStart - minStart) * imgRatio;
		double screenStop = (selectedStop - minStart) * imgRatio;

		double[] correctedLoc = new double[2];
		correctedLoc[0] = -1;
		correctedLoc[1] = -1;

		// A range under 3 pixels is widened by 2 pixels on each side, so a range at one pixel
		// becomes about five pixels tall. For example, with imgRatio 0.000002, 2 pixels equal
		// 1,000,000 bases.
		if ((screenStop - screenStart) < 3) {
			double preScreenStart = screenStart - 2;
			double preScreenStop = screenStop + 2;
			double preStart = preScreenStart / imgRatio + minStart;
			double preStop = preScreenStop / imgRatio + minStart;
			// Past the chromosome end, the range is pinned to end at maxStop and start 4 pixels
			// above it.
			if (preStop >= maxStop) {
				preScreenStart = ((maxStop - minStart) * imgRatio) - 4;
				preStart = preScreenStart / imgRatio + minStart;
				preStop = maxStop;
			}

			if (preStart < minStart) {
				preScreenStop = minStart + 4;
				preStart = minStart;
				preStop = preScreenStop / imgRatio + minStart;
			}
			// A non-negative start is the signal to the caller that a correction was made. Both
			// entries stay -1 when the range is wide enough.
			correctedLoc[0] = preStart;
			correctedLoc[1] = preStop;
			return correctedLoc;

		}
		return correctedLoc;
	}

	// Passes the new range to the location controller, with start and end in
	// ascending order
	private void updateLocation(String chromosomeName, int newStart, int newEnd) {
		// The controller always receives start <= end.
		if (newStart > newEnd) {
			int tempStart = newStart;
			newStart = newEnd;
			newEnd = tempStart;
		}
		glc.setCurrentLocation(chromosomeName, newStart, newEnd);


	}

	


}
