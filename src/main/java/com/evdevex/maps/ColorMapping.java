package com.evdevex.maps;

public class ColorMapping
{

    private int color;

    public void setColor(int value)
    {
        color = value;
    }

    public int getColor()
    {
        return color;
    }


    private String legendLabel;

    /**
     * Always returns false in this class, whatever the value.
     */
    public boolean Validate(Object value)
    {
        return false;
    }

    /**
     * Gets or sets the value of the Legend
     * <string>
     *
     * @return String
     */
    public void setLegendLabel(String value)
    {
        legendLabel = value;
    }

    public String getLegendLabel()
    {
        return legendLabel;
    }


}
