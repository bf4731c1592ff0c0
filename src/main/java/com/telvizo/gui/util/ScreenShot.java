/*
 * Renders a Swing container into an RGB BufferedImage by painting it onto the image's graphics. If
 * the container has no size, it first gets the default dimension of 300 by 200. saveScreenShot
 * asks for a folder and writes the image there, using outputFileName (or a nanoTime-based name)
 * and outputFileType as both the extension and the ImageIO format. When the
 * IS_NOT_RELEASED_VERSION property is "true", the written file is read back and stamped with a
 * centered red banner on a white box. getScreenShot returns the capture scaled to half its width
 * and half its height.
 */
package com.telvizo.gui.util;

import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.jidesoft.swing.FolderChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * This class is utility for 
 * 			create screen shot for given component
 * 			Can save ScreenShot with user-specified name and format
 * 			Get shot as Image Icon
 * 			Create 1/4 of original size of Component
 */
public class ScreenShot {

    /**
     * Format names that are passed to ImageIO and also used as the file extension.
     */
    public static final String JPEG = "jpeg";
    public static final String PNG = "png";

    /**
     * Fallback size given to a component whose bounds are empty or zero-sized.
     */
    private Dimension          defaultDimension;
    private Container          sourceComponent;
    private String             outputFileType;
    private String             outputFileName;

    /**
     * @param sourceComponent
     */
    public ScreenShot(Container sourceComponent){
        setSourceComponent(sourceComponent);
        setOutputFileType(JPEG);
        // Files default to JPEG when no type is given.
        setDefaultDimension(new Dimension(300, 200));
    }

    /**
     * @param sourceComponent
     * @param outputFileType
     * 
     */
    public ScreenShot(Container sourceComponent, String outputFileType){
        setSourceComponent(sourceComponent);
        setOutputFileType(outputFileType);
        setDefaultDimension(new Dimension(300, 200));
    }

    /**
     * @param sourceComponent
     * @param outputFileType
     * @param outputFileName
     * 
     */
    public ScreenShot(Container sourceComponent, String outputFileType, String outputFileName){
        setSourceComponent(sourceComponent);
        setOutputFileType(outputFileType);
        setOutputFileName(outputFileName);
        setDefaultDimension(new Dimension(300, 200));
    }

    public void saveScreenShot(){
        if(sourceComponent == null) return;
        FolderChooser fc = new FolderChooser();
        fc.setApproveButtonText("Save");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Cancelling the folder chooser writes nothing.
        int result = fc.showOpenDialog(sourceComponent);
        if(result != JFileChooser.APPROVE_OPTION) return;
        createScreenShot(fc.getSelectedFolder());
    }

    /**
     * Screen shot with 1/4 of original size
     * 
     * @return scaled image icon
     */
    public ImageIcon getScreenShot(){
        if(sourceComponent == null) return null;
        BufferedImage bImg = componentToImage(sourceComponent);
        // Halving each side gives a quarter of the area, so an 800x600 component yields a 400x300
        // icon.
        return new ImageIcon(bImg.getScaledInstance(bImg.getWidth(null) / 2, bImg.getHeight(null) / 2, Image.SCALE_SMOOTH));
    }

    /**
     * Create screen shot of source component
     * 
     * @param file
     */
    private void createScreenShot(File file){
        // A null or empty name falls back to "ScreenShot" followed by the current
        // System.nanoTime() value.
        String fileName = outputFileName == null || outputFileName.isEmpty() ? "ScreenShot" + System.nanoTime() : outputFileName;

        // The path is joined with "/" and gets the format name as its extension, for example
        // ".jpeg".
        File imageFile = new File(file.getAbsolutePath() + "/" + fileName + "." + outputFileType);

        BufferedImage bImg = componentToImage(sourceComponent);
        try{
            ImageIO.write(bImg, outputFileType, imageFile);

            // Any IOException from the write, the read-back or the rewrite goes to the catch
            // block's error dialog.
            String bannerText = Messages.getMessage(151800) + " : "
                    + Messages.getMessage(150000) + "\n";
            // The property is trimmed and compared case-insensitively, so " TRUE " also turns on
            // the banner.
            String isNotProd = PipelineUtil.getProperty("IS_NOT_RELEASED_VERSION");

            if(isNotProd != null && isNotProd.trim().equalsIgnoreCase("true")){
                // -- add the banner text as a watermark on pre-release builds
                BufferedImage image = ImageIO.read(imageFile);
                Graphics2D g2 = image.createGraphics();
                Font font = new Font("Tahoma", Font.BOLD, 15);
                // The bounds give the text's size; bounds.getY() is negative (the ascent), and the
                // white box uses it to line up with the drawn text.
                Rectangle2D bounds = font.getStringBounds(bannerText, new FontRenderContext(null, true, true));
                int halfTextWidth = (int) (bounds.getWidth() / 2);
                int halfTextHeight = (int) (bounds.getHeight() / 2);
                g2.setColor(Color.WHITE);
                // For a 400x300 image with text bounds 200 wide, 20 high and y -16, the box spans
                // x 100–300 from y 124, and the text baseline is at (100, 140).
                g2.fillRect(image.getWidth() / 2 - halfTextWidth, image.getHeight() / 2 - halfTextHeight + (int) bounds.getY(), (int) bounds.getWidth(), (int) bounds.getHeight());
                g2.setColor(Color.RED);
                g2.setFont(font);
                g2.drawString(bannerText, (image.getWidth() / 2 - halfTextWidth), (image.getHeight() / 2 - halfTextHeight));
                g2.dispose();
                // Overwrites the file just written with the stamped copy.
                ImageIO.write(image, outputFileType, imageFile);
            }
            JOptionPane.showMessageDialog(null, "ScreenShot saved at selected location.");
        }catch (IOException ie){
            JOptionPane.showMessageDialog(null, "Error occured while creating screenShot !");
            ie.printStackTrace();
        }
    }

    /**
     * Creates a buffered image for a specified AWT Component.
     * 
     * @param component component to get screen shot
     * @return image
     */
    public BufferedImage componentToImage(Component component){
        BufferedImage img = null;
        Rectangle region = component.getBounds();
        // A missing or empty size makes this method resize the component itself to the default
        // dimension before painting.
        if(region == null || region.width <= 0 || region.height <= 0){
            region = new Rectangle(defaultDimension);
            component.setBounds(region);
        }
        try{
            img = new BufferedImage(region.width, region.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics2D = img.createGraphics();
            component.paint(graphics2D);
            graphics2D.dispose();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return img;
    }

    /**
     * This main method is used to test ScreenShot class.
     * 
     */
    public static void main(String[] args){
        JButton jButton = new JButton("ScreenShot Demo");
        // The button gets a 200 by 50 size, so capturing it does not fall back to the default
        // dimension even though it is not in a window.
        jButton.setBounds(new Rectangle(200, 50));
        ScreenShot screenShot = new ScreenShot(jButton, ScreenShot.JPEG);
        screenShot.saveScreenShot();
    }

    /**
     * @return the sourceComponent
     */
    public Container getSourceComponent(){
        return sourceComponent;
    }

    /**
     * @param sourceComponent the sourceComponent to set
     */
    public void setSourceComponent(Container sourceComponent){
        this.sourceComponent = sourceComponent;
    }

    /**
     * @return the outputFileType
     */
    public String getOutputFileType(){
        return outputFileType;
    }

    /**
     * @param outputFileType the outputFileType to set
     */
    public void setOutputFileType(String outputFileType){
        this.outputFileType = outputFileType;
    }

    /**
     * @return the outputFileName
     */
    public String getOutputFileName(){
        return outputFileName;
    }

    /**
     * @param outputFileName the outputFileName to set
     */
    public void setOutputFileName(String outputFileName){
        this.outputFileName = outputFileName;
    }

    /**
     * @param defaultDimension the defaultDimension to set
     */
    public void setDefaultDimension(Dimension defaultDimension){
        this.defaultDimension = defaultDimension;
    }

}
