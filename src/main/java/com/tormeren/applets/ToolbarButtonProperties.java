/*
 * Holds the look of one toolbar button: two icons loaded from class-path resources, plus
 * alternative text, background colour and tooltip, all set once by the constructor and read
 * through getters.
 */
package com.tormeren.applets;

import java.awt.Color;
import java.net.URL;

import javax.swing.ImageIcon;

public class ToolbarButtonProperties
{
    private String _buttonImagePath;
    private String _highlightedButtonImagePath;
    private ImageIcon _icon;
    private ImageIcon _highlightedIcon;
    private URL _img;
    private URL _highlightedImg;
    private boolean _borderPainted = false;
    private String _buttonAltText;
    private String _buttonTooltip;
    private Color _buttonBackgroundColor;

    public ToolbarButtonProperties()
    {}

    public ToolbarButtonProperties(String imgPath, String highlightedImagePath, String altText, Color bkgndColor, String hint)
    {
        // Class.getResource resolves each path relative to this class's package unless the path
        // starts with a slash.
        _img = getClass().getResource(imgPath);
        _highlightedImg = getClass().getResource(highlightedImagePath);

        _icon = new ImageIcon(_img);
        _highlightedIcon = new ImageIcon(_highlightedImg);

        _buttonAltText = altText;
        _buttonBackgroundColor = bkgndColor;

        _buttonTooltip = hint;
    }

    /**
     * Returns the loaded icon rather than a path; the value is null when the empty constructor was
     * used.
     */
    public ImageIcon getImagePath()
    {
        return _icon;
    }

    public ImageIcon getHighlightedImagePath()
    {
        return _highlightedIcon;
    }

    public String getAltText()
    {
        return _buttonAltText;
    }

    public String getToolTip()
    {
        return _buttonTooltip;
    }

    public Color getBackgroundColor()
    {
        return _buttonBackgroundColor;
    }
}
